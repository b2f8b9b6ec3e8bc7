/*
 * Builds one shared ApiService proxy whose requests go to AppConfig.BASE_URL plus a path
 * separator. The constructor first builds an OkHttp client with 10-second connect and read
 * timeouts, header and logging interceptors, a hostname check and HTTP/1.1 only, then wraps it in
 * Retrofit with Gson conversion and RxJava2 call adapters. The holder class creates this client on
 * the first getInstance call.
 */
package com.lanlaro.ct.api2;

import android.text.TextUtils;

import com.lanlaro.ct.AppConfig;
import com.lanlaro.ct.net.api.interceptor.RequestInterceptor;
import com.lanlaro.ct.util.DebugLog;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * @description 网络请求客户端，单例模式
 */
public class RetrofitClient {
    /**
     * Prefixes joined to ApiService paths, so "appv1" + "/login/login" gives "appv1/login/login",
     * which is resolved against BASE_URL.
     */
    static final String API_VERSION_1 = "appv1";
    static final String API_VERSION_2 = "appv2";
    //超时时间
    private static final int TIMEOUT_SECONDS = 10;
    //主机名黑名单，数组中的主机名校验失败
    private static String[] HOST_BLACKLIST = {};
    //服务器地址
    private static final String BASE_URL = AppConfig.BASE_URL + File.separator;  //正式服
    //接口实例
    private ApiService apiService;


    private RetrofitClient() {
        Retrofit retrofit = new Retrofit.Builder()
                .client(createOkHttpClient())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(BASE_URL)
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    //单例模式静态内部类
    private static class SingletonHolder {
        /**
         * Class initialization runs once, on first access, and the JVM serializes it, so only one
         * RetrofitClient is built even with concurrent callers; only its ApiService is kept.
         */
        private static final ApiService instance = new RetrofitClient().apiService;
    }

    /**
     * 获取单例
     */
    public static ApiService getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 获取一个配置好的OkHttpClient
     */
    private OkHttpClient createOkHttpClient() {
        // BODY level logs full request and response bodies through DebugLog under the tag "HTTP".
        HttpLoggingInterceptor.Level logLevel = HttpLoggingInterceptor.Level.BODY;   //请求/响应行 + 头 + 体
        //log日志拦截器
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String s) {
                DebugLog.logInfo("HTTP", "OkHttp====Message:" + s);
            }
        });
        logInterceptor.setLevel(logLevel);
        //构造OkHttpClient
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        builder.readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        //自定义头拦截器
        builder.addInterceptor(new RequestInterceptor());
        // Added after RequestInterceptor, so logged requests show any headers that interceptor
        // adds.
        builder.addInterceptor(logInterceptor);
        //主机名校验
        builder.hostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // A null or empty hostname is rejected before the blacklist lookup.
                if (TextUtils.isEmpty(hostname)) {
                    return false;
                }
                // A host passes only if it is absent from HOST_BLACKLIST and the platform default
                // verifier accepts it for this session; while the list is empty, the default
                // verifier alone decides.
                return !Arrays.asList(HOST_BLACKLIST).contains(hostname) //HOST_BLACKLIST内的主机，不能走HTTPS
                        && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        });
        // Limits connections to HTTP/1.1, so HTTP/2 is never negotiated.
        builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
        return builder.build();
    }
}
