/*
 * Every call to get returns the same MemoryCacheParams object passed in at construction, so Fresco
 * always reads the same limits.
 */
package la.xinghui.hailuo.service;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

/**
 * Supplies Fresco's bitmap memory cache with fixed parameters.
 */
public class SourceSupplier implements Supplier<MemoryCacheParams> {
    private final MemoryCacheParams params;

    public SourceSupplier(MemoryCacheParams params) {
        this.params = params;
    }

    @Override
    public MemoryCacheParams get() {
        return params;
    }
}
