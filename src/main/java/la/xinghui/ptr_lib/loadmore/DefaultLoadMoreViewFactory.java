/*
 * Builds the default load-more footer in code, with no layout resource: a horizontal row holding a
 * small spinner and one text line. Its four show methods switch the spinner on or off and swap the
 * message. Each create call returns a new, separate view.
 */
package la.xinghui.ptr_lib.loadmore;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import la.xinghui.ptr_lib.util.DensityUtils;

/**
 * The footer used when no factory is set: a small spinner and one line of text.
 */
public class DefaultLoadMoreViewFactory implements LoadMoreViewFactory {

    @Override
    public LoadMoreView create(Context context) {
        return new DefaultLoadMoreView(context);
    }

    /**
     * Holds the row and its two children so the show methods can change them after the row is in
     * the list; getView hands back that same row every time.
     */
    static class DefaultLoadMoreView implements LoadMoreView {
        private final LinearLayout root;
        private final ProgressBar progressBar;
        private final TextView textView;

        DefaultLoadMoreView(Context context) {
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setGravity(Gravity.CENTER);
            // The row is 48dp tall and as wide as the list; sizes go through dp2px so they follow
            // the screen density.
            root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(48)));
            // The third argument selects the platform's small spinner style.
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            int size = DensityUtils.dp2px(18);
            LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(size, size);
            barParams.rightMargin = DensityUtils.dp2px(8);
            root.addView(progressBar, barParams);
            textView = new TextView(context);
            textView.setTextSize(13);
            textView.setTextColor(Color.parseColor("#999999"));
            root.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Starting in the normal state keeps the spinner hidden until showLoading is called.
            showNormal();
        }

        @Override
        public View getView() {
            return root;
        }

        @Override
        public void showNormal() {
            progressBar.setVisibility(View.GONE);
            textView.setText("点击加载更多");
        }

        @Override
        public void showLoading() {
            progressBar.setVisibility(View.VISIBLE);
            textView.setText("正在加载...");
        }

        @Override
        public void showFail() {
            progressBar.setVisibility(View.GONE);
            textView.setText("加载失败，点击重试");
        }

        @Override
        public void showNoMore(String text) {
            progressBar.setVisibility(View.GONE);
            // A null text falls back to the built-in message; an empty string is shown as given.
            textView.setText(text != null ? text : "没有更多了");
        }
    }
}
