/*
 * Shows a product share poster in a dialog: product image, title, coupon and price lines, sales
 * count and a QR code built from a caller-supplied string, plus a two-item grid of share targets.
 * onCreate binds the views, reads the screen metrics, builds the share list, fills the poster and
 * then narrows the window to 85% of the screen width. Picking a target renders the poster layout
 * into a bitmap, hands it with a smaller thumbnail to a Umeng ShareAction for WeChat or WeChat
 * Moments, and dismisses. The constructor's context is cast to Activity when sharing, so it must
 * be one.
 */
package com.veltato.shopping.widget.customerdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.veltato.shopping.MyApplication;
import com.veltato.shopping.R;
import com.veltato.shopping.bean.PlatFormBean;
import com.veltato.shopping.bean.ProductDetail;
import com.veltato.shopping.widget.customview.RImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommonUtil;
import unnamed.ImageLoadUtils;
import unnamed.QRCodeUtil;
import unnamed.SharePlatformAdapter;

public class ShowSharePostDialog extends Dialog {
    @BindView(R.id.product_img)
    RImageView productImg;
    @BindView(R.id.product_title)
    TextView productTitle;
    @BindView(R.id.share_product_coupon)
    TextView shareProductCoupon;
    @BindView(R.id.share_product_sale)
    TextView shareProductSale;
    @BindView(R.id.share_product_aftermoney)
    TextView shareProductAfterMoney;
    @BindView(R.id.share_product_beforemoney)
    TextView shareProductBeforeMoney;
    @BindView(R.id.qrcode_image)
    ImageView qrcodeImage;
    @BindView(R.id.share_view)
    LinearLayout shareView;
    @BindView(R.id.share_rv_dialog)
    RecyclerView shareRvDialog;
    @BindView(R.id.share_close_dialog)
    ImageView shareCloseDialog;
    /**
     * May be null, in which case populateViews leaves the poster fields unset and draws no QR
     * code.
     */
    private ProductDetail.DataBean product;
    private Context context;
    /**
     * Filled in onCreate before populateViews runs, which sizes the product image from its
     * widthPixels.
     */
    private DisplayMetrics displayMetrics;
    private MyApplication app;
    private String qrContent;

