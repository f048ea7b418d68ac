// Stand-in for xUtils 2 (not served by any registry): a real HTTP request off the main thread,
// answered on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    @SuppressWarnings("unchecked")
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params,
                         final RequestCallBack<T> callBack) {
        String query = params.getQueryString();
        final String fullUrl = query.isEmpty() ? url : url + "?" + query;
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(fullUrl).openConnection();
                connection.setRequestMethod(method.name());
                int code = connection.getResponseCode();
                // A status outside 200–299 reaches onFailure with only the text "HTTP " and the
                // code, whereas the library's exception also carries the status code itself.
                if (code / 100 != 2) {
                    main.post(() -> callBack.onFailure(new HttpException("HTTP " + code), "HTTP " + code));
                    return;
                }
                String body;
                try (InputStream in = connection.getInputStream()) {
                    body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                main.post(() -> callBack.onSuccess(new ResponseInfo<>((T) body)));
            } catch (IOException e) {
                main.post(() -> callBack.onFailure(new HttpException(e.toString()), e.toString()));
            }
        });
    }
}
