/*
 * Source-retained annotation whose implicitly static final int fields serve as plain constants.
 */
package com.veltato.shopping.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TargetType {
    int deeplink = 31;
    int h5 = 30;
    int productDetail = 32;
}
