package la.xinghui.hailuo.ui.view.observablescrollview;

/**
 * Told about the scroll position of an observable scrolling view and about the touches that
 * move it.
 */
public interface ObservableScrollViewCallbacks {
    /**
     * scrollY is the distance scrolled from the top in pixels; firstScroll is true for the first
     * change after a touch started; dragging tells whether a finger is on the view.
     */
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
