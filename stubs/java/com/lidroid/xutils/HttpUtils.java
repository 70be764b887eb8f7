// Small working replacement for xUtils' HttpUtils: sends a GET or POST over HttpURLConnection on a
// background thread and reports the body text on the main thread (stubs/).
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "HttpUtils");
        t.setDaemon(true);
        return t;
    });

    public <T> void send(final HttpRequest.HttpMethod method, final String url,
                         final RequestParams params, final RequestCallBack<T> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try {
                final String body = request(method, url, params);
                main.post(() -> {
                    @SuppressWarnings("unchecked")
                    ResponseInfo<T> info = (ResponseInfo<T>) new ResponseInfo<String>(body);
                    if (callBack != null) callBack.onSuccess(info);
                });
            } catch (final HttpException e) {
                main.post(() -> {
                    if (callBack != null) callBack.onFailure(e, e.getMessage());
                });
            }
        });
    }

    private static String request(HttpRequest.HttpMethod method, String url, RequestParams params)
            throws HttpException {
        String fields = params == null ? "" : params.encodeFields();
        boolean post = method == HttpRequest.HttpMethod.POST;
        if (!post && fields.length() > 0) {
            url += (url.indexOf('?') >= 0 ? "&" : "?") + fields;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(toReachableUrl(url)).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod(method.name());
            if (post) {
                conn.setDoOutput(true);
                byte[] form = null;
                String boundary = null;
                if (params != null && params.hasFiles()) {
                    boundary = "----xutils" + System.nanoTime();
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                } else {
                    form = fields.getBytes(StandardCharsets.UTF_8);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    conn.setFixedLengthStreamingMode(form.length);
                }
                OutputStream out = conn.getOutputStream();
                try {
                    if (boundary != null) params.writeMultipart(out, boundary);
                    else out.write(form);
                } finally {
                    out.close();
                }
            }
            int code = conn.getResponseCode();
            if (code >= 300) {
                throw new HttpException(code, code + " " + conn.getResponseMessage());
            }
            return readText(conn.getInputStream());
        } catch (IOException e) {
            throw new HttpException(e);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /**
     * When https.proxyHost is set the requests go to a local replacement server that speaks only
     * plain HTTP, so an https:// URL is sent as http:// through that proxy.
     */
    static String toReachableUrl(String url) {
        if (System.getProperty("https.proxyHost") != null && url.regionMatches(true, 0, "https://", 0, 8)) {
            return "http://" + url.substring(8);
        }
        return url;
    }

    static byte[] readBytes(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) > 0) buf.write(b, 0, n);
            return buf.toByteArray();
        } finally {
            in.close();
        }
    }

    private static String readText(InputStream in) throws IOException {
        return new String(readBytes(in), StandardCharsets.UTF_8);
    }
}
