/*
 * Stateless RxJava function for flatMapIterable: it returns the given list itself as the Iterable,
 * so each record in an emitted list is then emitted on its own.
 */
package la.xinghui.hailuo.ui.download.detail.downloaded;

import io.reactivex.functions.Function;

import java.util.List;

import la.xinghui.repository.entity.DownloadRecord;

public final class CategoryListFlattener implements Function<List<DownloadRecord>, Iterable<DownloadRecord>> {
    public static final CategoryListFlattener INSTANCE = new CategoryListFlattener();

    private CategoryListFlattener() {
    }

    @Override
    public final Iterable<DownloadRecord> apply(List<DownloadRecord> list) throws Exception {
        return list;
    }
}
