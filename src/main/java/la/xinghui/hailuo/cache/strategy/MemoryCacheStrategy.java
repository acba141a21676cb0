package la.xinghui.hailuo.cache.strategy;

import java.lang.reflect.Type;

import io.reactivex.Observable;
import la.xinghui.hailuo.cache.RxCache;
import la.xinghui.hailuo.cache.data.CacheDataMapper;

/**
 * Answers from the copy kept in memory during this process when there is one, without touching the
 * disk or the network; otherwise the network answers and is stored.
 */
public class MemoryCacheStrategy implements CacheStrategy {
    @Override
    public <T> Observable<CacheDataMapper<T>> execute(RxCache rxCache, String key, Type type, Observable<T> source) {
        return rxCache.<T>loadCache(key, type, true).switchIfEmpty(rxCache.loadRemote(key, source));
    }
}
