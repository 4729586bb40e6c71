/*
 * Logs each request and its response in debug builds, after the response has come back. The
 * method, URL, request headers and request body go into one shared buffer, followed by the
 * response body on HTTP 200 or the code and message otherwise. The whole entry is written with
 * LogUtils.d in one call.
 */
package com.ralratro.app.common.http.interceptor;

import com.ralratro.app.common.http.HttpRequest;
import com.ralratro.app.common.utils.LogUtils;
import com.ralratro.app.common.utils.StringUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class RequestLogInterceptor implements Interceptor {
    /**
     * One buffer for all calls; intercept is synchronized and empties it first, so entries from
     * concurrent requests never mix or pile up.
     */
    private StringBuffer sBuffer = new StringBuffer();

    @Override
    public synchronized Response intercept(Chain chain) throws IOException {
        if (sBuffer.length() > 0) {
            sBuffer.delete(0, sBuffer.length());
        }
        Request request = chain.request();
        // The request proceeds before any logging, so logging never delays or alters what is sent,
        // and non-debug builds only pay for this check.
        Response response = chain.proceed(request);
        // peekBody() copies the body for logging and leaves the original body unread, so the
        // response is returned as it is.
        if (HttpRequest.isDebug()) {
            String url = request.url().toString();
            sBuffer.append(request.method())
                    .append(" ")
                    .append(url)
                    .append("\n");
            // URLs containing "upload" skip the header and body log, so a multipart file body is
            // never copied into memory as a string.
            if (!url.contains("upload")) {
                headersLog(request);
                bodyLog(request);
            }
            if (response.code() == HttpURLConnection.HTTP_OK) {
                if (response.body() != null) {
                    // Long.MAX_VALUE lets peekBody copy the entire response into memory, whatever
                    // its size.
                    sBuffer.append("请求体返回 : ")
                            .append(StringUtils.decode(response.peekBody(Long.MAX_VALUE).string()));
                }
            } else {
                sBuffer.append("请求体异常 : ")
                        .append(response.code())
                        .append(response.message());
            }
            LogUtils.d(sBuffer.toString());
        }

        return response;
    }

    private void headersLog(Request request) {
        Headers headers = request.headers();
        if (headers != null) {
            sBuffer.append("请求头 : ")
                    .append("\n");
            for (String key : headers.names()) {
                // 不在日志中输出令牌
                sBuffer.append(key)
                        .append(" : ")
                        .append("Authorization".equalsIgnoreCase(key) ? "***" : headers.get(key))
                        .append("\n");
            }
        }
    }

    /**
     * Serialises the body into an in-memory buffer and decodes it with the content type's charset,
     * or UTF-8 when none is given; a null or empty body adds nothing.
     */
    private void bodyLog(Request request) throws IOException {
        RequestBody body = request.body();
        if (body != null) {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            if (buffer.size() != 0) {
                Charset charset = StandardCharsets.UTF_8;
                if (body.contentType() != null) {
                    charset = body.contentType().charset(charset);
                }
                sBuffer.append("请求体 : ")
                        .append("\n")
                        .append(buffer.readString(charset))
                        .append("\n");
            }
        }
    }
}
