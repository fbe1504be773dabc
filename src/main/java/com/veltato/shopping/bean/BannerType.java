/*
 * Integer banner type codes held as constants on an annotation kept only in source.
 */
package com.veltato.shopping.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BannerType {
    int NORMAL = 1;
    int ZERO_PRICE_BUY = 22;
    int LAXIN = 10;
}
