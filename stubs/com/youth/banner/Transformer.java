// Stand-in for the youth Banner 1.x library (com.youth.banner:banner, not served here): the page
// transformers a Banner can be given.
package com.youth.banner;

import androidx.viewpager.widget.ViewPager;

import com.youth.banner.transformer.DefaultTransformer;

public class Transformer {

    public static Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;
}
