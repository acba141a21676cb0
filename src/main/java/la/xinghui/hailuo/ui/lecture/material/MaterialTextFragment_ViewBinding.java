/*
 * ButterKnife-style binder for MaterialTextFragment. The constructor looks up each required view
 * in the inflated layout by id and writes it into the fragment's fields. unbind nulls those fields
 * and drops the target. A missing view or a wrong type fails at bind time. A second unbind throws
 * IllegalStateException.
 */
package la.xinghui.hailuo.ui.lecture.material;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.VisualizerView;

import com.avoscloud.leanchatlib.R;

public class MaterialTextFragment_ViewBinding implements Unbinder {
  private MaterialTextFragment target;

  @UiThread
  public MaterialTextFragment_ViewBinding(MaterialTextFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view is not of the given class. The
    // description string names the field in that error.
    target.materialTxtRv = Utils.findRequiredViewAsType(source, R.id.material_txt_rv, "field 'materialTxtRv'", RecyclerView.class);
    target.sendBtn = Utils.findRequiredViewAsType(source, R.id.send_btn, "field 'sendBtn'", Button.class);
    target.frSend = Utils.findRequiredViewAsType(source, R.id.fr_send, "field 'frSend'", FrameLayout.class);
    target.recordingWaveView = Utils.findRequiredViewAsType(source, R.id.recording_wave_view, "field 'recordingWaveView'", VisualizerView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaterialTextFragment target = this.target;
    // The target is cleared on the first unbind, so this guard rejects any repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.materialTxtRv = null;
    target.sendBtn = null;
    target.frSend = null;
    target.recordingWaveView = null;
    target.loadingLayout = null;
  }
}
