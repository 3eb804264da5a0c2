/*
 * Configures networking for the app. init builds an OkHttpClient that keeps cookies in a directory
 * under the external cache and uses 10-second connect, read and write timeouts. It registers that
 * client with RxHttp, turns on debug logging, and sets a response cache. init must run before
 * requests go through RxHttp, so they use this client. simpleClient is a separate client with
 * default settings.
 */
package com.frank.ffmpeg.util;

import android.app.Application;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.cookie.CookieStore;
import rxhttp.wrapper.param.RxHttp;

public class RxHttpManager {

    public static void init(Application application) {
        //设置Cookie
        File cookieDir = new File(application.getExternalCacheDir(), "RxHttpCookie");

        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
                //添加cookie 持久化,
                .cookieJar(new CookieStore(cookieDir));

        //建议使用全局一个OKClient对象，需要修改某个请求属性，可调用okClient.newBuilder()来生成一个新的okClient, 新okClient会共享原okClient的线程池和连接池
        OkHttpClient okClient = okHttpClientBuilder
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时
                .readTimeout(10, TimeUnit.SECONDS)//读取超时
                .writeTimeout(10, TimeUnit.SECONDS)//写入超时
                .build();
        RxHttp.init(okClient);
        // 开启调试日志
        RxHttp.setDebug(true, true);
        // Caching goes under the external cache dir with a 100000 size limit, but
        // CacheMode.ONLY_NETWORK makes requests go to the network by default.
        RxHttpPlugins.setCache(new File(application.getExternalCacheDir(), "RxHttpCache"),
                100000, CacheMode.ONLY_NETWORK);
        // Leaves the "time" parameter out of cache keys, so requests differing only in it share
        // one key.
        RxHttpPlugins.setExcludeCacheKeys("time");

    }

    /**
     * Built without the cookie store or timeouts above, so it shares nothing configured in init.
     */
    public static OkHttpClient simpleClient = new OkHttpClient.Builder()
            .build();
}
