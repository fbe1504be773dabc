package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Hands every response body to ApiInterceptor.interceptResponse (session-expiry check), leaving
 * the body readable for the caller.
 */
public class NetworkInterceptor implements Interceptor {

    private final ApiInterceptor apiInterceptor;

    public NetworkInterceptor(ApiInterceptor apiInterceptor) {
        this.apiInterceptor = apiInterceptor;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        String body = response.peekBody(Long.MAX_VALUE).string();
        return apiInterceptor.interceptResponse(body, chain, response);
    }
}
