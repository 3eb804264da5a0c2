/*
 * Stand-in for RxHttp, which is not served: a form POST sent with OkHttp, its JSON answer parsed
 * with Gson, as an Observable that runs on Schedulers.io(). Relative urls are resolved against the
 * base url, from the system property "rxhttp.baseUrl" (default http://localhost:8080/).
 */
package rxhttp.wrapper.param;

import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RxHttp {
    private static final String TAG = "RxHttp";
    private static OkHttpClient client = new OkHttpClient();
    private static boolean debug;
    private static boolean logBody;

    private final String url;
    private final FormBody.Builder form = new FormBody.Builder();

    private RxHttp(String url) {
        this.url = url;
    }

    public static void init(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    /**
     * debug logs each request and its status; logBody also logs the answer's text.
     */
    public static void setDebug(boolean debug, boolean logBody) {
        RxHttp.debug = debug;
        RxHttp.logBody = logBody;
    }

    public static RxHttp postForm(String url) {
        return new RxHttp(url);
    }

    public RxHttp add(String key, Object value) {
        form.add(key, String.valueOf(value));
        return this;
    }

    /**
     * Sends the request on subscription; emits the parsed answer, or an error for a failed call,
     * a status other than 2xx, or an empty answer.
     */
    public <T> Observable<T> asClass(Class<T> type) {
        return Observable.fromCallable(() -> {
            HttpUrl httpUrl = HttpUrl.get(System.getProperty("rxhttp.baseUrl", "http://localhost:8080/")).resolve(url);
            if (httpUrl == null) {
                throw new IOException("bad url: " + url);
            }
            Request request = new Request.Builder().url(httpUrl).post(form.build()).build();
            try (Response response = client.newCall(request).execute()) {
                ResponseBody body = response.body();
                String text = body == null ? "" : body.string();
                if (debug) {
                    Log.d(TAG, "POST " + httpUrl + " -> " + response.code() + (logBody ? " " + text : ""));
                }
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + httpUrl);
                }
                T result = new Gson().fromJson(text, type);
                if (result == null) {
                    throw new IOException("empty answer from " + httpUrl);
                }
                return result;
            }
        }).subscribeOn(Schedulers.io());
    }
}
