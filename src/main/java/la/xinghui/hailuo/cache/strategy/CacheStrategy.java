package la.xinghui.hailuo.cache.strategy;

import java.lang.reflect.Type;

import io.reactivex.Observable;
import la.xinghui.hailuo.cache.RxCache;
import la.xinghui.hailuo.cache.data.CacheDataMapper;

/**
 * Decides how a request and its cached copy are combined. CacheStrategies has the usual ones.
 */
public interface CacheStrategy {
    <T> Observable<CacheDataMapper<T>> execute(RxCache rxCache, String key, Type type, Observable<T> source);
}
