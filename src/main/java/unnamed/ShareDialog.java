package unnamed;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * 底部弹出的分享面板，内容由调用方 setContentView 传入
 */
public class ShareDialog extends BottomSheetDialog {

    public ShareDialog(Context context) {
        super(context);
    }
}
