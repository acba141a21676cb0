/*
 * Wires AddQaActivity's five annotated view fields to the views found by id under a given root,
 * and clears them again on unbind.
 */
package la.xinghui.hailuo.ui.album.question;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class AddQaActivity_ViewBinding implements Unbinder {
    private AddQaActivity target;

    @UiThread
    public AddQaActivity_ViewBinding(AddQaActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, so a layout
        // mismatch fails at bind time rather than on first use.
        target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", HeaderLayout.class);
        target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", EditText.class);
        target.remailCountTv = Utils.findRequiredViewAsType(source, R.id.remail_count_tv, "field 'remailCountTv'", TextView.class);
        target.remainFreeTipsTv = Utils.findRequiredViewAsType(source, R.id.remain_free_tips_tv, "field 'remainFreeTipsTv'", TextView.class);
        target.pointRuleTv = Utils.findRequiredViewAsType(source, R.id.point_rule_tv, "field 'pointRuleTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddQaActivity target = this.target;
        // A second unbind throws because target was nulled by the first. The fields are then set
        // to null so the activity no longer holds the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerLayout = null;
        target.editContent = null;
        target.remailCountTv = null;
        target.remainFreeTipsTv = null;
        target.pointRuleTv = null;
    }
}
