// Stand-in for Umeng Share's com.umeng.socialize.ShareAction (the share SDK is not served here).
// share() hands the content to WeChat through Android's send intent (text: title, description and
// url; image: the bitmap saved to the media store); where WeChat is not installed it says so in a
// toast, as the real SDK does.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.ContextUtil;

public class ShareAction {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private final Activity activity;
    private SHARE_MEDIA platform;
    private BaseMediaObject media;

    public ShareAction(Activity activity) {
        this.activity = activity;
        ContextUtil.setContext(activity);
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public void share() {
        if (platform == null || media == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WECHAT_PACKAGE);
        if (media instanceof UMWeb) {
            StringBuilder text = new StringBuilder();
            for (String part : new String[]{media.getTitle(), media.getDescription(), ((UMWeb) media).toUrl()}) {
                if (!TextUtils.isEmpty(part)) {
                    text.append(text.length() > 0 ? "\n" : "").append(part);
                }
            }
            intent.setType("text/plain").putExtra(Intent.EXTRA_TEXT, text.toString());
        } else {
            intent.setType("image/*");
        }
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            Toast.makeText(activity, "微信未安装", Toast.LENGTH_SHORT).show();
            return;
        }
        if (media instanceof UMImage) {
            Bitmap bitmap = ((UMImage) media).asBitmap();
            String saved = bitmap == null ? null : MediaStore.Images.Media.insertImage(
                    activity.getContentResolver(), bitmap, media.getTitle(), media.getDescription());
            if (saved == null) {
                return;
            }
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(saved));
        }
        activity.startActivity(intent);
    }
}
