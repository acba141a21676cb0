/*
 * Binds and unbinds the seven views LectureNoteActivity uses. The constructor looks each view up
 * by id under the given root view, casts it to its expected type and stores it in the activity's
 * field, and unbind nulls all of them. The binding keeps a reference to the activity only until
 * unbind.
 */
package la.xinghui.hailuo.ui.lecture.live_room;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.RecyclerViewPager;

public class LectureNoteActivity_ViewBinding implements Unbinder {
  private LectureNoteActivity target;

  @UiThread
  public LectureNoteActivity_ViewBinding(LectureNoteActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when its view is missing or has another
    // type, so a layout change shows up at binding time.
    target.imgsViewPager = Utils.findRequiredViewAsType(source, R.id.img_vp, "field 'imgsViewPager'", RecyclerViewPager.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", HeaderLayout.class);
    target.noteLoadingLayout = Utils.findRequiredViewAsType(source, R.id.lecture_ppt_loading_layout, "field 'noteLoadingLayout'", LoadingLayout.class);
    target.frContent = Utils.findRequiredViewAsType(source, R.id.fr_content, "field 'frContent'", FrameLayout.class);
    target.historyRv = Utils.findRequiredViewAsType(source, R.id.lecture_ppt_history_rv, "field 'historyRv'", RecyclerView.class);
    target.frBottomLayout = Utils.findRequiredViewAsType(source, R.id.fr_bottom_layout, "field 'frBottomLayout'", FrameLayout.class);
    target.sPageIndicator = Utils.findRequiredViewAsType(source, R.id.lecture_ppt_page_indicator_text, "field 'sPageIndicator'", RoundTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LectureNoteActivity target = this.target;
    // Unbinding twice throws, since the first call drops the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgsViewPager = null;
    target.headerLayout = null;
    target.noteLoadingLayout = null;
    target.frContent = null;
    target.historyRv = null;
    target.frBottomLayout = null;
    target.sPageIndicator = null;
  }
}
