/*
 * Connects a LectureChoosePPTActivity to its views. The constructor looks up eight views under the
 * given root by id and stores each one in the matching activity field, and unbind clears those
 * fields again. The binding holds one activity reference, set in the constructor and cleared in
 * unbind, so unbind succeeds only once for each binding.
 */
package la.xinghui.hailuo.ui.lecture;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.VisualizerView;

import la.xinghui.hailuo.ui.view.SnappingRecyclerView;

public class LectureChoosePPTActivity_ViewBinding implements Unbinder {
  private LectureChoosePPTActivity target;

  @UiThread
  public LectureChoosePPTActivity_ViewBinding(LectureChoosePPTActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the requested
    // class, so a layout that lacks any of these views fails here rather than later inside the
    // activity.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.pptViewPager = Utils.findRequiredViewAsType(source, R.id.pptViewPager, "field 'pptViewPager'", ViewPager.class);
    target.pptImgsRv = Utils.findRequiredViewAsType(source, R.id.pptImgsRv, "field 'pptImgsRv'", SnappingRecyclerView.class);
    target.sendBtn = Utils.findRequiredViewAsType(source, R.id.sendBtn, "field 'sendBtn'", Button.class);
    target.reChoosePpt = Utils.findRequiredViewAsType(source, R.id.reChoosePpt, "field 'reChoosePpt'", LinearLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TextView.class);
    target.pptLoadingLayout = Utils.findRequiredViewAsType(source, R.id.pptLoadingLayout, "field 'pptLoadingLayout'", LoadingLayout.class);
    target.recordingWaveView = Utils.findRequiredViewAsType(source, R.id.recording_wave_view, "field 'recordingWaveView'", VisualizerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LectureChoosePPTActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the reference before the fields means a second unbind reaches the check above and
    // throws.
    this.target = null;

    target.toolbar = null;
    target.pptViewPager = null;
    target.pptImgsRv = null;
    target.sendBtn = null;
    target.reChoosePpt = null;
    target.titleView = null;
    target.pptLoadingLayout = null;
    target.recordingWaveView = null;
  }
}
