package la.xinghui.hailuo.cache.strategy;

import com.avoscloud.leanchatlib.utils.LogUtils;

import java.lang.reflect.Type;

import io.reactivex.Observable;
import la.xinghui.hailuo.cache.RxCache;
import la.xinghui.hailuo.cache.data.CacheDataMapper;

/**
 * The strategies RxCache callers pick from.
 */
public final class CacheStrategies {

    /**
     * The stored copy when there is one; otherwise the network, whose result is stored.
     */
    public static CacheStrategy cacheFirst() {
        return new CacheStrategy() {
            @Override
            public <T> Observable<CacheDataMapper<T>> execute(RxCache rxCache, String key, Type type, Observable<T> source) {
                return rxCache.<T>loadCache(key, type, false).switchIfEmpty(rxCache.loadRemote(key, source));
            }
        };
    }

    /**
     * The network, whose result is stored; when it fails, the stored copy, and the error only when
     * there is none.
     */
    public static CacheStrategy networkFirst() {
        return new CacheStrategy() {
            @Override
            public <T> Observable<CacheDataMapper<T>> execute(RxCache rxCache, String key, Type type, Observable<T> source) {
                return rxCache.loadRemote(key, source)
                        .onErrorResumeNext(error -> {
                            return rxCache.<T>loadCache(key, type, false).switchIfEmpty(Observable.error(error));
                        });
            }
        };
    }

    /**
     * Only the network; its result is still stored for the other strategies.
     */
    public static CacheStrategy networkOnly() {
        return new CacheStrategy() {
            @Override
            public <T> Observable<CacheDataMapper<T>> execute(RxCache rxCache, String key, Type type, Observable<T> source) {
                return rxCache.loadRemote(key, source);
            }
        };
    }

    /**
     * The stored copy at once, when there is one, then the network result. A network error after a
     * stored copy was shown is only logged.
     */
    public static CacheStrategy forFirstLoad() {
        return new CacheStrategy() {
            @Override
            public <T> Observable<CacheDataMapper<T>> execute(RxCache rxCache, String key, Type type, Observable<T> source) {
                return Observable.defer(() -> {
                    T cached = rxCache.read(key, type, false);
                    Observable<CacheDataMapper<T>> remote = rxCache.loadRemote(key, source);
                    if (cached == null) {
                        return remote;
                    }
                    return Observable.just(new CacheDataMapper<>(la.xinghui.hailuo.cache.data.ResultFrom.Cache, key, cached))
                            .concatWith(remote.onErrorResumeNext(error -> {
                                LogUtils.e("cache " + key + ": remote failed after cached result", error);
                                return Observable.<CacheDataMapper<T>>empty();
                            }));
                });
            }
        };
    }

    /**
     * A reload asks the network first and falls back to the stored copy.
     */
    public static CacheStrategy forReload() {
        return networkFirst();
    }

    /**
     * Cached lists show the stored copy first and are then refreshed from the network.
     */
    public static CacheStrategy forCachedList() {
        return forFirstLoad();
    }

    /**
     * The network first, falling back to the stored copy.
     */
    public static CacheStrategy defaultStrategy() {
        return networkFirst();
    }
}
