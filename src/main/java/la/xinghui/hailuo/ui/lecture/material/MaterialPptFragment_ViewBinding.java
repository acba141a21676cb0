/*
 * Looks up the seven annotated views of MaterialPptFragment in its inflated layout, assigns them
 * to the fragment's fields, and clears them on unbind. ButterKnife.bind in onCreateView constructs
 * this class, and the fragment keeps the result as its unbinder.
 */
package la.xinghui.hailuo.ui.lecture.material;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.VisualizerView;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.SnappingRecyclerView;

public class MaterialPptFragment_ViewBinding implements Unbinder {
    private MaterialPptFragment target;

    @UiThread
    public MaterialPptFragment_ViewBinding(MaterialPptFragment target, View source) {
        this.target = target;

        // Each required lookup throws when the layout lacks the id. The typed lookups also fail
        // if, for example, send_btn is not a Button or ppt_imgs_rv is not a SnappingRecyclerView,
        // so none of these fields is null after binding.
        target.indicatorTv = Utils.findRequiredViewAsType(source, R.id.indicator_tv, "field 'indicatorTv'", TextView.class);
        target.pptViewPager = Utils.findRequiredViewAsType(source, R.id.ppt_view_pager, "field 'pptViewPager'", ViewPager.class);
        target.pptImgsRv = Utils.findRequiredViewAsType(source, R.id.ppt_imgs_rv, "field 'pptImgsRv'", SnappingRecyclerView.class);
        target.sendBtn = Utils.findRequiredViewAsType(source, R.id.send_btn, "field 'sendBtn'", Button.class);
        target.reChoosePpt = Utils.findRequiredViewAsType(source, R.id.re_choose_ppt, "field 'reChoosePpt'", LinearLayout.class);
        target.pptLoadingLayout = Utils.findRequiredViewAsType(source, R.id.ppt_loading_layout, "field 'pptLoadingLayout'", LoadingLayout.class);
        target.recordingWaveView = Utils.findRequiredViewAsType(source, R.id.recording_wave_view, "field 'recordingWaveView'", VisualizerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MaterialPptFragment target = this.target;
        // Unbinding twice throws; target is cleared before the fields so this binding cannot be
        // reused.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are nulled so the fragment holds no views after its view is released.
        target.indicatorTv = null;
        target.pptViewPager = null;
        target.pptImgsRv = null;
        target.sendBtn = null;
        target.reChoosePpt = null;
        target.pptLoadingLayout = null;
        target.recordingWaveView = null;
    }
}
