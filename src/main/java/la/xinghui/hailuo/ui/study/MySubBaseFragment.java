package la.xinghui.hailuo.ui.study;

import android.os.Bundle;

import la.xinghui.hailuo.ui.base.BaseFragment;

/**
 * Base of the "my" study lists. listType comes from the "LIST_TYPE" argument (0 when absent) and
 * is sent with each list request. An empty list is asked for again on every resume, and the
 * base reload goes to retryLoad.
 */
public abstract class MySubBaseFragment extends BaseFragment {
    protected int listType;

    /**
     * Arguments for a subclass instance with the given list type.
     */
    protected static Bundle createArguments(int listType) {
        Bundle args = new Bundle();
        args.putInt("LIST_TYPE", listType);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            listType = getArguments().getInt("LIST_TYPE", 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewCreated && isDataEmpty()) {
            refreshLectures();
        }
    }

    @Override
    protected void onReload() {
        retryLoad();
    }

    protected abstract void retryLoad();

    protected abstract boolean isDataEmpty();

    protected abstract void refreshLectures();
}
