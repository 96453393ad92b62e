/*
 * Builds one shared Retrofit service for the lock backend, whose OkHttp client stamps every
 * outgoing request with device and session headers before logging it. The first interceptor copies
 * each request and adds the stored token, client type, UI locale, device model, OS release and app
 * version headers. A basic logging interceptor runs after it, so the logged request already
 * carries those headers. The static fields are set up once at class load, and callers only reach
 * the service through getApiService.
 */
package com.renvetix.client.api;

import android.text.TextUtils;

import com.fitsleep.sunshinelibrary.utils.PreferenceUtils;
import com.fitsleep.sunshinelibrary.utils.VersionUtils;
import com.renvetix.y.app.App;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {
    /**
     * The base URL can be overridden with the "api.url" system property; otherwise the built-in
     * default is used, and Retrofit requires it to end with "/".
     */
    private static final String     API_URL     = System.getProperty("api.url", "http://api.lockservice.example:8080/service/");
    private static OkHttpClient httpClient = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request original = chain.request();
            // Request customization: add request headers
            Request.Builder requestBuilder = original.newBuilder();

            App.getInstance().getDaoSession().getUserBeanDao().loadAll();

            // The token header is added only when a non-empty token is stored under this
            // preference key, so calls made before login go out without it.
            if (!TextUtils.isEmpty(PreferenceUtils.getString(App.getInstance(), "com.renvetix.via.APP_TOKEN"))) {
                requestBuilder.addHeader("token", PreferenceUtils.getString(App.getInstance(), "com.renvetix.via.APP_TOKEN"));
            }
            requestBuilder.addHeader("clientType","Android");
            Locale locale = App.getInstance().getApplicationContext().getResources().getConfiguration().locale;
            // Language and country are joined with a dash, so an English/US locale gives "en-US";
            // a locale without a country gives "en-".
            requestBuilder.addHeader("language",locale.getLanguage()+"-"+locale.getCountry());
            requestBuilder.addHeader("phoneModel",android.os.Build.MODEL);
            requestBuilder.addHeader("osVersion",android.os.Build.VERSION.RELEASE);
            requestBuilder.addHeader("appVersion", VersionUtils.getVersionName(App.getInstance()));
            Request request = requestBuilder.build();
            return chain.proceed(request);
        }
    }).addInterceptor(
            new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC)
    )
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Retrofit asks converters in the order they were added, so String bodies go to the scalars
     * converter and every other type falls through to Gson.
     */
    private static ApiService apiService = new Retrofit.Builder()
            .baseUrl(API_URL)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).client(httpClient).build()
            .create(ApiService.class);

    /**
     * Every caller gets the same service instance and so shares one OkHttp client, interceptor
     * chain and connection pool.
     */
    public static ApiService getApiService() {
        return apiService;
    }
}
