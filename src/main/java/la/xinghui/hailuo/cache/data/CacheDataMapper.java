package la.xinghui.hailuo.cache.data;

/**
 * A result passed through RxCache: the data with the key it is stored under and where it came
 * from. Callers unwrap it with getData, after reading getFrom when the source matters.
 */
public class CacheDataMapper<T> {
    private final ResultFrom from;
    private final String key;
    private final T data;

    public CacheDataMapper(ResultFrom from, String key, T data) {
        this.from = from;
        this.key = key;
        this.data = data;
    }

    public ResultFrom getFrom() {
        return from;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "CacheDataMapper{from=" + from + ", key='" + key + "', data=" + data + "}";
    }
}
