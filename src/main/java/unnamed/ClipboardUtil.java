/*
 * Reads the first text item from the system clipboard and writes plain text to it. Each non-empty
 * copied string is also recorded on the MyApplication instance, and a centered toast reports the
 * outcome.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.veltato.shopping.MyApplication;

public class ClipboardUtil {
    public static String getClipboardText(Context context) {
        try {
            ClipboardManager mClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Each of these gives null: no primary clip, a null clip, zero items, empty text, or
            // any thrown exception. Callers therefore only need a null check.
            if (!mClipboardManager.hasPrimaryClip()) {
                return null;
            } else {
                ClipData clipData = mClipboardManager.getPrimaryClip();
                return clipData != null && clipData.getItemCount() > 0 && !TextUtils.isEmpty(clipData.getItemAt(0).getText()) ? clipData.getItemAt(0).getText().toString() : null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void copyToClipboard(Context context, String content) {
        try {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip is set even when content is empty or null; only the app-side record and the
            // success toast are skipped for empty content. Any exception shows the other toast
            // instead.
            cmb.setPrimaryClip(ClipData.newPlainText("Label", content));
            if (!TextUtils.isEmpty(content)) {
                MyApplication.getInstance().setClipboardText(content);
                ToastUtils.showCenterToast(context, "\u590d\u5236\u6210\u529f");
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            ToastUtils.showCenterToast(context, "\u590d\u5236\u5931\u8d25");
        }
    }
}
