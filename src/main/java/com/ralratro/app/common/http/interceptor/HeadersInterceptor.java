/*
 * Rewrites each request passing through this interceptor before it goes on: it adds the stored
 * login type as a query parameter and sets the authorization, client type and app version headers.
 */
package com.ralratro.app.common.http.interceptor;

import com.ralratro.app.common.App;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.SpUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeadersInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        HttpUrl originalHttpUrl = original.url();

        // addQueryParameter appends rather than replaces, so a URL that already has loginType gets
        // a second one; 1 is sent when nothing is stored.
        HttpUrl url = originalHttpUrl.newBuilder()
                .addQueryParameter("loginType", String.valueOf(SpUtils.getInstance().get("loginType", 1)))
                .build();

        Request.Builder requestBuilder = original.newBuilder()
                .header("Authorization", SpUtils.getInstance().get("token_type", "")
                        + " " + SpUtils.getInstance().get("access_token", ""))
                .header("clientType", "android")
                .header("appVersion", AppUtils.getVersionName(App.getInstance()))
                .method(original.method(), original.body())
                .url(url);
        Request request = requestBuilder.build();
        return chain.proceed(request);
    }
}
