/*
 * Adapts RefreshLoadListener to a PtrFrameLayout by forwarding each callback to the matching
 * layout method. The layout given at construction is used without a null check, so a null layout
 * fails on the first callback.
 */
package la.xinghui.hailuo.api.model.listener;

import la.xinghui.ptr_lib.PtrFrameLayout;

public class DefaultRefreshListener implements RefreshLoadListener {

    private PtrFrameLayout ptrFrameLayout;

    public DefaultRefreshListener(PtrFrameLayout ptrFrameLayout) {
        this.ptrFrameLayout = ptrFrameLayout;
    }

    @Override
    public void completeRefresh() {
        ptrFrameLayout.refreshComplete();
    }

    /**
     * The flag passes straight through; no state is kept here.
     */
    @Override
    public void enableLoadMore(boolean enable) {
            ptrFrameLayout.setLoadMoreEnable(enable);
    }

    @Override
    public void loadMoreCompleted(boolean hasMore, boolean isError) {
            // isError wins: on failure hasMore is ignored and loadMoreFail is called instead.
            if (isError)
                ptrFrameLayout.loadMoreFail();
            else
                ptrFrameLayout.loadMoreComplete(hasMore);
    }
}
