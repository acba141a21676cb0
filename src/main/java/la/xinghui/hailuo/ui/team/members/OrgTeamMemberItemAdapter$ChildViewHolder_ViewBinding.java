/*
 * Wires the view fields of a member-list row holder to the views in its inflated layout and
 * releases them later. The constructor looks up nine views by id in the row view and assigns each
 * one to the matching holder field. unbind nulls the same fields and drops the holder reference,
 * so it can run only once per binding.
 */
package la.xinghui.hailuo.ui.team.members;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.R;

public class OrgTeamMemberItemAdapter$ChildViewHolder_ViewBinding implements Unbinder {
    /**
     * Held only so unbind can reach the holder. The first unbind sets it to null, which is how a
     * second call is detected.
     */
    private OrgTeamMemberItemAdapter.ChildViewHolder target;

    @UiThread
    public OrgTeamMemberItemAdapter$ChildViewHolder_ViewBinding(OrgTeamMemberItemAdapter.ChildViewHolder target, View source) {
        this.target = target;

        // Each lookup throws an exception quoting the field text if the id is absent from the row
        // layout or the view has a different class, so the layout and the holder's field types
        // must stay in step.
        target.imgUserAvatar = Utils.findRequiredViewAsType(source, R.id.team_member_item_img_user_avatar, "field 'imgUserAvatar'", SimpleDraweeView.class);
        target.imgVip = Utils.findRequiredViewAsType(source, R.id.team_member_item_img_vip, "field 'imgVip'", ImageView.class);
        target.flUserAvatar = Utils.findRequiredViewAsType(source, R.id.team_member_item_fl_user_avatar, "field 'flUserAvatar'", FrameLayout.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.team_member_item_tv_user_name, "field 'tvUserName'", TextView.class);
        target.tvUserIdentity = Utils.findRequiredViewAsType(source, R.id.team_member_item_tv_user_identity, "field 'tvUserIdentity'", RoundTextView.class);
        target.tvUserPost = Utils.findRequiredViewAsType(source, R.id.team_member_item_tv_user_post, "field 'tvUserPost'", TextView.class);
        target.llUserInfo = Utils.findRequiredViewAsType(source, R.id.team_member_item_ll_user_info, "field 'llUserInfo'", LinearLayout.class);
        target.iconActions = Utils.findRequiredViewAsType(source, R.id.team_member_item_iv_actions, "field 'iconActions'", ImageView.class);
        target.flActions = Utils.findRequiredViewAsType(source, R.id.team_member_item_fl_actions, "field 'flActions'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrgTeamMemberItemAdapter.ChildViewHolder target = this.target;
        // A second unbind on the same binding lands here because the first one already cleared
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgUserAvatar = null;
        target.imgVip = null;
        target.flUserAvatar = null;
        target.tvUserName = null;
        target.tvUserIdentity = null;
        target.tvUserPost = null;
        target.llUserInfo = null;
        target.iconActions = null;
        target.flActions = null;
    }
}
