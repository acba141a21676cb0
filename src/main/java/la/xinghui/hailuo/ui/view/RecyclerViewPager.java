/*
 * Turns a RecyclerView into a horizontal pager. A horizontal LinearLayoutManager with
 * PagerSnapHelper snaps one item into place per swipe, and a divider goes between items. A scroll
 * listener compares the first visible position with currentPosition and reports each change to an
 * optional PageChangeListener. setCurrentItem jumps to a page and reports it directly.
 */
package la.xinghui.hailuo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewPager extends RecyclerView {
    /**
     * Holds the last page reported. It is shared by the scroll listener and setCurrentItem, so
     * neither reports the same change twice.
     */
    private int currentPosition = 0;

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupPager();
    }

    private void setupPager() {
        // 创建水平布局的LinearLayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);

        // 使用PagerSnapHelper实现类似ViewPager的效果
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(this);

        addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.HORIZONTAL));

        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();

                    // findFirstVisibleItemPosition returns -1 when no item is shown. That is the
                    // value of ListView.INVALID_POSITION, so an empty list never triggers a
                    // callback.
                    if (currentPosition != firstVisibleItemPosition && firstVisibleItemPosition != ListView.INVALID_POSITION) {
                        currentPosition = firstVisibleItemPosition;

                        if (pageChangeListener != null) {
                            pageChangeListener.onPageSelected(currentPosition);
                        }
                    }
                }
            }
        });
    }

    /**
     * currentPosition is updated before the jump, so a later state change that finds this page
     * first does not report it again. The listener is called even if the position is unchanged.
     */
    public void setCurrentItem(int position) {
        this.currentPosition = position;
        LayoutManager manager = getLayoutManager();
        // The jump is immediate with no animation. The manager is the one set in setupPager unless
        // a caller replaced it.
        manager.scrollToPosition(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    private PageChangeListener pageChangeListener;

    public interface PageChangeListener {
        void onPageSelected(int position);
    }

    public void setOnPagerChageListener(PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

}
