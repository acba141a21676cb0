/*
 * Adapts a list of download records for flatMapIterable by returning the same list unchanged. The
 * class holds no state, so one shared INSTANCE serves every call.
 */
package la.xinghui.hailuo.ui.download.detail;

import io.reactivex.functions.Function;

import java.util.List;

import la.xinghui.repository.entity.DownloadRecord;

public final class ListToIterableMapper implements Function<List<DownloadRecord>, Iterable<? extends DownloadRecord>> {
    public static final ListToIterableMapper INSTANCE = new ListToIterableMapper();

    private ListToIterableMapper() {
    }

    @Override
    public final Iterable<DownloadRecord> apply(List<DownloadRecord> it) {
        return it;
    }
}
