/*
 * Looks up each view of the user-card screen by its resource id inside a source view and stores it
 * in the matching field of a UserCardActivity, then clears all those fields again when unbind is
 * called. The constructor fills every field, and unbind releases the activity and its views.
 * Unbind may run only once.
 */
package la.xinghui.hailuo.ui.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundRelativeLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class UserCardActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind sets it to null, and that null is how a
     * second unbind call is detected.
     */
    private UserCardActivity target;

    @UiThread
    public UserCardActivity_ViewBinding(UserCardActivity target, View source) {
        this.target = target;

        // Each required lookup throws if source has no view with that id; the quoted string names
        // the field in that error. The AsType form also casts the view to the given class and
        // fails if the view has another type.
        target.headerLayout = Utils.findRequiredViewAsType(source, 2131362882, "field 'headerLayout'", HeaderLayout.class);
        target.userNameTv = Utils.findRequiredViewAsType(source, 2131365103, "field 'userNameTv'", TextView.class);
        target.verifyIcon = Utils.findRequiredViewAsType(source, 2131365127, "field 'verifyIcon'", ImageView.class);
        target.llUserName = Utils.findRequiredViewAsType(source, 2131363450, "field 'llUserName'", LinearLayout.class);
        target.userDeptTv = Utils.findRequiredViewAsType(source, 2131365087, "field 'userDeptTv'", TextView.class);
        target.userOrgTv = Utils.findRequiredViewAsType(source, 2131365110, "field 'userOrgTv'", TextView.class);
        target.userMobileTv = Utils.findRequiredViewAsType(source, 2131365099, "field 'userMobileTv'", TextView.class);
        target.cardAreaGroup = Utils.findRequiredViewAsType(source, 2131362207, "field 'cardAreaGroup'", RoundRelativeLayout.class);
        // The plain lookup returns an uncast View, so these fields accept any view type placed
        // under that id.
        target.editCardBtn = Utils.findRequiredView(source, 2131362604, "field 'editCardBtn'");
        target.shareCardBtn = Utils.findRequiredView(source, 2131364641, "field 'shareCardBtn'");
        target.cardActions = Utils.findRequiredViewAsType(source, 2131362205, "field 'cardActions'", RoundLinearLayout.class);
        target.userInfoRv = Utils.findRequiredViewAsType(source, 2131365096, "field 'userInfoRv'", RecyclerView.class);
        target.cardChangedTipsView = Utils.findRequiredViewAsType(source, 2131362208, "field 'cardChangedTipsView'", TextView.class);
        // Only this lookup uses a named id constant; the others pass literal ids.
        target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
        target.cardAreaBg = Utils.findRequiredViewAsType(source, 2131362206, "field 'cardAreaBg'", SimpleDraweeView.class);
        target.viewDetailBtn = Utils.findRequiredView(source, 2131365150, "field 'viewDetailBtn'");
        target.cardDivider1 = Utils.findRequiredView(source, 2131362209, "field 'cardDivider1'");
        target.cardDivider2 = Utils.findRequiredView(source, 2131362210, "field 'cardDivider2'");
        target.sendMsgBtn = Utils.findRequiredView(source, 2131364622, "field 'sendMsgBtn'");
        target.llCaptureArea = Utils.findRequiredView(source, 2131363330, "field 'llCaptureArea'");
        target.cardMsg = Utils.findRequiredViewAsType(source, 2131362214, "field 'cardMsg'", CardView.class);
        target.saveContactBtn = Utils.findRequiredViewAsType(source, 2131364547, "field 'saveContactBtn'", LinearLayout.class);
        target.llCardContent = Utils.findRequiredViewAsType(source, 2131363332, "field 'llCardContent'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied into a local before the field is cleared, so the view fields below can still be
        // reached and nulled.
        UserCardActivity target = this.target;
        // A second call, after the field was already cleared, stops here with an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled here, so the activity holds no view
        // references after unbinding; a field added to the constructor needs a matching line in
        // this block.
        target.headerLayout = null;
        target.userNameTv = null;
        target.verifyIcon = null;
        target.llUserName = null;
        target.userDeptTv = null;
        target.userOrgTv = null;
        target.userMobileTv = null;
        target.cardAreaGroup = null;
        target.editCardBtn = null;
        target.shareCardBtn = null;
        target.cardActions = null;
        target.userInfoRv = null;
        target.cardChangedTipsView = null;
        target.ptrFrame = null;
        target.cardAreaBg = null;
        target.viewDetailBtn = null;
        target.cardDivider1 = null;
        target.cardDivider2 = null;
        target.sendMsgBtn = null;
        target.llCaptureArea = null;
        target.cardMsg = null;
        target.saveContactBtn = null;
        target.llCardContent = null;
    }
}
