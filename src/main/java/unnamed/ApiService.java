package unnamed;

import com.veltato.shopping.bean.AccountListBean;
import com.veltato.shopping.bean.AccountWithdrawRecordListBean;
import com.veltato.shopping.bean.AdBean;
import com.veltato.shopping.bean.CompareAllListBean;
import com.veltato.shopping.bean.CouponJumpBean;
import com.veltato.shopping.bean.CouponListBean;
import com.veltato.shopping.bean.HomeCategoryBean;
import com.veltato.shopping.bean.HomeItemTopData;
import com.veltato.shopping.bean.HttpResult;
import com.veltato.shopping.bean.LimitTimeListBean;
import com.veltato.shopping.bean.LowPriceListBean;
import com.veltato.shopping.bean.ObtainCouponBean;
import com.veltato.shopping.bean.OrderDetailBean;
import com.veltato.shopping.bean.ParityDetail;
import com.veltato.shopping.bean.ProductDetail;
import com.veltato.shopping.bean.ProductListBean;
import com.veltato.shopping.bean.QuickSellListBean;
import com.veltato.shopping.bean.SearchResult;
import com.veltato.shopping.bean.SearchSuggestBean;
import com.veltato.shopping.bean.ShareDetailBean;
import com.veltato.shopping.bean.ShareH5Bean;
import com.veltato.shopping.bean.SignSuccessBean;
import com.veltato.shopping.bean.SplashResp;
import com.veltato.shopping.bean.TabBeanList;
import com.veltato.shopping.bean.UploadFileBean;
import com.veltato.shopping.bean.User;
import com.veltato.shopping.bean.UserWithDrawRecord;
import com.veltato.shopping.bean.VersionBean;
import com.veltato.shopping.bean.WalletBeanList;
import com.veltato.shopping.bean.WithDrawCardBeanList;
import com.veltato.shopping.ui.video.sell.bean.http.HttpSellGoodsVideo;
import com.veltato.shopping.ui.video.sell.bean.http.SingleSellGoodsVideo;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * The app's backend calls. Every call is a POST to "api/" plus the method name, form-encoded, and
 * answers JSON with a messageHeader {errcode, errmsg} (errcode 0 is success). The second String of
 * the list calls (list id, page id, cache key) goes as the field "listId". Calls whose path the
 * server hands out (module and coupon list APIs) take it as a @Url. Maps are Map<String, String>:
 * Retrofit takes no wildcard or type variable there.
 */
public interface ApiService {

    // Splash, ads, push, version

    @POST("api/getSplashAd")
    Observable<SplashResp> getSplashAd();

    @POST("api/getAdInfo")
    Observable<AdBean> getAdInfo();

    @FormUrlEncoded
    @POST("api/reportPushClick")
    Observable<HttpResult> reportPushClick(@Field("rid") String rid);

    @POST("api/getVersionInfo")
    Observable<VersionBean> getVersionInfo();

    // Home, categories, topics

    /** The home tabs, search hint words and the modules of one category ("" for the first tab). */
    @FormUrlEncoded
    @POST("api/getHomeCategories")
    Observable<HomeCategoryBean> getHomeCategories(@Field("categoryId") String categoryId);

    @POST
    Observable<HomeItemTopData> getHomeItemData(@Url String api);

    @FormUrlEncoded
    @POST
    Observable<ProductListBean> getProductList(@Url String api, @FieldMap Map<String, String> params, @Field("listId") String listId);

    @FormUrlEncoded
    @POST("api/getProductList")
    Observable<ProductListBean> getProductList(@FieldMap Map<String, String> params, @Field("listId") String listId);

    @FormUrlEncoded
    @POST("api/getProductList")
    Observable<ProductListBean> getProductList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/getLowPriceList")
    Observable<LowPriceListBean> getLowPriceList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/getQuickSellList")
    Observable<QuickSellListBean> getQuickSellList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/getLimitList")
    Observable<LimitTimeListBean> getLimitList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/buyLimit")
    Observable<HttpResult> buyLimit(@Field("lid") String lid, @Field("goodsId") String goodsId);

    // Search

