/*
 * Serializable target with public type, url, param_type and Params fields. Params carries its own
 * url and title.
 */
package com.veltato.shopping.bean;

import java.io.Serializable;

public class TargetInfo implements Serializable {
    public String type;
    public String url;
    public Params params;
    public String param_type;

    public static class Params implements Serializable{
        public String url;
        public String title;
    }

}
