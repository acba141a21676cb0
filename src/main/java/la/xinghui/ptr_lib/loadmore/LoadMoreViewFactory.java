package la.xinghui.ptr_lib.loadmore;

import android.content.Context;
import android.view.View;

/**
 * Makes the footer a PtrFrameLayout shows under its list while load-more is enabled. The frame
 * puts the view at the end of a RecyclerAdapterWithHF and drives it through LoadMoreView.
 */
public interface LoadMoreViewFactory {

    LoadMoreView create(Context context);

    interface LoadMoreView {

        View getView();

        /** More pages exist; a tap on the view asks for the next one. */
        void showNormal();

        void showLoading();

        /** The last request failed; a tap on the view retries. */
        void showFail();

        /** No more pages. text replaces the default message when it is not null. */
        void showNoMore(String text);
    }
}
