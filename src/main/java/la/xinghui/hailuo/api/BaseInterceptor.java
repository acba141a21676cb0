/*
 * Runs on each outgoing request: it copies the request into a builder, sets each header from the
 * map given at construction, moves a default-chat-host address onto the configured chat host when
 * the two differ, and passes the rebuilt request down the chain.
 */
package la.xinghui.hailuo.api;

import java.io.IOException;
import java.util.Map;

import la.xinghui.hailuo.api.service.MessageService;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the fixed headers RestClient builds to every request. A request for the default chat host
 * goes to MessageService.CHAT_HOST instead when that setting points elsewhere.
 */
public class BaseInterceptor implements Interceptor {
    private final Map<String, String> headers;

    public BaseInterceptor(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        // A null map skips the headers; header() replaces any value of the same name already on
        // the request instead of adding a second one.
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
        }
        String url = request.url().toString();
        // The host test is a plain string prefix, so scheme and case must match exactly; the rest
        // of the URL, path and query included, is appended unchanged after CHAT_HOST.
        if (!MessageService.CHAT_HOST.equals(MessageService.DEFAULT_CHAT_HOST)
                && url.startsWith(MessageService.DEFAULT_CHAT_HOST)) {
            HttpUrl redirected = HttpUrl.parse(MessageService.CHAT_HOST
                    + url.substring(MessageService.DEFAULT_CHAT_HOST.length()));
            // If the joined string does not parse as a URL, the request keeps its original
            // address.
            if (redirected != null) {
                builder.url(redirected);
            }
        }
        return chain.proceed(builder.build());
    }
}
