/*
 * Serializable splash entry with public fields for target type, image, target info and title.
 */
package com.veltato.shopping.bean;

import java.io.Serializable;

public class SplashData implements Serializable {

    public int target_type;
    public String img;
    public AdBean.DataBean.DirectBean target_info;
    public TitleInfo title_info;
}
