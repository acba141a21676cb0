/*
 * Builds OkHttp clients with 15-second timeouts and a TLS socket factory from the platform's
 * default setup. create lazily builds one client and keeps it in a static field that later calls
 * return. createNew builds a body-logging client and stores it in that same field, so create
 * returns that client afterwards.
 */
package la.xinghui.hailuo.api;

import com.avoscloud.leanchatlib.utils.LogUtils;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class YjOkHttpFactory {

    public static final int CONNECT_TIMEOUT = 15;
    public static final int READ_TIMEOUT = 15;
    public static final int WRITE_TIMEOUT = 15;
    private static OkHttpClient okHttpClient;

    private YjOkHttpFactory() {

    }

    /**
     * If building fails, the exception is only logged and null is returned; the field stays null,
     * so the next call tries again.
     */
    public static OkHttpClient create() {
        if (okHttpClient == null) {
            try {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.sslSocketFactory(getSSLSocketFactory()) ;
                builder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
                builder.readTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
                builder.writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);
                HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
                builder.addInterceptor(interceptor);
                okHttpClient = builder.build();
            } catch (Exception e) {
                LogUtils.logException(e);
            }

        }
        return okHttpClient;
    }

    /**
     * Unlike create, this builds on every call, logs full request and response bodies as a network
     * interceptor and sets no write timeout. On failure it returns whatever client was stored
     * before, possibly null.
     */
    public static OkHttpClient createNew() {
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.sslSocketFactory(getSSLSocketFactory()) ;
            builder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
            builder.readTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addNetworkInterceptor(interceptor);
            okHttpClient = builder.build();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return okHttpClient;
    }

    /**
     * Builds a new TLS context on every call; the null key-manager argument also falls back to the
     * installed provider's default.
     */
    public static SSLSocketFactory getSSLSocketFactory() throws Exception {
        // default platform trust managers validate the server certificate chain
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, null, new SecureRandom());
        return sslContext.getSocketFactory();
    }
}
