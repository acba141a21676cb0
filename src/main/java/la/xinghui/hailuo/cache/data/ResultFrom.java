package la.xinghui.hailuo.cache.data;

/**
 * Where a cached request's result came from: the network, or the memory/disk cache.
 */
public enum ResultFrom {
    Remote,
    Cache
}
