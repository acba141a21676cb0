/*
 * ViewPager whose height follows the page being shown. onMeasure measures the current page's view
 * at its natural height, then measures the pager again with that exact height. Selecting a page
 * requests a new layout, so the height is worked out again for the new page.
 */
package la.xinghui.hailuo.ui.view;

import android.app.Fragment;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class WrapContentViewPager extends ViewPager {

  public WrapContentViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    addOnPageChangeListener(new OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        requestLayout();
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
  }

  private int measureChildHeight(View view, int widthMeasureSpec) {
    // UNSPECIFIED lets the page report its natural height, which then becomes an EXACTLY spec for
    // the pager.
    view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    return MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), MeasureSpec.EXACTLY);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The first pass sets the measured width and lets the children exist; with no child yet, that
    // result stands.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    boolean heightWrapContent = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST;
    View child = getChildAt(0);
    if(child == null){
      return;
    }
    int width = getMeasuredWidth();
    if (heightWrapContent) {
      widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
    }
    int currentItemPos = getCurrentItem();
    // The adapter must return framework Fragments whose view already exists, otherwise the cast or
    // the measurement fails.
    View currentPosView = ((Fragment) getAdapter().instantiateItem(this, currentItemPos)).getView();
    heightMeasureSpec = measureChildHeight(currentPosView, widthMeasureSpec);
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

}