    @POST("api/fetchTabList")
    Observable<TabBeanList> fetchTabList();

    @POST("api/getSuggestWords")
    Observable<SearchSuggestBean> getSuggestWords();

    @FormUrlEncoded
    @POST("api/getSearchSuggestions")
    Observable<SearchSuggestBean> getSearchSuggestions(@Field("keyword") String keyword);

    @FormUrlEncoded
    @POST("api/searchProducts")
    Observable<SearchResult> searchProducts(@FieldMap Map<String, String> params, @Field("listId") String pageId);

    @FormUrlEncoded
    @POST("api/searchCompareProducts")
    Observable<SearchResult> searchCompareProducts(@FieldMap Map<String, String> params, @Field("listId") String pageId);

    @FormUrlEncoded
    @POST("api/searchClipboard")
    Observable<SearchResult> searchClipboard(@Field("content") String content, @Field("pid") String pid);

    @FormUrlEncoded
    @POST("api/applyCompare")
    Observable<HttpResult> applyCompare(@Field("keyword") String keyword);

    // Product detail, recommendations, buying

    @FormUrlEncoded
    @POST("api/getProductDetail")
    Observable<ProductDetail> getProductDetail(@Field("itemId") String itemId, @Field("listId") String listId);

    /** The detail of a compared item, by its bj_id. */
    @FormUrlEncoded
    @POST("api/getProductDetail")
    Observable<ProductDetail> getProductDetail(@Field("bjId") String bjId);

    /** Products related to itemId, paged. */
    @FormUrlEncoded
    @POST("api/getItemRecommendList")
    Observable<ProductListBean> getItemRecommendList(@FieldMap Map<String, String> params, @Field("listId") String tag);

    /** Products of a topic (e.g. "new" for new users), paged. */
    @FormUrlEncoded
    @POST("api/getTopicProductList")
    Observable<ProductListBean> getTopicProductList(@FieldMap Map<String, String> params, @Field("listId") String tag);

    @FormUrlEncoded
    @POST("api/getShopProducts")
    Observable<ProductListBean> getShopProducts(@FieldMap Map<String, String> params, @Field("listId") String key);

    @POST("api/notifyBuyComplete")
    Observable<HttpResult> notifyBuyComplete();

    @FormUrlEncoded
    @POST("api/requestCoupon")
    Observable<CouponJumpBean> requestCoupon(@FieldMap Map<String, String> params);

    // Price comparison

    @FormUrlEncoded
    @POST("api/getParityDetail")
    Observable<ParityDetail> getParityDetail(@Field("bjId") String bjId);

    /** Banners and categories of the comparison page, or one category's items (cid). */
    @FormUrlEncoded
    @POST("api/getCompareAllList")
    Observable<CompareAllListBean> getCompareAllList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/getCompareProductList")
    Observable<ProductListBean> getCompareAllList(@FieldMap Map<String, String> params, @Field("listId") String cacheKey);

    // Login, user, profile, history

    /** A session for the user id given, or a guest session for "". */
    @FormUrlEncoded
    @POST("api/login")
    Observable<User> login(@Field("userId") String userId);

    /** Sends a 4-digit code to the phone; type is "login" or "bind". */
    @FormUrlEncoded
    @POST("api/sendVerifyCode")
    Observable<HttpResult> sendVerifyCode(@Field("phone") String phone, @Field("type") String type);

    @FormUrlEncoded
    @POST("api/loginBySms")
    Observable<User> loginBySms(@Field("phone") String phone, @Field("code") String code, @Field("type") String type);

    @FormUrlEncoded
    @POST("api/loginTaobao")
    Observable<User> loginTaobao(@FieldMap Map<String, String> params);

    @POST("api/getUserInfo")
    Observable<User> getUserInfo();

    @POST("api/logout")
    Observable<HttpResult> logout();

    @FormUrlEncoded
    @POST("api/bindMobile")
    Observable<HttpResult> bindMobile(@Field("phone") String phone, @Field("code") String code);

    @FormUrlEncoded
    @POST("api/bindWeixin")
    Observable<HttpResult> bindWeixin(@Field("code") String code);

