/*
 * Serializable holder of two public String fields, s and m, with no accessors.
 */
package com.veltato.shopping.bean;

import java.io.Serializable;

public class TitleInfo implements Serializable {
    public String s;
    public String m;
}