    /**
     * Only stores the arguments; the views do not exist until onCreate inflates the layout.
     */
    public ShowSharePostDialog(Context context, ProductDetail.DataBean product, String qrContent) {
        super(context, R.style.qrcode_style);
        this.context = context;
        this.product = product;
        this.qrContent = qrContent;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_share_post);
        // Binding has to follow setContentView because the annotated views are looked up in the
        // dialog's content.
        ButterKnife.bind(this);
        Window window = getWindow();
        displayMetrics = new DisplayMetrics();
        // The metrics must be read before populateViews, which would otherwise size the image from
        // zero.
        window.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        setupShareList();
        populateViews();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The window width is 85% of the screen, e.g. 1080 px gives (int) 918.0 = 918 px.
        layoutParams.width = (int) (displayMetrics.widthPixels * 0.85);
        window.setAttributes(layoutParams);


    }

    private void populateViews() {
        // Touches outside do not close the dialog, but back does; both are set before the null
        // check so they apply even without a product.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        if (product == null) {
            return;
        }
        shareProductCoupon.setText("券:\u00a5" + product.getCoupon_price());
        shareProductAfterMoney.setText("券后:\u00a5" + product.getPay_price());
        shareProductBeforeMoney.setPaintFlags(shareProductBeforeMoney.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中间划线
        shareProductBeforeMoney.setText("\u00a5" + product.getZk_price());
        CommonUtil.setGrabCount(product.getVolumn30(), shareProductSale);
        // The cast assumes productImg sits in a LinearLayout. Width and height both use 85% of the
        // screen width, so a 1080 px screen gives a 918 by 918 square.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) productImg.getLayoutParams();
        layoutParams.width = (int) (displayMetrics.widthPixels * 0.85);
        layoutParams.height = (int) (displayMetrics.widthPixels * 0.85);
        productImg.setLayoutParams(layoutParams);
        productTitle.setText(product.getName());
        // This replaces the plain name set just above with spannable text built from the name and
        // the product's platform.
        productTitle.setText(CommonUtil.buildShopPrice(context, product.getName(),
                product.getEplatform()), TextView.BufferType.SPANNABLE);
        // Only the first master image is loaded; a null or empty list leaves the image view
        // unchanged.
        if (product.getMasterImageList() != null && product.getMasterImageList().size() > 0) {
            ImageLoadUtils.loadImage(context, product.getMasterImageList().get(0), productImg);
        }
        // The QR bitmap is 100 dp square converted to pixels.
        Bitmap bitmap = QRCodeUtil.createQrCode(qrContent, CommonUtil.dip2px(context, 100.0), CommonUtil.dip2px(context, 100.0), null);
        qrcodeImage.setImageBitmap(bitmap);


    }


    private void setupShareList() {
        app = MyApplication.getInstance();
        List<PlatFormBean> datas = new ArrayList<>();
        // List order fixes the positions: 0 is WeChat and 1 is Moments, matching the switch in
        // onPlatformClick.
        datas.add(new PlatFormBean("微信", R.drawable.icon_wx));
        datas.add(new PlatFormBean("朋友圈", R.drawable.icon_pyq));
        final SharePlatformAdapter sharePlatformAdapter = new SharePlatformAdapter(context, datas);
        // A span of 2 puts both targets on a single row.
        shareRvDialog.setLayoutManager(new GridLayoutManager(context, 2));
        shareRvDialog.setAdapter(sharePlatformAdapter);
        sharePlatformAdapter.setOnRecyclerViewItemClickListener((view, position) -> onPlatformClick(view, position));
        shareCloseDialog.setOnClickListener(view -> {
            onCloseClick(view);
        });
    }

    private void onPlatformClick(View view, int i) {

        // Positions other than 0 and 1 do nothing.
        switch (i) {
            case 0:
                shareTo(SHARE_MEDIA.WEIXIN);
                break;
            case 1:
                shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;


        }
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Despite the parameter name, it carries whichever platform was picked.
     */
    private void shareTo(SHARE_MEDIA weixin) {
        // The capture runs before dismiss, while shareView still has its laid-out size.
        Bitmap resourceImg = captureView(shareView);
        ShareAction shareAction = new ShareAction((Activity) context);
        //压缩图片
        Bitmap bitmap = Bitmap.createScaledBitmap(resourceImg, context.getResources().getDisplayMetrics().widthPixels / 3,
                context.getResources().getDisplayMetrics().heightPixels / 3, true);
        // The full capture is the shared image and the scaled copy its thumbnail.
        UMImage image = new UMImage(context, resourceImg);
        UMImage thumb = new UMImage(context, bitmap);
        image.setThumb(thumb);
        shareAction.setPlatform(weixin)
                .withMedia(image)
                .share();
        dismiss();
    }

    /**
     * Renders a view at its current size into a new ARGB_8888 bitmap; Bitmap.createBitmap throws
     * IllegalArgumentException if the view has not been laid out and its width or height is 0.
     */
    private Bitmap captureView(View view) {
        int surfaceWidth = view.getWidth();
        int surfaceHeight = view.getHeight();
        Bitmap mSurfaceBitmap = Bitmap.createBitmap(surfaceWidth, surfaceHeight, Bitmap.Config.ARGB_8888);
        Canvas mSurfaceCanvas = new Canvas(mSurfaceBitmap);
        mSurfaceCanvas.drawColor(Color.TRANSPARENT);
        // Laying the view out at the origin with its own size makes it draw from the bitmap's
        // top-left corner.
        view.layout(0, 0, surfaceWidth, surfaceHeight);
        view.draw(mSurfaceCanvas);
        return mSurfaceBitmap;
    }
}
