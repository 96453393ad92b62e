package com.renvetix.client.api;

import android.text.TextUtils;

import com.fitsleep.sunshinelibrary.utils.AppInfoUtils;
import com.fitsleep.sunshinelibrary.utils.PreferenceUtils;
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
import retrofit2.adapter.rxjava2.g;

public class ApiClient {
    private static final String     API_URL     = "http://api.lockservice.example:8080/service/";
    private static OkHttpClient httpClient = new OkHttpClient.Builder().a(new Interceptor() {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request original = chain.request();
            // Request customization: add request headers
            Request.Builder requestBuilder = original.newBuilder();

            App.getInstance().getDaoSession().getUserBeanDao().loadAll();

            if (!TextUtils.isEmpty(PreferenceUtils.getString(App.getInstance(), "com.renvetix.via.APP_TOKEN"))) {
                requestBuilder.b("token", PreferenceUtils.getString(App.getInstance(), "com.renvetix.via.APP_TOKEN"));
            }
            requestBuilder.b("clientType","Android");
            Locale locale = App.getInstance().getApplicationContext().getResources().getConfiguration().locale;
            requestBuilder.b("language",locale.getLanguage()+"-"+locale.getCountry());
            requestBuilder.b("phoneModel",android.os.Build.MODEL);
            requestBuilder.b("osVersion",android.os.Build.VERSION.RELEASE);
            requestBuilder.b("appVersion", AppInfoUtils.getInstance(App.getInstance()).getVersionName());
            Request request = requestBuilder.build();
            return chain.proceed(request);
        }
    }).a(
            new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC)
    )
            .a(30, TimeUnit.SECONDS)
            .b(30, TimeUnit.SECONDS)
            .build();

    private static ApiService apiService = new Retrofit.Builder()
            .baseUrl(API_URL)
            .addConverterFactory(retrofit2.a.a.a.a())
            .addCallAdapterFactory(g.a()).client(httpClient).build()
            .create(ApiService.class);

    public static ApiService getApiService() {
        return apiService;
    }
}
