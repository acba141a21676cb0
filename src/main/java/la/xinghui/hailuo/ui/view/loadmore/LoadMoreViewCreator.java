package la.xinghui.hailuo.ui.view.loadmore;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avoscloud.leanchatlib.utils.PixelUtils;

import la.xinghui.ptr_lib.loadmore.LoadMoreViewFactory;

/**
 * Compact load-more footer for lists nested in another list: one line of small text, 36dp high,
 * that invites a tap for more rows, tells that it is loading, offers a retry after a failure, and
 * disappears once there is nothing more (unless a text is given for that case).
 */
public class LoadMoreViewCreator implements LoadMoreViewFactory {

    @Override
    public LoadMoreView create(Context context) {
        return new FooterView(context);
    }

    private static class FooterView implements LoadMoreView {
        private final TextView textView;

        FooterView(Context context) {
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setTextColor(Color.parseColor("#999999"));
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PixelUtils.dp2px(36)));
            showNormal();
        }

        @Override
        public View getView() {
            return textView;
        }

        @Override
        public void showNormal() {
            textView.setVisibility(View.VISIBLE);
            textView.setText("查看更多");
        }

        @Override
        public void showLoading() {
            textView.setVisibility(View.VISIBLE);
            textView.setText("正在加载...");
        }

        @Override
        public void showFail() {
            textView.setVisibility(View.VISIBLE);
            textView.setText("加载失败，点击重试");
        }

        @Override
        public void showNoMore(String text) {
            if (text == null) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(text);
            }
        }
    }
}
