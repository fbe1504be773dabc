// Stand-in for lzy ImagePicker's picked image (com.lzy.widget:imagepicker, jcenter only, not served
// here): the path of an image file the app can read.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String path;
}
