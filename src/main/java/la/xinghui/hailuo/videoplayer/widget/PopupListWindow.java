/*
 * Wraps a RecyclerView list in a wrap-content popup that has its own background and animation
 * style and closes on outside touches. The popup is positioned against an anchor view through
 * RelativePopupWindow.
 */
package la.xinghui.hailuo.videoplayer.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import la.xinghui.hailuo.videoplayer.R;

public class PopupListWindow extends RelativePopupWindow{
    private Context context;
    private View contentView;
    private RecyclerView listView;

    /**
     * initViews must run before setAdapter can be used, because setAdapter needs the listView and
     * contentView that initViews assigns.
     */
    public PopupListWindow(Context context) {
        super(context);
        this.context = context;
        initViews(context);
        setupWindow();
    }

    private void initViews(Context context) {
        contentView = View.inflate(context, R.layout.popup_window_list_view, null);
        listView = contentView.findViewById(R.id.poplistView);
        listView.setLayoutManager(new LinearLayoutManager(context));
        setContentView(contentView);
    }

    private void setupWindow() {
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setAnimationStyle(R.style.PopWindowStyle);
        this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.speed_popwindow_bg));
        this.setOutsideTouchable(true);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        listView.setAdapter(adapter);
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        contentView.getMeasuredHeight();//包括padding和子控件
        contentView.getMeasuredWidth();
    }

    /**
     * Passes false for the visualize flag, so the position is computed in window coordinates and
     * shown with showAtLocation, with clipping turned off.
     */
    public void showPopup(View parent) {
        // above the anchor, centered horizontally
        showRelativeTo(parent, 1, 0, false);
    }
}
