/*
 * Binds the child row's views for the invite-friends list: the constructor looks up each view by
 * its ID inside the given row view, casts it to the declared widget type and stores it in the
 * holder's field, and unbind later drops those references. Construction must come before unbind,
 * and unbind may run only once.
 */
package la.xinghui.hailuo.ui.contact;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class InviteFriendsItemAdapter$ChildViewHolder_ViewBinding implements Unbinder {
    /**
     * Keeps the holder it filled so unbind can clear that same object; a null value here means the
     * bindings were already cleared.
     */
    private InviteFriendsItemAdapter.ChildViewHolder target;

    @UiThread
    public InviteFriendsItemAdapter$ChildViewHolder_ViewBinding(InviteFriendsItemAdapter.ChildViewHolder
        target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the ID is absent or the view has another type; the
        // quoted field name only appears in that error message. A layout that drops one of these
        // IDs therefore fails when the row is bound, not later when the field is used.
        target.imgUserAvatar = Utils.findRequiredViewAsType(source, R.id.imgUserAvatar, "field 'imgUserAvatar'", SimpleDraweeView
            .class);
        target.imgVip = Utils.findRequiredViewAsType(source, R.id.imgVip, "field 'imgVip'", ImageView.class);
        target.rlUserAvatar = Utils.findRequiredViewAsType(source, R.id.rlUserAvatar, "field 'rlUserAvatar'", RelativeLayout.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
        target.unreadRecommendFriendCount = Utils.findRequiredViewAsType(source, R.id.unreadRecommendFriendCount, "field " +
            "'unreadRecommendFriendCount'", TextView.class);
        target.userOrg = Utils.findRequiredViewAsType(source, R.id.userOrg, "field 'userOrg'", TextView.class);
        target.userTitle = Utils.findRequiredViewAsType(source, R.id.userTitle, "field 'userTitle'", TextView.class);
        target.contactFrom = Utils.findRequiredViewAsType(source, R.id.contact_from, "field 'contactFrom'", TextView.class);
        target.llTxtDetails = Utils.findRequiredViewAsType(source, R.id.llTxtDetails, "field 'llTxtDetails'", RelativeLayout.class);
        target.actionBtn = Utils.findRequiredViewAsType(source, R.id.actionBtn, "field 'actionBtn'", Button.class);
        target.rlUserDetail = Utils.findRequiredViewAsType(source, R.id.rlUserDetail, "field 'rlUserDetail'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InviteFriendsItemAdapter.ChildViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a second call hits the null check above and
        // throws instead of clearing again.
        this.target = null;

        target.imgUserAvatar = null;
        target.imgVip = null;
        target.rlUserAvatar = null;
        target.tvUserName = null;
        target.unreadRecommendFriendCount = null;
        target.userOrg = null;
        target.userTitle = null;
        target.contactFrom = null;
        target.llTxtDetails = null;
        target.actionBtn = null;
        target.rlUserDetail = null;
    }
}
