/*
 * Fills a RecyclerView of search results from a product list that the caller shares with it. The
 * list can be preceded by one header row, or replaced by a single empty-state row. getItemViewType
 * picks one of five row kinds from emptyMode, hasHeader and the runtime class of each list
 * element. onCreateViewHolder inflates the matching layout and onBindViewHolder fills it,
 * subtracting one from the adapter position whenever a header is present so that it indexes the
 * product list. Attach and detach callbacks stamp each row view with a time and record the list
 * indexes of rows that left the screen quickly. The empty-state row's link posts an application
 * with the stored shareCode and shows a confirmation dialog on success.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltato.shopping.R;
import com.veltato.shopping.base.BaseActivity;
import com.veltato.shopping.bean.FlexibilityInsetBean;
import com.veltato.shopping.bean.HotRecommendInsetBean;
import com.veltato.shopping.bean.HttpResult;
import com.veltato.shopping.bean.ProductListBean;
import com.veltato.shopping.widget.customview.RImageView;

import java.util.ArrayList;
import java.util.List;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * The constructor stores the caller's list reference as is, so changes the caller makes show up
   * on the next bind. Ordinary products and inset beans (hot-recommend, flexibility) sit mixed in
   * this one list and are told apart with instanceof.
   */
  private List<ProductListBean.ProductBean> products;//普通商品item
  /**
   * View type ids only need to be distinct. TYPE_TOP_ITEM is never matched by name in
   * onCreateViewHolder; it reaches the final else branch there and gets the header layout.
   */
  private static final int TYPE_PRODUCT_ITEM = 2;
  private static final int TYPE_TOP_ITEM = 1;//头部分类的item
  /**
   * Labels for the header's horizontal list. bindHotList reads its size without a null check, so
   * it must be non-null whenever a header row is bound.
   */
  private List<String> tags;
  private static final int TYPE_HOT_RECOMMEND_ITEM = 3;
  private static final int TYPE_FLEXIBILITY_ITEM = 4;
  private static final int TYPE_PRODUCT_EMPTY_ITEM = 5;
  /**
   * Loaded once in the constructor. The inner holder classes read it from this adapter when they
   * are created, so it must be assigned before any holder exists.
   */
  protected Typeface typeface;
  public ImmeBuyListener immeBuyListener;
  public Context context;

  /**
   * Only consulted by bindHotList, and only when tags is non-empty.
   */
  private boolean showUpdateTime;
  /**
   * Gates applyInvalidStyle. While false, the views keep the colors and visibility that the normal
   * product binding left.
   */
  private boolean showInvalid;
  /**
   * When true, position 0 is the header row and every other position p maps to products index p -
   * 1. getItemCount adds one row for it.
   */
  private boolean hasHeader;
  private boolean hasZeroActivity;
  private RecyclerItemClickListener itemClickListener;
  /**
   * A non-empty value selects the plain product title in onBindViewHolder, and null or empty
   * selects the platform-decorated title. The exact value "jingxuan" makes bindHotList pass null
   * instead of the channel to the header adapter.
   */
  private String channel;//渠道
  /**
   * List indexes of rows judged seen by onViewDetachedFromWindow; each index is added at most
   * once.
   */
  private List<Integer> exposedPositions = new ArrayList<>();
  /**
   * When true, the whole list collapses to one empty-state row, whatever products and hasHeader
   * hold.
   */
  private boolean emptyMode = false;
  /**
   * Read at click time by the empty-state link and again when the success dialog text is built.
   */
  private String shareCode;

  /**
   * context must offer assets for the typeface. The empty-state submit path also casts it to
   * BaseActivity, so that path requires an activity of that type.
   */
  public SearchResultAdapter(Context context, List<ProductListBean.ProductBean> products, List<String> tags,
                         boolean showUpdateTime, boolean hasHeader) {
    this.context = context;
    this.products = products;
    this.tags = tags;
    this.showUpdateTime = showUpdateTime;
    this.hasHeader = hasHeader;
    typeface = Typeface.createFromAsset(context.getAssets(), "font/hkystw9.TTF");
  }

  public void setOnImmeBuyListener(ImmeBuyListener listener) {
    this.immeBuyListener = listener;
  }

  /**
   * notifyDataSetChanged is required because the item count and every view type change at once
   * when switching modes. The new shareCode is used by the next link tap.
   */
  public void setEmptyState(boolean empty, String shareCode) {
    this.emptyMode = empty;
    this.shareCode = shareCode;
    notifyDataSetChanged();
  }

  public void setOnRecyclerViewItemClickListener(RecyclerItemClickListener listener) {
    itemClickListener = listener;
  }

  /**
   * Example with hasHeader true and products [A, Hot, B]: position 0 is the header, position 2
   * maps to index 1 and yields TYPE_HOT_RECOMMEND_ITEM, and position 3 maps to index 2 and yields
   * TYPE_PRODUCT_ITEM. In empty mode only position 0 exists, and it returns before products is
   * touched.
   */
  @Override
  public int getItemViewType(int position) {
    if (emptyMode) {
      return TYPE_PRODUCT_EMPTY_ITEM;
    }
    int adjusted = position;
    if (position == 0 && hasHeader) {
      return TYPE_TOP_ITEM;
    }
    if (hasHeader) {
      adjusted = position - 1;
    }
    if (products.get(adjusted) instanceof HotRecommendInsetBean) {
      return TYPE_HOT_RECOMMEND_ITEM;
    } else if (products.get(adjusted) instanceof FlexibilityInsetBean) {
      return TYPE_FLEXIBILITY_ITEM;
    } else
      return TYPE_PRODUCT_ITEM;
  }

  /**
   * getItemViewType only returns the five declared types, so the final else branch handles exactly
   * the header type.
   */
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == TYPE_PRODUCT_EMPTY_ITEM) {
      View inflatedView = LayoutInflater.from(context).inflate(R.layout.compare_result_empty, parent, false);
      return new CompareEmptyViewHolder(inflatedView);
    } else if (viewType == TYPE_PRODUCT_ITEM) {
      View inflatedView = LayoutInflater.from(context).inflate(R.layout.goods_item, parent, false);
      return new ProductViewHolder(inflatedView);
    } else if (viewType == TYPE_HOT_RECOMMEND_ITEM) {
      View inflatedView = LayoutInflater.from(context).inflate(R.layout.product_hot_recommend_item, parent, false);
      return new HotRecommendViewHolder(inflatedView);
    } else if (viewType == TYPE_FLEXIBILITY_ITEM) {
      View inflatedView = LayoutInflater.from(context).inflate(R.layout.flexibility_item, parent, false);
      return new FlexibilityViewHolder(inflatedView);
    } else {
      View inflatedView = LayoutInflater.from(context).inflate(R.layout.product_hot_list_item, parent, false);
      return new HotListViewHolder(inflatedView);
    }
  }

  /**
   * Dispatches on the holder's class rather than the view type, so each holder class stands for
   * exactly one type. The empty-state holder needs nothing per position, because its constructor
   * wires all of its views and listeners.
   */
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    int adjusted;
    if (holder instanceof CompareEmptyViewHolder) {

    } else if (holder instanceof HotListViewHolder) {
      HotListViewHolder hotListViewHolder = (HotListViewHolder) holder;
      bindHotList(hotListViewHolder);

    } else if (holder instanceof HotRecommendViewHolder) {
      HotRecommendViewHolder hotRecommendViewHolder = (HotRecommendViewHolder) holder;
      // The header occupies position 0, so list indexes are one lower than adapter positions when
      // it is present.
      adjusted = hasHeader ? (position - 1) : position;
      bindHotRecommend(hotRecommendViewHolder, adjusted);
    } else if (holder instanceof FlexibilityViewHolder) {
      final FlexibilityViewHolder flexibilityViewHolder = (FlexibilityViewHolder) holder;
      adjusted = hasHeader ? (position - 1) : position;
      // The cast holds because getItemViewType chose this holder's type by an instanceof test on
      // the same element.
      final FlexibilityInsetBean flexibility = (FlexibilityInsetBean) products.get(adjusted);
      ImageLoadUtils.loadImage(context, flexibility.getAdIndex().getBack_img(), flexibilityViewHolder.background);
      ImageLoadUtils.loadDefaultResized(context, flexibility.getAdIndex().getImg(), flexibilityViewHolder.image,
                                        CommonUtil.dip2px(context, 5.0));
      ImageLoadUtils.loadImage(context, flexibility.getAdIndex().getTag_img(), flexibilityViewHolder.typeImage);
      // Only the first character is tested. When it is a digit, that one character is drawn at 37
      // dp (the true flag makes the size device-independent), so a title "3 picks" shows a large 3
      // followed by the rest at the view's normal size.
      String firstChar = flexibility.getAdIndex().getTitle().substring(0, 1);
      if (CommonUtil.isDigits(firstChar)) {
        SpannableString ss = new SpannableString(flexibility.getAdIndex().getTitle());
        AbsoluteSizeSpan textSizeSpan = new AbsoluteSizeSpan(37, true);
        ss.setSpan(textSizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        flexibilityViewHolder.titleView.setText(ss);
      } else {
        flexibilityViewHolder.titleView.setText(flexibility.getAdIndex().getTitle());
      }
      flexibilityViewHolder.introduceView.setText(flexibility.getAdIndex().getContent());

      // The listener is replaced on every bind, so a recycled holder always reports the list index
      // of its current item, not the adapter position.
      final int finalAdjusted = adjusted;
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (itemClickListener != null) {
            itemClickListener.onRecyclerItemClick(flexibilityViewHolder.itemView, finalAdjusted);
          }
        }
      });

    } else {
      final ProductViewHolder productViewHolder = (ProductViewHolder) holder;
      adjusted = hasHeader ? (position - 1) : position;
      final int adjusted1 = adjusted;
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (itemClickListener != null) {
            itemClickListener.onRecyclerItemClick(productViewHolder.itemView, adjusted1);
          }
        }
      });

      final ProductListBean.ProductBean product = products.get(adjusted);

      ImageLoadUtils.loadDefaultResized(context, product.getImg() + "", productViewHolder.productImage,
              CommonUtil.dip2px(context, 10.0));
      // The comparison layout applies only when getIs_bj is exactly "1". Any other value, or an
      // empty one, takes the ordinary coupon and cash-back branch.
      boolean isBiJiaTa = false;
      if (!TextUtils.isEmpty(product.getIs_bj())) {
        if ("1".equals(product.getIs_bj())) {
          isBiJiaTa = true;
        }
      }
      // Any non-empty value counts here. The exact value "1" is told apart later to choose between
      // the zero-buy badge and the sold-out image.
      boolean isZeroBuy = !TextUtils.isEmpty(product.getIs_zero_activity());
      if (isBiJiaTa) {
        // Both comparison fields must be non-empty to show the comparison strip. The price is then
        // anchored above the buy button; otherwise it is aligned with the image bottom and the
        // lowest-price label is shown.
        if (!TextUtils.isEmpty(product.getBj_pl()) && !TextUtils.isEmpty(product.getBj_m())) {
          constrainPriceLeft(productViewHolder.itemLayout);
          productViewHolder.lowestPriceView.setVisibility(View.GONE);
          productViewHolder.comparePriceLayout.setVisibility(View.VISIBLE);
          productViewHolder.platformView.setText(String.format(context.getString(R.string.zsh_compare_price_text),
                  product.getBj_pl()));
          productViewHolder.saveMoneyView.setText(String.format(context.getString(R.string.zsh_compare_money_text),
                  product.getBj_m()));
          // Installing a listener that does nothing makes the strip clickable, so taps on it stop
          // there instead of firing the row's click listener.
          productViewHolder.comparePriceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              noopClick(v);
            }
          });
        } else {
          constrainPriceRight(productViewHolder.itemLayout);
          productViewHolder.lowestPriceView.setVisibility(View.VISIBLE);
          productViewHolder.comparePriceLayout.setVisibility(View.GONE);
        }
        // Both branches of the comparison test set the visibility of every view they toggle,
        // because holders are recycled and an untouched view would keep the previous product's
        // state.
        productViewHolder.shopName.setText(product.getShop_title());
        CommonUtil.setLeftIcon(context, product.getEplatform(), productViewHolder.shopName);
        productViewHolder.couponPrice.setVisibility(View.GONE);
        productViewHolder.returnPrice.setVisibility(View.GONE);
        productViewHolder.shopName.setVisibility(View.VISIBLE);
        productViewHolder.currentPrice.setText(CommonUtil.formatPrice("¥ " + product.getPay_price()));
        productViewHolder.originalPrice.setVisibility(View.GONE);
      } else {
        constrainPriceRight(productViewHolder.itemLayout);
        productViewHolder.lowestPriceView.setVisibility(View.GONE);
        productViewHolder.currentPrice.setText(CommonUtil.buildSmallPrefix("¥ " + product.getNeed_price()));
        productViewHolder.comparePriceLayout.setVisibility(View.GONE);
        productViewHolder.shopName.setVisibility(View.GONE);
        productViewHolder.originalPrice.setVisibility(View.VISIBLE);
        // The platform name and list price are joined directly: a price of 59.9 gives the name
        // followed by ¥59.9. The holder constructor has already given this view a strike-through.
        String originalPriceStr = PlatformInfo.getPlatformName(product.getEplatform()) + "¥" + product.getZk_price();
        productViewHolder.originalPrice.setText(originalPriceStr);
        // The coupon badge appears only for a non-empty value that parses above zero: "0" hides
        // it, while "5" shows 5 with the coupon suffix.
        if (!TextUtils.isEmpty(product.getCoupon_price())) {
          if (Double.parseDouble(product.getCoupon_price()) <= 0) {
            productViewHolder.couponPrice.setVisibility(View.GONE);
          } else {
            productViewHolder.couponPrice.setVisibility(View.VISIBLE);
            productViewHolder.couponPrice.setText(product.getCoupon_price() + "元券");
          }
        } else {
          productViewHolder.couponPrice.setVisibility(View.GONE);
        }

        // Unlike the coupon, the return cash is parsed without an emptiness test, so on this path
        // getReturn_cash must hold a number. Values at or below zero hide the badge.
        if (Double.parseDouble(product.getReturn_cash()) <= 0) {
          productViewHolder.returnPrice.setVisibility(View.GONE);
        } else {
          productViewHolder.returnPrice.setVisibility(View.VISIBLE);
          productViewHolder.returnPrice.setText(String.format(context.getString(R.string.zsh_save_money_text), product.getReturn_cash()));
        }
      }

      // Receives the product object itself plus its list index, captured at bind time.
      productViewHolder.robImmeButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (immeBuyListener != null) {
            immeBuyListener.onImmeBuyListener(product, adjusted1);
          }
        }
      });

      // For zero-buy items, "1" shows the zero-buy badge and hides the sold-out image. Any other
      // non-empty value leaves the rob image visible with whatever drawable it already has and
      // shows the sold-out image.
      if (isZeroBuy) {
        productViewHolder.robImage.setVisibility(View.VISIBLE);
        if ("1".equals(product.getIs_zero_activity())) {
          productViewHolder.saledOverImage.setVisibility(View.GONE);
          productViewHolder.robImage.setImageResource(R.drawable.zero_buy);
          if (hasZeroActivity) {
          } else {
          }
        } else {
          productViewHolder.saledOverImage.setVisibility(View.VISIBLE);
        }
      } else {
        //1.不是零元购
        productViewHolder.robImage.setVisibility(View.GONE);
        productViewHolder.saledOverImage.setVisibility(View.GONE);
      }
      // With a channel set, the view always gets the plain name. The assembled tag-image markup
      // only goes to the debug log.
      if (!TextUtils.isEmpty(channel)) {
        if (!TextUtils.isEmpty(product.getTag_img())) {
          productViewHolder.productName.setText(product.getName());
          String content = "<img src=\"" + product.getTag_img() + "\"/>" + product.getName();
          LogUtils.logDebug(content);
        } else {
          productViewHolder.productName.setText(product.getName());
        }
      } else {
        // SPANNABLE buffer type keeps the spans produced by buildShopPrice editable on the view.
        productViewHolder.productName.setText(CommonUtil.buildShopPrice(context, product.getName(),
                product.getEplatform()), TextView.BufferType.SPANNABLE);
      }
      CommonUtil.setGrabCount(product.getVolumn30(),productViewHolder.productSales);
      // Runs last, so its visibility and colors override what was set above; for example, an
      // invalid comparison product has its shop name hidden again.
      applyInvalidStyle(productViewHolder, product);
    }
  }

  /**
   * An invalid value of exactly 1 greys the prices, hides sales and shop name, shows the
   * out-of-time label and swaps the badge backgrounds. Any other value restores the red styling
   * and also makes shopName visible, even where the non-comparison branch hid it.
   */
  private void applyInvalidStyle(ProductViewHolder holder, ProductListBean.ProductBean product) {
    if (showInvalid) {
      if (product.getInvalid() == 1) {
        holder.outOfTimeView.setVisibility(View.VISIBLE);
        holder.currentPrice.setTextColor(ContextCompat.getColor(context, R.color.black_999));
        holder.productSales.setVisibility(View.GONE);
        holder.shopName.setVisibility(View.GONE);
        holder.returnPrice.setTextColor(ContextCompat.getColor(context, R.color.black_999));
        holder.returnPrice.setBackgroundResource(R.drawable.commission_outof_time);
        holder.couponPrice.setBackgroundResource(R.drawable.coupon_outtime_iv);
      } else {
        holder.shopName.setVisibility(View.VISIBLE);
        holder.outOfTimeView.setVisibility(View.GONE);
        holder.currentPrice.setTextColor(ContextCompat.getColor(context, R.color.app_base_red));
        holder.productSales.setVisibility(View.VISIBLE);
        holder.returnPrice.setTextColor(ContextCompat.getColor(context, R.color.app_base_red));
        holder.returnPrice.setBackgroundResource(R.drawable.commission_bc);
        holder.couponPrice.setBackgroundResource(R.drawable.buy_coupon_iv);
      }
    }
  }

  /**
   * A new inner adapter and a four-column grid are built on every bind, so a recycled row never
   * keeps the previous inset's words.
   */
  private void bindHotRecommend(HotRecommendViewHolder hotRecommendViewHolder,int adjusted) {
    final HotRecommendInsetBean hotRecommendInsetBean =
            (HotRecommendInsetBean) products.get(adjusted);
    HotRecommendInsertAdapter hotRecommendInsertAdapter =
            new HotRecommendInsertAdapter(context, hotRecommendInsetBean.getWords(), channel);
    hotRecommendViewHolder.hotRecommendList.setLayoutManager(new GridLayoutManager(context, 4));
    hotRecommendViewHolder.hotRecommendList.setAdapter(hotRecommendInsertAdapter);
  }

  /**
   * Empty tags hide both the list and the update-time label. Otherwise the label follows
   * showUpdateTime and the horizontal list gets a fresh adapter on each bind.
   */
  private void bindHotList(HotListViewHolder hotListViewHolder) {
    if (tags.size() <= 0) {
      hotListViewHolder.hotTopList.setVisibility(View.GONE);
      hotListViewHolder.updateTimeView.setVisibility(View.GONE);
    } else {
      hotListViewHolder.hotTopList.setVisibility(View.VISIBLE);
      if (showUpdateTime) {
        hotListViewHolder.updateTimeView.setVisibility(View.VISIBLE);
      } else {
        hotListViewHolder.updateTimeView.setVisibility(View.GONE);
      }
      HotRecommendAdapter hotRecommendAdapter = null;
      if ("jingxuan".equals(channel)) {
        hotRecommendAdapter = new HotRecommendAdapter(context, tags,null);
      } else {
        hotRecommendAdapter = new HotRecommendAdapter(context, tags, channel);
      }
      hotListViewHolder.hotTopList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager
              .HORIZONTAL, false));
      hotListViewHolder.hotTopList.setAdapter(hotRecommendAdapter);
    }
  }

  /**
   * Example: 10 products with a header gives 11 rows, and without one gives 10. Empty mode gives 1
   * no matter what products holds.
   */
  @Override
  public int getItemCount() {
    if (emptyMode) {
      return 1;
    }
    return hasHeader ? (products.size() + 1) : products.size();
  }

  /**
   * The attach time in milliseconds is kept as the view's tag. onViewDetachedFromWindow casts the
   * tag back to long, so nothing else may store a tag on itemView.
   */
  @Override
  public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    super.onViewAttachedToWindow(holder);
    holder.itemView.setTag(System.currentTimeMillis());
  }

  /**
   * A row counts as seen when it is detached no more than 2500 ms after attaching. Attached at
   * t=1000 and detached at t=3000 gives 2000, which is recorded; detached at t=4000 gives 3000,
   * which is skipped.
   */
  @Override
  public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
    super.onViewDetachedFromWindow(holder);
    long currentTime = System.currentTimeMillis();
    long tag = (long) holder.itemView.getTag();
    // hpos is negative for the header row (0 - 1) and for holders without a position (NO_POSITION
    // is -1), and both cases are skipped below.
    int hpos = hasHeader ? (holder.getAdapterPosition() - 1) : holder.getAdapterPosition();
    if (currentTime - tag <= 2500) {
      if (hpos >= 0) {
        // Lookup failures, such as an index past a list that has since shrunk, are caught and
        // dropped. Entries whose id is empty are not recorded.
        try {
          if (TextUtils.isEmpty(products.get(hpos).getId())) {
            return;
          }
          if (!exposedPositions.contains(hpos)) {
            exposedPositions.add(hpos);
          }
        } catch (Exception e){

        }
      }
    }
  }

  /**
   * Finds every view of the product layout once per holder. The public fields are written directly
   * by onBindViewHolder and applyInvalidStyle.
   */
  public class ProductViewHolder extends RecyclerView.ViewHolder {

    public ConstraintLayout itemLayout;
    public ImageView productImage;
    public TextView productName;
    public TextView couponPrice;
    public TextView currentPrice;
    public TextView originalPrice;
    public TextView returnPrice;
    public TextView productSales;
    public TextView outOfTimeView;
    public TextView shopName;
    public ImageView saledOverImage;
    public ImageView robImage;
    public TextView lowestPriceView;
    public TextView robImmeButton;

    public TextView platformView;
    public TextView saveMoneyView;
    public RelativeLayout comparePriceLayout;

    public ProductViewHolder(View itemView) {
      super(itemView);
      itemLayout = (ConstraintLayout) itemView.findViewById(R.id.product_item_constra);
      productImage = (ImageView) itemView.findViewById(R.id.product_img);
      productName = (TextView) itemView.findViewById(R.id.product_name);
      couponPrice = (TextView) itemView.findViewById(R.id.coupon_price);
      currentPrice = (TextView) itemView.findViewById(R.id.current_price);
      originalPrice = (TextView) itemView.findViewById(R.id.original_price);
      returnPrice = (TextView) itemView.findViewById(R.id.return_price);
      productSales = (TextView) itemView.findViewById(R.id.product_sales);
      outOfTimeView = (TextView) itemView.findViewById(R.id.out_of_time);
      shopName = (TextView) itemView.findViewById(R.id.shop_name);
      saledOverImage = (ImageView) itemView.findViewById(R.id.saled_over);
      robImage = (ImageView) itemView.findViewById(R.id.rob);
      lowestPriceView = (TextView) itemView.findViewById(R.id.goods_lowest_tv);
      robImmeButton = (TextView) itemView.findViewById(R.id.rob_imme);
      platformView = itemView.findViewById(R.id.product_item_platform);
      saveMoneyView = itemView.findViewById(R.id.product_item_savemoney);
      comparePriceLayout = itemView.findViewById(R.id.compare_price_ll);
      // The single null check on saveMoneyView guards the typeface styling of both comparison
      // labels.
      if (saveMoneyView != null) {
        platformView.setTypeface(typeface);
        saveMoneyView.setTypeface(typeface);
      }
      // setFlags adds strike-through to the paint's existing flags. It is set once per
      // holder, and binding never clears it.
      originalPrice.getPaint().setFlags(originalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
  }

  /**
   * Holder for the header row: a horizontal tag list plus an update-time label, both toggled by
   * bindHotList.
   */
  public class HotListViewHolder extends RecyclerView.ViewHolder {

    public RecyclerView hotTopList;
    public LinearLayout hotTopContainer;
    public TextView updateTimeView;

    public HotListViewHolder(View itemView) {
      super(itemView);
      hotTopList = (RecyclerView) itemView.findViewById(R.id.hot_top_lv);
      hotTopContainer = (LinearLayout) itemView.findViewById(R.id.hot_top_ll);
      updateTimeView = (TextView) itemView.findViewById(R.id.update_time_tv);
    }
  }

  public class HotRecommendViewHolder extends RecyclerView.ViewHolder {

    public RecyclerView hotRecommendList;

    public HotRecommendViewHolder(View itemView) {
      super(itemView);
      hotRecommendList = (RecyclerView) itemView.findViewById(R.id.hot_recommend_insert);
    }
  }

  /**
   * The title and introduction get the asset typeface only when it was loaded.
   */
  public class FlexibilityViewHolder extends RecyclerView.ViewHolder {

    public RImageView background;
    public ImageView image;
    public ImageView typeImage;
    public TextView titleView;
    public TextView introduceView;

    public FlexibilityViewHolder(View itemView) {
      super(itemView);
      background = itemView.findViewById(R.id.flexibility_bc);
      image = itemView.findViewById(R.id.flexibility_iv);
      typeImage = itemView.findViewById(R.id.flexibility_type);
      titleView = itemView.findViewById(R.id.flexibility_title);
      introduceView = itemView.findViewById(R.id.flexibility_introduce);

      if (typeface != null) {
        titleView.setTypeface(typeface);
        introduceView.setTypeface(typeface);
      }
    }
  }

  /**
   * The empty-state row is wired once at creation. The copy label runs the shared copy helper, and
   * characters 4 up to 8 of click_compare_apply become a blue link that submits the application.
   */
  public class CompareEmptyViewHolder extends RecyclerView.ViewHolder {

    public TextView applyCompareTv;
    public TextView copyWeixinTv;

    public CompareEmptyViewHolder(View itemView) {
      super(itemView);
      applyCompareTv = itemView.findViewById(R.id.apply_compare_tv);
      copyWeixinTv = itemView.findViewById(R.id.copy_weixin_tv);
      copyWeixinTv.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          copyWechatId(v);
        }
      });
      SpannableStringBuilder style = new SpannableStringBuilder(context.getResources().getString(R.string.click_compare_apply));
      // The span runs from index 4 inclusive to 8 exclusive, so the string resource must be at
      // least eight characters long or setSpan throws.
      style.setSpan(new ClickableSpan() {
        public void onClick(View view) {
          // shareCode is the adapter field read at tap time, so a later setEmptyState call changes
          // what gets submitted.
          submitCompareApply(shareCode);
        }

        public void updateDrawState(TextPaint ds) {
          super.updateDrawState(ds);
          ds.setColor(ContextCompat.getColor(context, R.color.blue_00359A));
        }
      }, 4, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      applyCompareTv.setText(style);
      // Without LinkMovementMethod, the TextView would not deliver taps to the ClickableSpan.
      applyCompareTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void copyWechatId(View v) {
      CommonUtil.copyWechatAndOpenSearch(context);
    }
  }

  /**
   * Shows a loading dialog, sends the request on an IO thread and handles the reply on the main
   * thread. AutoDispose ends the subscription at the activity's ON_DESTROY, so no callback touches
   * the dialog after that. onError dismisses the dialog directly, and onNext dismisses it through
   * handleResult.
   */
  private void submitCompareApply(String code) {
    final LoadingDialog loadingDialog = LoadingDialog.create(context);
    loadingDialog.show();
    ApiClient.createService(ApiService.class)
            .applyCompare(code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((BaseActivity) context, Lifecycle.Event.ON_DESTROY)))
            .subscribe(new Observer() {
              @Override
              public void onComplete() {
              }

              @Override
              public void onSubscribe(Disposable d) {
              }

              @Override
              public void onNext(Object o) {
                HttpResult responses = (HttpResult) o;
                handleResult(responses);
              }

              @Override
              public void onError(Throwable e) {
                loadingDialog.dismiss();
                ToastUtils.showCenterToast(context, "网络异常!");
              }

              public void handleResult(HttpResult responses) {
                loadingDialog.dismiss();
                // A header code of 0 opens the success dialog; any other code shows a server-error
                // toast instead.
                if (responses.getMessageHeader().getCode() == 0) {
                  showApplySuccessDialog();
                } else {
                  ToastUtils.showCenterToast(context, "服务器异常!");
                }
              }
            });
  }

  /**
   * The message formats shareCode into compare_dialog_notice. Cancel only dismisses, while OK
   * dismisses and then runs the same copy helper as the empty row's copy label.
   */
  private void showApplySuccessDialog() {
    final ConfirmDialog applySuccessDialog = new ConfirmDialog(context, "提交申请成功",
            String.format(context.getResources().getString(R.string.compare_dialog_notice), shareCode, "DEMO_WX_01"),
            "知道了", "复制后,去加微信",
            true, true, true, false);
    applySuccessDialog.setCancelListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        dismissDialog(applySuccessDialog, v);
      }
    });
    applySuccessDialog.setOkListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onDialogOkClick(applySuccessDialog, v);
      }
    });
    applySuccessDialog.show();
  }

  private void onDialogOkClick(ConfirmDialog applySuccessDialog, View v) {
    applySuccessDialog.dismiss();
    CommonUtil.copyWechatAndOpenSearch(context);
  }

  private static void dismissDialog(ConfirmDialog applySuccessDialog, View v) {
    applySuccessDialog.dismiss();
  }

  /**
   * Rebuilds current_price's constraints with its bottom tied to the top of the buy button. Both
   * this helper and constrainPriceRight first clear the view with removeViews, then set the same 8
   * dp left attachment to the image and wrap-content size.
   */
  private void constrainPriceLeft(ConstraintLayout itemLayout) {
    ConstraintTransitionBuilder.Builder builder = new ConstraintTransitionBuilder(itemLayout).beginBuilder();
    builder.removeViews(R.id.current_price);
    builder.connectBottomToTop(R.id.current_price, R.id.rob_imme);
    builder.connectLeftToRight(R.id.current_price, R.id.product_img);
    builder.alignLeft(R.id.current_price, CommonUtil.dip2px(context, 8.0));
    builder.setSizeOf(R.id.current_price, ViewGroup.LayoutParams.WRAP_CONTENT);
    builder.apply();
  }

  /**
   * Differs from constrainPriceLeft only in the vertical anchor, which is the image's bottom edge
   * here. onBindViewHolder uses it whenever the comparison strip is hidden.
   */
  private void constrainPriceRight(ConstraintLayout itemLayout) {
    ConstraintTransitionBuilder.Builder builder = new ConstraintTransitionBuilder(itemLayout).beginBuilder();
    builder.removeViews(R.id.current_price);
    builder.alignBottomToBottom(R.id.current_price, R.id.product_img);
    builder.connectLeftToRight(R.id.current_price, R.id.product_img);
    builder.alignLeft(R.id.current_price, CommonUtil.dip2px(context, 8.0));
    builder.setSizeOf(R.id.current_price, ViewGroup.LayoutParams.WRAP_CONTENT);
    builder.apply();
  }

  private static void noopClick(View v) {
  }

}
