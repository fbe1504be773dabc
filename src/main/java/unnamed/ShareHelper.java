/*
 * Shows a bottom-sheet menu with two WeChat targets and shares an H5 page as a web link with a
 * thumbnail through the Umeng share SDK. A tap in the menu dismisses it and passes index 0
 * (friends) or 1 (moments) to shareAfterLoginCheck. That method makes sure auth info or user info
 * exists, and runs authorizeTaobao first when neither does. shareToPlatform then maps the index to
 * a SHARE_MEDIA, and shareWebToMedia loads the image with Glide and only sends the share once the
 * image is ready. The context must be an Activity, because it is cast for ShareAction.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.veltato.shopping.MyApplication;
import com.veltato.shopping.R;
import com.veltato.shopping.bean.PlatFormBean;
import com.veltato.shopping.bean.ShareH5Bean;

import java.util.ArrayList;
import java.util.List;

public class ShareHelper {
    /**
     * 显示微信分享菜单
     *
     * @param mContext 上下文
     * @param shareBean 分享H5的内容
     */
    public static void showShareDialog(final Context mContext, final ShareH5Bean shareBean) {
        //判断是否安装了微信客户端
        boolean isInstalledWeChat = CommonUtil.isAppInstalled(mContext, "com.tencent.mm");
        // Returns before any view is built, so no dialog appears when CommonUtil.isAppInstalled
        // reports the WeChat package missing.
        if(!isInstalledWeChat){
            ToastUtils.showCenterToast(mContext, "请先安装手机微信客户端");
            return;
        }
        final ShareDialog dialog = new ShareDialog(mContext);
        // Inflated with a null parent; the container the dialog wraps it in only exists after
        // setContentView, which is why the background is changed further down.
        View root = LayoutInflater.from(mContext).inflate(R.layout.bottom_sheet_share_dialog, null);
        RecyclerView rlv = root.findViewById(R.id.bottom_sheet_rv);
        TextView cance = root.findViewById(R.id.share_dialog_cance);
        // The order of this list fixes the click positions: index 0 is friends and 1 is moments,
        // matching the cases in the click listener and in shareToPlatform.
        List<PlatFormBean> platFormBeans = new ArrayList<>();
        //添加微信好友
        platFormBeans.add(new PlatFormBean("微信好友", R.drawable.icon_wx));
        //添加朋友圈
        platFormBeans.add(new PlatFormBean("朋友圈", R.drawable.icon_pyq));
        //取消按钮
        cance.setOnClickListener(v -> {
            dialog.dismiss();
        });
        SharePlatformAdapter platformAdapter = new SharePlatformAdapter(mContext,platFormBeans);
        // Three columns, so both entries sit in a single row.
        GridLayoutManager manager = new GridLayoutManager(mContext,3);
        rlv.setLayoutManager(manager);
        rlv.setAdapter(platformAdapter);
        // The dialog is dismissed before sharing starts; a position other than 0 or 1 falls
        // through the switch and shares nothing.
        platformAdapter.setOnRecyclerViewItemClickListener((view, postion) -> {
            if(dialog != null){
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
            }
            switch (postion){
                case 0:
                    //微信好友
                    shareAfterLoginCheck(mContext,0,shareBean);
                    break;
                case 1:
                    //朋友圈
                    shareAfterLoginCheck(mContext,1,shareBean);
                    break;
            }
        });
        dialog.setContentView(root);
        try {
            // The parent is the container the dialog placed root into; a failed cast or a null
            // parent is caught and only logged, so the dialog still shows with its default
            // background.
            ViewGroup parent = (ViewGroup) root.getParent();
            parent.setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
    }

    /**
     * 校验授权状态后再分享
     */
    private static void shareAfterLoginCheck(Context mContext,int shareTo,ShareH5Bean shareBean) {
        // Created on every call, although only the branch with neither auth info nor user info
        // uses it.
        ProductJumpHelper productHelper = new ProductJumpHelper(mContext);
        // Three outcomes: with auth info it shares at once; with no auth info but with user info
        // it checks WeChat again and then shares; with neither it runs authorizeTaobao and shares
        // only when the callback's errorCode is 0, showing msg in both cases.
        if (MyApplication.getInstance().getAuthInfo() == null) {
            if (MyApplication.getInstance().getUserInfo() != null) {
                //判断是否安装了微信客户端
                boolean isInstalledWeChat = CommonUtil.isAppInstalled(mContext, "com.tencent.mm");
                if(!isInstalledWeChat){
                    ToastUtils.showCenterToast(mContext, "请先安装手机微信客户端");
                    return;
                }
                shareToPlatform(mContext,shareTo,shareBean);
            } else {
                productHelper.authorizeTaobao((errorCode, msg) -> {
                    if (errorCode == 0) {
                        ToastUtils.showCenterToast(mContext, msg);
                        shareToPlatform(mContext,shareTo,shareBean);
                    } else {
                        ToastUtils.showCenterToast(mContext, msg);
                    }
                });
            }
        } else {
            shareToPlatform(mContext,shareTo,shareBean);
        }
    }

    /**
     * 分享到所选的微信平台
     */
    private static void shareToPlatform(final Context mContext,int shareTo,final ShareH5Bean shareBean){
        // Values other than 0 and 1 share nothing.
        switch (shareTo){
            case 0:
                //分享到微信
                shareWebToMedia(mContext,SHARE_MEDIA.WEIXIN,shareBean);
                break;
            case 1:
                //分享到朋友圈
                shareWebToMedia(mContext,SHARE_MEDIA.WEIXIN_CIRCLE,shareBean);
                break;
        }
    }

    /**
     * 分享到指定的平台
     */
    private static void shareWebToMedia(final Context mContext,SHARE_MEDIA media,final ShareH5Bean shareBean){
        // Nothing is sent until Glide delivers the image; if onResourceReady never runs, no share
        // happens.
        Glide.with(mContext).load(shareBean.getH5content().getImg())
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource,
                            Transition<? super Drawable> transition) {
                        // Renders the drawable at its intrinsic size into a bitmap. ARGB_8888
                        // keeps transparency for any drawable that is not fully opaque; opaque
                        // ones use the smaller RGB_565.
                        Bitmap bitmap = Bitmap.createBitmap(resource.getIntrinsicWidth(),resource.getIntrinsicHeight(),
                                resource.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                        Canvas canvas = new Canvas(bitmap);
                        resource.setBounds(0,0,resource.getIntrinsicWidth(),resource.getIntrinsicHeight());
                        resource.draw(canvas);
                        // Scaled to a fixed 200×200 whatever the aspect ratio, so an 800×400 image
                        // is squashed into a square; the full-size bitmap is recycled at once
                        // because only thumbBmp is used after this.
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
                        bitmap.recycle();

                        UMWeb web = new UMWeb(shareBean.getH5content().getUrl());
                       UMImage image = new UMImage(mContext, thumbBmp);
                       web.setTitle(shareBean.getH5content().getTitle());
                       web.setThumb(image);
                       web.setDescription(shareBean.getH5content().getDesc());
                       // mContext must be an Activity, or this cast throws ClassCastException
                       // inside the Glide callback.
                       new ShareAction((Activity) mContext).setPlatform(media).withMedia(web).share();
                    }
                });
    }
}
