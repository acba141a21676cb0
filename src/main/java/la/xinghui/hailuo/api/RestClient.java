/*
 * Builds the app's Retrofit API clients over OkHttp with Gson and RxJava 2, and holds one lazily
 * created shared instance. The constructor reads the request headers once through
 * buildRequestHeaders and hands them to a BaseInterceptor, and resetHeaders rebuilds the shared
 * instance so they are read again. Callers get service interfaces through create or the typed
 * getters, then pass the observables through applySchedulers. That runs the call on an IO thread,
 * delivers on the main thread and turns a null body into an APIException.
 * createShortTimeoutService builds a separate fail-fast client.
 */
package la.xinghui.hailuo.api;

import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import la.xinghui.hailuo.api.service.AlbumService;
import la.xinghui.hailuo.api.service.ContactService;
import la.xinghui.hailuo.api.service.DiscoveryService;
import la.xinghui.hailuo.api.service.HomeService;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.api.service.LiveService;
import la.xinghui.hailuo.api.service.LoginService;
import la.xinghui.hailuo.api.service.MessageService;
import la.xinghui.hailuo.api.service.OrgService;
import la.xinghui.hailuo.api.service.StatsService;
import la.xinghui.hailuo.api.service.TagService;
import la.xinghui.hailuo.api.service.TeamService;
import la.xinghui.hailuo.api.service.UserProfileService;
import la.xinghui.hailuo.api.service.UserService;
import la.xinghui.hailuo.api.service.VcardOperService;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.util.ApiUrls;
import la.xinghui.hailuo.util.DeviceIdProvider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestClient {
    public static final String HEADER_APP_VERSION = "X-APP-VERSION";
    public static final String TOKEN_KEY = "X-AUTH-TOKEN";
    public static final String USER_AGENT = "User-Agent";
    public static final String DEVICE_ID = "Device-Id";

    public static final String OS_PREFIX = "Android_";

    private OkHttpClient okHttpClient;
    private Retrofit retrofit;
    /**
     * Shared instance from getInstance(); volatile so the double-checked lock publishes a fully
     * built client to other threads.
     */
    private static volatile RestClient INSTANCE;

    /**
     * Reads the stored token, app version, user agent and device id at call time. With no stored
     * token the token header is left out entirely, while a missing device id is sent as an empty
     * string. The version header is the OS prefix plus the version, e.g. a version of 2.3.1 gives
     * Android_2.3.1.
     */
    public static Map<String, String> buildRequestHeaders() {
        Map<String, String> headers = new HashMap<>();
        String token = AppPreferences.createDefault(App.instance).getUserToken();
        if (token != null) {
            headers.put(TOKEN_KEY, token);
        }

        headers.put(HEADER_APP_VERSION, OS_PREFIX + Utils.getVersion(App.instance));
        headers.put(USER_AGENT, Utils.buildUserAgent(App.instance));
        UUID deviceId = new DeviceIdProvider(App.instance).getDeviceId();
        headers.put(DEVICE_ID, deviceId == null ? "" : deviceId.toString());
        return headers;
    }

    /**
     * Same as buildRequestHeaders but without looking up or sending a Device-Id header.
     */
    public static Map<String, String> buildRequestHeadersWithNoDeviceId () {
        Map<String, String> headers = new HashMap<>();
        String token = AppPreferences.createDefault(App.instance).getUserToken();
        if (token != null) {
            headers.put(TOKEN_KEY, token);
        }

        headers.put(HEADER_APP_VERSION, OS_PREFIX + Utils.getVersion(App.instance));
        headers.put(USER_AGENT, Utils.buildUserAgent(App.instance));
        return headers;
    }

    /**
     * Writes a map as a JSON object keyed by each key's toString(). Null values become explicit
     * JSON nulls, and other values are serialized by their runtime class rather than the map's
     * declared value type.
     */
    public static class MapSerializer implements JsonSerializer<Map<?, ?>> {
        public final JsonElement serialize(Map<?, ?> value, Type type,
                                           JsonSerializationContext context) {
            JsonObject object = new JsonObject();
            for (Object key : value.keySet()) {
                Object item = value.get(key);
                JsonElement element = item == null ? JsonNull.INSTANCE : context.serialize(item, item.getClass());
                object.add(key.toString(), element);
            }
            return object;
        }
    }

    /**
     * Default target is the versioned API URL from ApiUrls.
     */
    private RestClient() {
        this(ApiUrls.getVersionedApiUrl());
    }

    /**
     * Upstream work is subscribed on the IO scheduler and observed on the main thread. The flatMap
     * into flatResponse, and whatever the caller subscribes, therefore run on the main thread.
     */
    public <T> Observable<T> applySchedulers(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<T, Observable<T>>() {
                    @Override
                    public Observable<T> apply(T t) {
                        return flatResponse(t);
                    }
                });
    }

    /**
     * Wraps one response in an observable: a non-null value is emitted and then completed, and
     * null becomes an APIException error. The isDisposed checks skip emitting once the subscriber
     * has gone.
     */
    public <T> Observable<T> flatResponse(final T response) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) {
                if (response != null) {
                    if (!emitter.isDisposed()) {
                        emitter.onNext(response);
                    }

                    if (!emitter.isDisposed()) {
                        emitter.onComplete();
                    }

                } else {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new APIException("自定义异常类型", "解析json错误或者服务器返回空的json"));
                    }
                }
            }
        });
    }

    /**
     * Starts from the settings of the shared YjOkHttpFactory client, so timeouts and TLS setup
     * come from there, and adds the header interceptor. Date fields go through TimestampConverter.
     */
    private RestClient(String apiUrl) {
        OkHttpClient.Builder clientBuilder = YjOkHttpFactory.create().newBuilder();
        clientBuilder.addInterceptor(new BaseInterceptor(buildRequestHeaders()));
        okHttpClient = clientBuilder.build();
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new TimestampConverter()).create();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.client(okHttpClient);
        builder.addConverterFactory(GsonConverterFactory.create(gson));
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.baseUrl(apiUrl);
        //create retrofit
        retrofit = builder.build();
    }

    /**
     * The unsynchronized read is the fast path, and the second null check under the lock stops two
     * threads from each building a client.
     */
    public static RestClient getInstance() {
        if (INSTANCE == null) {
            synchronized (RestClient.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RestClient();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Builds a fresh client for another base URL on every call, without caching it and without
     * touching the shared instance.
     */
    public static RestClient getInstance(String apiUrl) {
        return new RestClient(apiUrl);
    }

    /**
     * One-off client that gives up after 2 seconds for the whole call and does not retry failed
     * connections. It takes its headers from buildRequestHeaders at this call and targets the
     * versioned API URL. If the TLS socket factory cannot be built, the error is logged and sent
     * to the crash reporter, and OkHttp's default factory is used.
     */
    public static <S> S createShortTimeoutService(Class<S> serviceClass){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        try {
            builder.sslSocketFactory(YjOkHttpFactory.getSSLSocketFactory()) ;
        } catch (Exception e) {
            LogUtils.logException(e);
            CrashReport.postCatchedException(e);
        }
        builder.retryOnConnectionFailure(false);
        builder.callTimeout(2000, TimeUnit.MILLISECONDS);
        builder.addInterceptor(new BaseInterceptor(buildRequestHeaders()));
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        builder.addInterceptor(interceptor);
        OkHttpClient okHttpClient = builder.build();
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new TimestampConverter()).create();

        Retrofit.Builder mBuilder = new Retrofit.Builder();
        mBuilder.client(okHttpClient);
        mBuilder.addConverterFactory(GsonConverterFactory.create(gson));
        mBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        mBuilder.baseUrl(ApiUrls.getVersionedApiUrl());
        Retrofit mRetrofit = mBuilder.build();
        return mRetrofit.create(serviceClass);
    }

    /**
     * Creates an implementation of the given Retrofit service interface.
     *
     * @param service
     */
    public <T> T create(Class<T> service) {
        // A null interface is rejected here with a RuntimeException instead of reaching Retrofit.
        if (service == null) {
            throw new RuntimeException("Api service is null!");
        }
        return retrofit.create(service);
    }

    /**
     * Each typed getter builds a new proxy through create on every call.
     */
    public VcardOperService getCardRecService() {
        return create(VcardOperService.class);
    }

    public LoginService getLoginService() {
        return create(LoginService.class);
    }

    public UserService getUserService() {
        return create(UserService.class);
    }

    public UserProfileService getUserProfileService() {
        return create(UserProfileService.class);
    }

    public TagService getTagService() {
        return create(TagService.class);
    }

    public TeamService getTeamService() {
        return create(TeamService.class);
    }

    public MessageService getMessageService() {
        return create(MessageService.class);
    }

    public ContactService getContactService() {
        return create(ContactService.class);
    }

    public HomeService getHomeService() {
        return create(HomeService.class);
    }

    public DiscoveryService getDiscoveryService() {
        return create(DiscoveryService.class);
    }

    public LiveService getLiveService() {
        return create(LiveService.class);
    }

    public OrgService getOrgService() {
        return create(OrgService.class);
    }

    public AlbumService getAlbumService() {
        return create(AlbumService.class);
    }

    public LectureService getLectureService() {
        return create(LectureService.class);
    }

    public StatsService getStatsService() {
        return create(StatsService.class);
    }

    /**
     * Replaces the shared instance so the headers, including a changed token, are read again.
     * Clients and services already handed out keep the old headers.
     */
    public void resetHeaders() {
        INSTANCE = new RestClient();
    }

    /**
     * Error raised by flatResponse for a null response; code and message are free text, and
     * getMessage returns the message field.
     */
    public static class APIException extends Exception {
        public String code;
        public String message;

        public APIException(String code, String info) {
            this.code = code;
            this.message = info;
        }

        @Override
        public String getMessage() {
            return message;
        }
    }
}
