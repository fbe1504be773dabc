// Stand-in for Chuck's com.readystatesoftware.chuck.ChuckInterceptor. The served library 1.1.0
// records each call through classes built on the old support library (its notification path loads
// an android.support.v7 AppCompatActivity subclass, and it needs cupboard and the design 25 res), so
// it cannot run beside androidx here. This one passes every call through unchanged.
package com.readystatesoftware.chuck;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ChuckInterceptor implements Interceptor {

    public ChuckInterceptor(Context context) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
