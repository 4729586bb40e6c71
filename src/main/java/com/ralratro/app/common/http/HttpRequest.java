/*
 * A lazily built singleton that owns one Retrofit instance, plus URL constants and format
 * templates for API and H5 pages. getUrl picks the base URL, and init builds the client once,
 * adding a header interceptor always and a logging interceptor when isDebug is true. create then
 * yields service proxies. isDebug returns false, so the non-debug URLs are chosen and no logging
 * interceptor is added.
 */
package com.ralratro.app.common.http;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.ralratro.app.common.http.interceptor.HeadersInterceptor;
import com.ralratro.app.common.http.interceptor.RequestLogInterceptor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class HttpRequest {

    private static final String BASEURL = "http://app-api.school.example/";
    private static final String DEBUGURL = "http://test1-app-api.school.example/";

    private static final String BASE_H5_URL = "http://app-h5.school.example/";
    private static final String TEST_H5_URL = "http://test1-app-h5.school.example/";
    private static final String WEBURL = "http://test-app-h5.school.example/";

    public static final String INVITE_FRIEND_URL = "addFriends.html?parentId=";

    public static final String URL_INVITE_FRIEND = BASE_H5_URL + "download.html";

    /**
     * Computed once at class load, while getHomeUrl builds the same template on each call. Fill it
     * with String.format in order, a %s token and then three %d ints: ("abc", 1, 2, 3) gives
     * token=abc&stealParentId=1&schoolType=2&studentId=3.
     */
    public static final String HOME_URL = getH5Url() + "home.html?token=%s&stealParentId=%d&schoolType=%d&studentId=%d";

    public static final String URL_SHARE_HELP = BASE_H5_URL + "friendsHelp.html?";

    public static final String URL_TRAVEL = BASE_H5_URL + "travelMap.html";

    public static final String REWARD_RULER = BASE_H5_URL + "rewardArgeement.html";
    public static final String RANK_RULER = BASE_H5_URL + "rankingArgeement.html";
    public static final String SIGN_IN_RULER = BASE_H5_URL + "signInArgeement.html";

    public static final String USER_AGREEMENT = BASE_H5_URL + "agreeMent.html";
    public static final String USER_SECRET_DECLARE = BASE_H5_URL + "concealArgeement.html";
    public static final String USER_SECRET_AGREEMENT = BASE_H5_URL + "secretArgeement.html";

    public static final String COMPARE_DESC = BASE_H5_URL + "aboutUs.html";
    public static final String USER_SECRET_POLICY = BASE_H5_URL + "secretPolicy.html";

    /**
     * Relative templates; callers join them with a base URL and fill them with String.format,
     * matching each %d with an integer and each %s with a string.
     */
    public static final String MILESTONE_ARCHIVES_MORE = "/milestoneArchivesMore.html?studentId=%d&schoolType=%d&studentSource=%d&token=%s&summaryId=%d";

    public static final String STAGE_REVIEW = "stageReview.html?studentId=%d&studentSource=%d&token=%s";
    public static final String COURSE_RECORD = "courseRocord.html?token=%s&studentSource=%d&studentId=%d";

    public static final String JDSS_URL = BASE_H5_URL + "schoolManage.html?clothesId=";

    public static final String MANUAL_URL = BASE_H5_URL + "healthControl.html?clothesId=";

    public static final String OFFICIAL_WEBSITE = "http://www.school.example/";

    private static final String DEBUG = "DEBUG";

    /**
     * volatile so other threads see a fully built instance under double-checked locking.
     */
    private static volatile HttpRequest instance;

    private Retrofit retrofit;
    /**
     * Boxed so that null means not yet synced.
     */
    private static Boolean isDebug;

    private HttpRequest() {
        init();
    }

    public static HttpRequest getInstance() {
        if (instance == null) {
            synchronized (HttpRequest.class) {
                // The second check inside the lock stops two threads that both saw null from
                // building two instances.
                if (instance == null) {
                    instance = new HttpRequest();
                }
            }
        }
        return instance;
    }

    public static void syncIsDebug(Context context) {
        if (isDebug == null) {
            // Set once from the FLAG_DEBUGGABLE bit; later calls keep the first value.
            isDebug = context.getApplicationInfo() != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
    }

    /**
     * Retrofit rejects a base URL whose path does not end in '/', so the api.url property must end
     * with one.
     */
    public static String getUrl() {
        // 设置了 api.url（本机的 API 服务）时用它
        if (System.getProperty("api.url") != null) return System.getProperty("api.url");
        if (isDebug()) {
            return DEBUGURL;
        } else {
            return BASEURL;
        }
    }

    public static String getH5Url() {
        if (isDebug()) {
            return TEST_H5_URL;
        } else {
            return BASE_H5_URL;
        }
    }

    public static String getWebUrl(String url) {
        // Prefixes WEBURL whatever isDebug returns.
        return WEBURL + url;
    }

    public static String getHomeUrl() {
        return getH5Url() + "home.html?token=%s&stealParentId=%d&schoolType=%d&studentId=%d";
    }

    public static String getJdssUrl() {
        return getH5Url() + "schoolManage.html?clothesId=";
    }

    public static String getManualUrl() {
        return getH5Url() + "healthControl.html?clothesId=";
    }

    private void init() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new HeadersInterceptor());
        if (isDebug()) {
            builder.addInterceptor(new RequestLogInterceptor());
        }
        // The base URL is read once here, so later changes to api.url do not affect the singleton.
        // Retrofit uses the first converter that accepts a type, so scalars handle String and
        // primitive bodies before Gson sees them. The RxJava2 adapter lets service methods return
        // Observables.
        retrofit = new Retrofit.Builder()
                .baseUrl(getUrl())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(builder.build())
                .build();
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    public static boolean isDebug() {
        return false;
    }

}
