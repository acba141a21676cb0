/*
 * Image banner for the user guide whose items are drawable resource ids, each shown in an inflated
 * guide item view. The bar stays visible on the last page. A page change listener tracks the drag
 * state in notDragging, so that a drag on the last page that ends without moving to another page
 * calls the registered OnJumpClickListener.
 */
package la.xinghui.hailuo.ui.entry;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.avoscloud.leanchatlib.R;
import com.flyco.banner.widget.Banner.BaseIndicatorBanner;

import la.xinghui.hailuo.util.UiUtils;

public class UserGuideBanner extends BaseIndicatorBanner<Integer, UserGuideBanner> {

  private OnJumpClickListener onJumpClickListener;

  /**
   * Set to false when a drag begins, and to true when the pager settles or goes idle.
   */
  private boolean notDragging;

  public UserGuideBanner(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public UserGuideBanner(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setBarShowWhenLast(true);
  }

  @Override
  public View onCreateItemView(int position) {
    View inflate = View.inflate(mContext, com.avoscloud.leanchatlib.R.layout.view_guide_item, null);
    ImageView ivItem = (ImageView) UiUtils.findView(inflate, R.id.iv);
    setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
      }
      @Override
      public void onPageScrollStateChanged(int state) {
        switch (state) {
          case ViewPager.SCROLL_STATE_IDLE:
            // a drag on the last page that did not move to another page triggers the jump
            if (getViewPager().getCurrentItem() == getViewPager().getAdapter().getCount() - 1) {
              if (!notDragging && onJumpClickListener != null) {
                onJumpClickListener.onJump();
              }
            }
            notDragging = true;
            break;
          case ViewPager.SCROLL_STATE_DRAGGING:
            notDragging = false;
            break;
          // Settling means the released drag is moving to a page, so the idle state that follows
          // is not treated as a jump.
          case ViewPager.SCROLL_STATE_SETTLING:
            notDragging = true;
            break;
        }
      }
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }
    });
    // mDatas holds drawable resource ids, which are used directly as the image for this position.
    ivItem.setImageResource(mDatas.get(position));
    return inflate;
  }

  public void setOnJumpClickL(OnJumpClickListener onJumpClickListener) {
    this.onJumpClickListener = onJumpClickListener;
  }

  public interface OnJumpClickListener {
    void onJump();
  }
}
