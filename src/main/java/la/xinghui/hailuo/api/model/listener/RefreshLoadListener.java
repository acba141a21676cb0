/*
 * Callbacks that end a refresh and report load-more state to a list.
 */
package la.xinghui.hailuo.api.model.listener;

public interface RefreshLoadListener {

    void completeRefresh();
    void enableLoadMore(boolean loadMore);
    void loadMoreCompleted(boolean hasMore, boolean isError);

}
