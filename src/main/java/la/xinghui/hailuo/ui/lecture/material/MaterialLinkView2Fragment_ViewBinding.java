/*
 * Connects a MaterialLinkView2Fragment to its inflated layout by looking up each bound view in the
 * source view and assigning it to the matching field, and clears them in unbind. The lookups here
 * must complete before the fragment's setup code touches these views.
 */
package la.xinghui.hailuo.ui.lecture.material;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.VisualizerView;

import com.avoscloud.leanchatlib.R;

public class MaterialLinkView2Fragment_ViewBinding implements Unbinder {
  private MaterialLinkView2Fragment target;

  @UiThread
  public MaterialLinkView2Fragment_ViewBinding(MaterialLinkView2Fragment target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or has the wrong type, naming the field in the
    // message.
    target.materialTxtRv = Utils.findRequiredViewAsType(source, R.id.material_txt_rv, "field 'materialTxtRv'", RecyclerView.class);
    target.sendBtn = Utils.findRequiredView(source, R.id.send_btn, "field 'sendBtn'");
    target.cancelSendBtn = Utils.findRequiredView(source, R.id.cancel_send_btn, "field 'cancelSendBtn'");
    target.frSend = Utils.findRequiredView(source, R.id.fr_send, "field 'frSend'");
    target.recordingWaveView = Utils.findRequiredViewAsType(source, R.id.recordingWaveView, "field 'recordingWaveView'", VisualizerView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaterialLinkView2Fragment target = this.target;
    // Clearing target first turns a second unbind into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.materialTxtRv = null;
    target.sendBtn = null;
    target.cancelSendBtn = null;
    target.frSend = null;
    target.recordingWaveView = null;
    target.loadingLayout = null;
  }
}
