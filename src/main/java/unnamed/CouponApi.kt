package unnamed

import com.veltato.shopping.bean.CouponJumpBean
import com.veltato.shopping.bean.SearchResult
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The shopping helper's backend calls (HttpClientManager), in the same form as ApiService: a
 * form-encoded POST to "api/" plus the method name, answered with a messageHeader.
 */
interface CouponApi {

    /** Finds the catalogue item that best matches a product title or word seen in a shop app. */
    @FormUrlEncoded
    @POST("api/search")
    fun search(@Field("keyword") word: String, @Field("pid") pid: String, @Field("from") from: String): Deferred<SearchResult>

    /** The coupon or buy link of an item, like ApiService.requestCoupon. */
    @FormUrlEncoded
    @POST("api/getCouponJump")
    fun getCouponJump(@Field("itemId") itemId: String?, @Field("seg") seg: String?, @FieldMap params: Map<String, String>): Deferred<CouponJumpBean>
}
