/*
 * Looks up each annotated view of MaterialLinkViewFragment in the inflated layout, assigns it to
 * the fragment's fields, and clears those fields on unbind. ButterKnife.bind in onCreateView
 * constructs this class, and the fragment stores the result as its unbinder.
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

public class MaterialLinkViewFragment_ViewBinding implements Unbinder {
    private MaterialLinkViewFragment target;

    @UiThread
    public MaterialLinkViewFragment_ViewBinding(MaterialLinkViewFragment target, View source) {
        this.target = target;

        // The findRequired lookups throw if an id is absent from the layout, and the AsType
        // variants also check the view's class, so a layout mismatch fails at bind time rather
        // than later.
        target.materialTxtRv = Utils.findRequiredViewAsType(source, R.id.material_txt_rv, "field 'materialTxtRv'", RecyclerView.class);
        target.sendBtn = Utils.findRequiredView(source, R.id.send_btn, "field 'sendBtn'");
        target.cancelSendBtn = Utils.findRequiredView(source, R.id.cancel_send_btn, "field 'cancelSendBtn'");
        target.frSend = Utils.findRequiredView(source, R.id.fr_send, "field 'frSend'");
        target.recordingWaveView = Utils.findRequiredViewAsType(source, R.id.recording_wave_view, "field 'recordingWaveView'", VisualizerView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MaterialLinkViewFragment target = this.target;
        // A second unbind throws instead of silently doing nothing; clearing target first marks
        // the binding as used.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to its views after unbind.
        target.materialTxtRv = null;
        target.sendBtn = null;
        target.cancelSendBtn = null;
        target.frSend = null;
        target.recordingWaveView = null;
        target.loadingLayout = null;
    }
}
