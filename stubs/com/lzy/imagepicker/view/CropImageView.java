// Stand-in for lzy ImagePicker's crop view; the app uses only its crop shapes (see ImagePicker).
package com.lzy.imagepicker.view;

public class CropImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }
}
