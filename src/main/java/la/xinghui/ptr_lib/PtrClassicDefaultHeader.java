/*
 * Shows refresh progress as a small spinner beside grey text, switching both as the frame calls
 * the PtrUIHandler callbacks. Reset and prepare show the pull prompt, begin shows the spinner with
 * the refreshing text, and complete hides the spinner and shows the done text. While the finger
 * drags, the position callback flips the text between the pull and release prompts.
 */
package la.xinghui.ptr_lib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import la.xinghui.ptr_lib.util.DensityUtils;

/**
 * The header of PtrClassicFrameLayout: a spinner while refreshing and a line of text that follows
 * the pull.
 */
public class PtrClassicDefaultHeader extends LinearLayout implements PtrUIHandler {
    private final ProgressBar progressBar;
    private final TextView titleView;

    public PtrClassicDefaultHeader(Context context) {
        this(context, null);
    }

    public PtrClassicDefaultHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // The frame measures this header's height, margins included, and uses it as the pull
        // distance a release needs to start a refresh, so this minimum keeps that distance at 60dp
        // or more.
        setMinimumHeight(DensityUtils.dp2px(60));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        int size = DensityUtils.dp2px(20);
        LayoutParams barParams = new LayoutParams(size, size);
        barParams.rightMargin = DensityUtils.dp2px(8);
        addView(progressBar, barParams);
        titleView = new TextView(context);
        titleView.setTextSize(13);
        titleView.setTextColor(Color.parseColor("#999999"));
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // onUIReset ignores its frame argument, so passing null here is harmless and the header
        // starts in its idle look before any frame uses it.
        onUIReset(null);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        progressBar.setVisibility(View.GONE);
        titleView.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        progressBar.setVisibility(View.GONE);
        titleView.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        progressBar.setVisibility(View.VISIBLE);
        titleView.setText("正在刷新...");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        progressBar.setVisibility(View.GONE);
        titleView.setText("刷新完成");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, int offset, int refreshOffset) {
        // Only a live drag outside a refresh changes the text. Otherwise the refreshing or done
        // text stays in place while the header animates back. frame is dereferenced here, so this
        // callback needs a real frame.
        if (!isUnderTouch || frame.isRefreshing()) {
            return;
        }
        // With a 180px refresh offset, an offset of 200 shows the release prompt and an offset of
        // 120 shows the pull prompt.
        titleView.setText(offset >= refreshOffset ? "释放立即刷新" : "下拉刷新");
    }
}
