/*
 * Binds and clears the two views of LiveVideoReplayFragment. The constructor looks up
 * replayListView and replayPtrFrame by id in the source view and stores them in the fragment;
 * unbind sets both back to null.
 */
package la.xinghui.hailuo.ui.live.replay;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class LiveVideoReplayFragment_ViewBinding implements Unbinder {
  private LiveVideoReplayFragment target;

  @UiThread
  public LiveVideoReplayFragment_ViewBinding(LiveVideoReplayFragment target, View source) {
    this.target = target;

    target.replayListView = Utils.findRequiredViewAsType(source, R.id.replayListView, "field 'replayListView'", RecyclerView.class);
    target.replayPtrFrame = Utils.findRequiredViewAsType(source, R.id.replayPtrFrame, "field 'replayPtrFrame'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveVideoReplayFragment target = this.target;
    // The first call clears target, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.replayListView = null;
    target.replayPtrFrame = null;
  }
}
