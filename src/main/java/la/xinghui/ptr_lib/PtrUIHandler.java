package la.xinghui.ptr_lib;

/**
 * Implemented by a header view that wants to follow the pull. A header given to
 * PtrFrameLayout.setHeaderView that implements this interface is told each state change.
 */
public interface PtrUIHandler {

    /** The header is back at its rest position and the frame is idle. */
    void onUIReset(PtrFrameLayout frame);

    /** A pull has started. */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    /** The refresh has begun; the handler's onRefreshBegin runs right after. */
    void onUIRefreshBegin(PtrFrameLayout frame);

    /** refreshComplete was called; the header is about to go back. */
    void onUIRefreshComplete(PtrFrameLayout frame);

    /**
     * The header moved. offset is how far the content is pulled down, refreshOffset the distance
     * at which a release starts a refresh.
     */
    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, int offset, int refreshOffset);
}