    @FormUrlEncoded
    @POST("api/modifyNickname")
    Observable<HttpResult> modifyNickname(@Field("nickname") String nickname);

    /** Sets the avatar to a file sent before with uploadFile. */
    @FormUrlEncoded
    @POST("api/updateHeadImage")
    Observable<HttpResult> updateHeadImage(@Field("headimg") String headimg);

    @FormUrlEncoded
    @POST("api/getBrowseHistory")
    Observable<ProductListBean> getBrowseHistory(@FieldMap Map<String, String> params, @Field("listId") String listId);

    @POST("api/clearBrowseHistory")
    Observable<HttpResult> clearBrowseHistory();

    @Multipart
    @POST("api/uploadFile")
    Observable<UploadFileBean> uploadFile(@Part MultipartBody.Part file);

    // Wallet, withdrawal, Alipay, cash cards

    @POST("api/getAccountList")
    Observable<AccountListBean> getAccountList();

    /** Saves the user's Alipay account: realName, accountName. */
    @FormUrlEncoded
    @POST("api/bindAliPayAccount")
    Observable<HttpResult> bindAliPayAccount(@FieldMap Map<String, String> params);

    @POST("api/getWithdrawCards")
    Observable<WithDrawCardBeanList> getWithdrawCards();

    @POST("api/getWithdrawNotice")
    Observable<WithDrawCardBeanList> getWithdrawNotice();

    @POST("api/getSignStatus")
    Observable<SignSuccessBean> getSignStatus();

    @POST("api/signIn")
    Observable<SignSuccessBean> signIn();

    @FormUrlEncoded
    @POST("api/withdraw")
    Observable<HttpResult> withdraw(@Field("accountId") String accountId, @Field("cash") String cash, @Field("cardId") String cardId);

    /** The user's own withdrawals, paged. */
    @FormUrlEncoded
    @POST("api/getWithdrawRecords")
    Observable<AccountWithdrawRecordListBean> getWithdrawRecords(@Field("pageIndex") String pageIndex, @Field("pageSize") String pageSize);

    /** The latest withdrawals of all users, for the ticker. */
    @POST("api/getWithdrawTicker")
    Observable<UserWithDrawRecord> getWithdrawRecords();

    @POST("api/getWalletList")
    Observable<WalletBeanList> getWalletList();

    // Coupons

    /** The user's coupons of one status: "0" unused, "1" used, "2" expired. */
    @FormUrlEncoded
    @POST("api/getCouponList")
    Observable<CouponListBean> getCouponList(@FieldMap Map<String, String> params);

    /** The coupon the app gives away at start, if the user has not had it yet. */
    @POST("api/obtainCoupon")
    Observable<ObtainCouponBean> obtainCoupon();

    /** Claims the coupon coupon_id. */
    @FormUrlEncoded
    @POST("api/obtainCoupon")
    Observable<ObtainCouponBean> obtainCoupon(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Observable<ProductListBean> loadProductList(@Url String api, @FieldMap Map<String, String> params);

    // Orders

    @FormUrlEncoded
    @POST("api/getOrderList")
    Observable<OrderDetailBean> getOrderList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/getShareOrderList")
    Observable<OrderDetailBean> getShareOrderList(@FieldMap Map<String, String> params, @Field("listId") String tag);

    @FormUrlEncoded
    @POST("api/confirmReceipt")
    Observable<HttpResult> confirmReceipt(@Field("orderId") String orderId);

    // Sharing

    @FormUrlEncoded
    @POST("api/getShareH5")
    Observable<ShareH5Bean> getShareH5(@Field("itemId") String itemId);

    @FormUrlEncoded
    @POST("api/getTaobaoToken")
    Observable<ShareDetailBean> getTaobaoToken(@Field("itemId") String itemId);

    // Videos

    @FormUrlEncoded
    @POST("api/getSellGoodsVideoList")
    Observable<HttpSellGoodsVideo> getSellGoodsVideoList(@Field("pageIndex") int pageIndex, @Field("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("api/getSingleVideo")
    Observable<SingleSellGoodsVideo> getSingleVideo(@Field("videoId") String videoId);
}
