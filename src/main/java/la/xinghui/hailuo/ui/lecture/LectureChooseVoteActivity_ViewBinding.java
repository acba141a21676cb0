/*
 * Connects a LectureChooseVoteActivity to its views. The constructor looks up six views by id
 * under the given root and stores them in the activity's fields, and unbind clears them. The
 * activity reference is dropped in unbind, so a second call fails.
 */
package la.xinghui.hailuo.ui.lecture;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.view.VisualizerView;

public class LectureChooseVoteActivity_ViewBinding implements Unbinder {
  private LectureChooseVoteActivity target;

  @UiThread
  public LectureChooseVoteActivity_ViewBinding(LectureChooseVoteActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent under source or the view is not of the requested
    // type.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.materialTxtRv = Utils.findRequiredViewAsType(source, R.id.material_txt_rv, "field 'materialTxtRv'", RecyclerView.class);
    target.sendBtn = Utils.findRequiredViewAsType(source, R.id.sendBtn, "field 'sendBtn'", Button.class);
    target.frSend = Utils.findRequiredViewAsType(source, R.id.fr_send, "field 'frSend'", FrameLayout.class);
    target.recordingWaveView = Utils.findRequiredViewAsType(source, R.id.recording_wave_view, "field 'recordingWaveView'", VisualizerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LectureChooseVoteActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // From here on, a repeated unbind hits the null check above and throws.
    this.target = null;

    target.titleView = null;
    target.toolbar = null;
    target.materialTxtRv = null;
    target.sendBtn = null;
    target.frSend = null;
    target.recordingWaveView = null;
  }
}
