/*
 * Presents products matched from clipboard text in a dialog: the first product fills a detail
 * card. Any others go into a horizontal recommendation strip that nudges right and bounces back
 * after opening. Tapping the card, the action button or a recommendation goes through openProduct,
 * which dismisses and then either opens a buy or coupon channel chooser for status 3 or the
 * product detail screen otherwise. Close logs an analytics event, and "search more" starts a
 * search on the clipboard text. onCreate reads the product list, so the list-taking constructor
 * must be used.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltato.shopping.R;
import com.veltato.shopping.bean.ProductListBean;
import com.veltato.shopping.bean.SearchResult;
import com.veltato.shopping.common.constants.ProductDetailModuleName;
import com.veltato.shopping.utils.ModuleName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClipboardDialog extends Dialog {
    private Context context;
    public ImageView productImage;
    public TextView productName;
    public TextView couponPrice;
    public TextView currentPrice;
    public TextView originalPrice;
    public TextView returnPrice;
    public TextView salesView;
    public TextView shopNameView;
    public TextView platformView;
    private TextView titleView;
    private TextView actionButton;
    private TextView searchMoreView;

    private ImageView closeButton;
    private RecyclerView recommendList;
    private LinearLayout recommendLayout;
    /**
     * With two or more products, setupList moves the first one into product and removes it here,
     * so recommendation positions index this shortened list.
     */
    private List<ProductListBean.ProductBean> products;
    /**
     * The product in the main card; set in setupList and opened by both the card click and the
     * action button.
     */
    private ProductListBean.ProductBean product;
    /**
     * "1" picks the found-product title and always shows a purchase label; any other value shows
     * purchase labels only for status 3.
     */
    private String source;
    private SearchResult.ExtrasBean extras;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    private String pid;
    private String clipboardText;

    private ConstraintLayout itemLayout;

    /**
     * products must be non-empty, and mutable when it has two or more entries, since setupList
     * reads index 0 and removes it.
     */
    public ClipboardDialog(Context context, List<ProductListBean.ProductBean> products, String source, SearchResult.ExtrasBean extras, String clipboardText, String pid) {
        this(context);
        this.products = products;
        this.source = source;
        this.extras = extras;
        this.clipboardText = clipboardText;
        this.pid = pid;
    }

    /**
     * Sets only the style and context; the data onCreate needs comes from the list-taking
     * constructor.
     */
    public ClipboardDialog(Context context) {
        super(context, R.style.qrcode_style);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clipe_dialog_new_dialog);
        prefs = context.getSharedPreferences("antuzhi", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Views must be found before setupList binds the first product into them.
        initViews();
        setupList();
    }


    private void setupList() {
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        // With zero or one product the strip stays hidden; with exactly one, only the card shows.
        if (products.size() <= 1) {
            recommendLayout.setVisibility(View.GONE);
            product = products.get(0);
            bindProduct();
            return;
        } else {
            product = products.get(0);
            bindProduct();
            // Removing the bound product keeps it out of the strip, e.g. 4 products leave 3 in the
            // strip, and strip index 0 is the original second product.
            products.remove(0);
            recommendLayout.setVisibility(View.VISIBLE);
            recommendList.setLayoutManager(new LinearLayoutManager(context ,  RecyclerView.HORIZONTAL, false));
            ClipboardProductAdapter productListAdapter = new ClipboardProductAdapter(context, products);
            recommendList.setAdapter(productListAdapter);
            // Strip clicks pass the adapter position, which indexes the shortened list.
            productListAdapter.setOnRecyclerViewItemClickListener(this::onRecommendClick);
            // 推荐列表先向右滚动，再回弹，提示可横向滑动
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The right scroll of 400 px starts 500 ms after setup, and the return scroll
                    // starts 800 ms later, about 1300 ms in, using the bounce interpolator for the
                    // spring-back.
                    recommendList.smoothScrollBy(400,0);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recommendList.smoothScrollBy(-400,0, new BounceInterpolator());
                        }
                    },800);
                }
            },500);
        }
    }

    private void onRecommendClick(View v, int pos) {
        // Recommendations report pos + 1 so that 0 stays reserved for the main card; strip index 0
        // is sent as 1.
        openProduct(products.get(pos), pos + 1);
    }


    private void bindProduct() {
        // Image corners use 10 dp converted to pixels for the current density.
        ImageLoadUtils.loadDefaultResized(context, product.getImg(), productImage, CommonUtil.dip2px(context, 10.0));
        productName.setText(product.getName());
        shopNameView.setText(product.getShop_title());
        // The platform icon is drawn on the shop name, so the separate platform label made visible
        // in initViews is hidden here.
        CommonUtil.setLeftIcon(context, product.getEplatform(), shopNameView);
        platformView.setVisibility(View.GONE);

        // Label priority is a coupon above zero first ("get coupon now"), then a rebate above zero
        // ("rebate purchase"), else "buy now". E.g. coupon "0" with return cash "2.5" gives the
        // rebate label. A non-numeric amount makes parseDouble throw NumberFormatException.
        if ("1".equals(source)) {
            titleView.setText(context.getString(R.string.find_product));
            if (TextUtils.isEmpty(product.getCoupon_price()) || Double.parseDouble(product.getCoupon_price()) <= 0) {
                if (TextUtils.isEmpty(product.getReturn_cash()) || Double.parseDouble(product.getReturn_cash()) <= 0) {
                    actionButton.setText("立即购买");
                } else {
                    actionButton.setText("返利购买");
                }
            } else {
                actionButton.setText("立即领券");
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            layoutParams.gravity = Gravity.LEFT;
            titleView.setLayoutParams(layoutParams);
        } else {
            titleView.setText(context.getString(R.string.login_title2));
            // Outside source "1", only status 3 gets the coupon, rebate or buy labels; every other
            // status shows "view details".
            if (product.getStatus() == 3) {
                if (TextUtils.isEmpty(product.getCoupon_price()) || Double.parseDouble(product.getCoupon_price()) <= 0) {
                    if (TextUtils.isEmpty(product.getReturn_cash()) || Double.parseDouble(product.getReturn_cash()) <= 0) {
                        actionButton.setText("立即购买");
                    } else {
                        actionButton.setText("返利购买");
                    }
                } else {
                    actionButton.setText("立即领券");
                }
            } else {
                actionButton.setText("查看详情");
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            layoutParams.gravity = Gravity.LEFT;
            titleView.setLayoutParams(layoutParams);
        }
        // setFlags replaces the paint flags wholesale, leaving the original price drawn struck
        // through.
        originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        originalPrice.setText("¥" + product.getZk_price());
        currentPrice.setText(CommonUtil.buildSmallPrefix("¥ " + product.getNeed_price()));
        CommonUtil.setGrabCount(product.getVolumn30(), salesView);

        // The coupon badge shows only when the amount parses above zero, e.g. "5" shows "5元券";
        // empty or "0" hides it.
        if (TextUtils.isEmpty(product.getCoupon_price()) || Double.parseDouble(product.getCoupon_price()) <= 0) {
            couponPrice.setVisibility(View.GONE);
        } else {
            couponPrice.setVisibility(View.VISIBLE);
            couponPrice.setText(product.getCoupon_price() + "元券");
        }

        // The same rule applies to the rebate badge, which is prefixed with 返¥.
        if (TextUtils.isEmpty(product.getReturn_cash()) || Double.parseDouble(product.getReturn_cash()) <= 0) {
            returnPrice.setVisibility(View.GONE);
        } else {
            returnPrice.setVisibility(View.VISIBLE);
            returnPrice.setText("返¥" + product.getReturn_cash());
        }
    }

    private void initViews() {
        recommendList = findViewById(R.id.clipe_board_rv);
        closeButton = findViewById(R.id.close_clipe_board);
        titleView = findViewById(R.id.title_clipeboard);
        actionButton = findViewById(R.id.getcoupon_imme_bt);
        recommendLayout = findViewById(R.id.recommend_ll);
        searchMoreView = findViewById(R.id.search_more_tv);
        productImage = findViewById(R.id.product_img);
        platformView = findViewById(R.id.product_plat);
        platformView.setVisibility(View.VISIBLE);
        productName = findViewById(R.id.product_name);
        couponPrice = findViewById(R.id.coupon_price);
        currentPrice = findViewById(R.id.current_price);
        originalPrice = findViewById(R.id.original_price);
        returnPrice = findViewById(R.id.return_price);
        salesView = findViewById(R.id.product_sales);
        shopNameView = findViewById(R.id.shop_name);
        itemLayout = findViewById(R.id.product_item_constra);


        Window dialogWindow = getWindow();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕宽、高度
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = d.widthPixels; // 宽度设置为屏幕

        // Bottom gravity goes into the same attributes object that holds the full-screen width.
        p.gravity = Gravity.BOTTOM;
        closeButton.setOnClickListener(this::onCloseClick);
        searchMoreView.setOnClickListener(this::onSearchMoreClick);
        actionButton.setOnClickListener(this::onActionClick);
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card and the action button both open the main product with position 0.
                if (product == null) {
                    return;
                }
                openProduct(product, 0);
            }
        });
    }

    private void onCloseClick(View v) {
        Map<String, Object> params = new HashMap<>();
        params.put("clipboardText", clipboardText);
        // The clipboard text is logged with the close event before the dialog is dismissed.
        AnalyticsUtil.onEventWithParams(v.getContext(), "EVENT_CLIPBOARD_CLOSE", params);
        dismiss();
    }

    private void onSearchMoreClick(View v) {
        // Dismisses first, then searches with the clipboard text as the query and the clipboard
        // module name as the origin.
        dismiss();
        ProductNavigator.startSearchResult(context, clipboardText, ModuleName.clipeBoard.getName(), null);
    }

    private void onActionClick(View v) {
        if (product == null) {
            return;
        }
        openProduct(product, 0);
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    /**
     * pos is 0 for the main product and strip index + 1 for recommendations; it goes into the
     * tracking map as a string.
     */
    private void openProduct(ProductListBean.ProductBean p, int pos) {
        if (p == null) {
            return;
        }
        // Status 3 routes through the channel chooser of ProductJumpHelper, and any other status
        // opens the detail page; both paths dismiss first.
        if (p.getStatus() == 3) {
            this.dismiss();
            Map map = new HashMap<>();
            map.put("from", ProductDetailModuleName.clipeBoard.getName());
            map.put("itemid", p.getId());
            map.put("position", pos + "");
            map.put("eplatform",p.getEplatform());
            map.put("pid",pid);
            map.put("status","3");
            ProductJumpHelper productJumpHelper ;
            // The sharer ID is passed only when extras exist, name this exact item ID and carry a
            // non-null sharer. Otherwise null is passed, so other recommended products never carry
            // it.
            if (extras != null && p.getId().equals(extras.getItemId()) && extras.getShareUserId() != null) {
                productJumpHelper = new ProductJumpHelper(this.context, p.getId(), pid, p.getEplatform(),
                        extras.getShareUserId(), p.getTitle(), p.getReturn_cash(), map);
            } else {
                productJumpHelper = new ProductJumpHelper(this.context, p.getId(), pid, p.getEplatform(),
                        null, p.getTitle(), p.getReturn_cash(), map);
            }

            // A coupon above zero opens the coupon channels; an empty or zero amount opens the buy
            // channels.
            if (TextUtils.isEmpty(p.getCoupon_price()) || Double.parseDouble(p.getCoupon_price()) <= 0) {
                productJumpHelper.showBuyChannels();
            } else {
                productJumpHelper.showCouponChannels();
            }
        } else {
            this.dismiss();
            Map map = new HashMap<>();
            map.put("from", ProductDetailModuleName.clipeBoard.getName());
            map.put("position", pos + "");
            // Concatenating with "" turns a null pid or platform into the string "null"; the
            // status-3 branch stores them as they are.
            map.put("pid", pid + "");
            map.put("eplatform", p.getEplatform()+"");
            if (extras != null && p.getId().equals(extras.getItemId()) && extras.getShareUserId() != null) {
                ProductNavigator.startProductDetail(this.context, p.getId(),
                        extras.getShareUserId(), map, pid);
            } else {
                ProductNavigator.startProductDetail(this.context, p.getId(), null, map, pid);
            }
        }
    }
}
