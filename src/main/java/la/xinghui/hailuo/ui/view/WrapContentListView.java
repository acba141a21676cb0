/*
 * List view that, when its layout height is wrap_content, measures itself tall enough for every
 * item instead of a limited height.
 */
package la.xinghui.hailuo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

public class WrapContentListView extends ListView {

  public WrapContentListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public WrapContentListView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }


  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int newHeightMeasureSpec = heightMeasureSpec;
    ViewGroup.LayoutParams params = getLayoutParams();
    // This needs layout params to be set already, because a null getLayoutParams would fail here.
    if (params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
      // A huge AT_MOST size lets the list measure all items; the shift by two keeps the value
      // inside a MeasureSpec's 30-bit size field.
      int customHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
      super.onMeasure(widthMeasureSpec, customHeightMeasureSpec);
    } else {
      super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }
  }
}
