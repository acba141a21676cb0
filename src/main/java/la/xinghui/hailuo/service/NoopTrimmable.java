package la.xinghui.hailuo.service;

import com.avoscloud.leanchatlib.utils.LogUtils;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;

/**
 * Registered with Fresco's trim registry; memory pressure is only logged, the caches trim
 * themselves.
 */
public enum NoopTrimmable implements MemoryTrimmable {
    INSTANCE;

    @Override
    public void trim(MemoryTrimType trimType) {
        LogUtils.d("memory trim: " + trimType);
    }
}
