/*
 * Links each view field of OrgTeamUnverifiedItemAdapter.ChildViewHolder to its child view in an
 * inflated row, and later clears those links. The constructor looks up every id under the source
 * view and stores the result on the holder. unbind drops the holder reference and sets the same
 * fields back to null, so it can succeed only once per binding object.
 */
package la.xinghui.hailuo.ui.team.verify;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.view.progress.RoundCornerProgressBar;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import com.avoscloud.leanchatlib.R;

public class OrgTeamUnverifiedItemAdapter$ChildViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields are filled. It is set to null once unbind has run, which is how a
     * repeated unbind is detected.
     */
    private OrgTeamUnverifiedItemAdapter.ChildViewHolder target;

    @UiThread
    public OrgTeamUnverifiedItemAdapter$ChildViewHolder_ViewBinding(OrgTeamUnverifiedItemAdapter.ChildViewHolder target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType finds the id under source and casts it to the given class.
        // If the view is absent, it fails with an error that names the quoted field, so every id
        // here must exist in the row layout.
        target.imgUserAvatar = Utils.findRequiredViewAsType(source, R.id.img_user_avatar, "field 'imgUserAvatar'", SimpleDraweeView.class);
        target.imgVip = Utils.findRequiredViewAsType(source, R.id.img_vip, "field 'imgVip'", ImageView.class);
        target.rlUserAvatar = Utils.findRequiredViewAsType(source, R.id.rl_user_avatar, "field 'rlUserAvatar'", RelativeLayout.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        target.userOrg = Utils.findRequiredViewAsType(source, R.id.user_org, "field 'userOrg'", TextView.class);
        target.llTxtDetails = Utils.findRequiredViewAsType(source, R.id.ll_txt_details, "field 'llTxtDetails'", RelativeLayout.class);
        target.rlUserInfo = Utils.findRequiredViewAsType(source, R.id.rl_user_info, "field 'rlUserInfo'", RelativeLayout.class);
        target.targetLabelTv = Utils.findRequiredViewAsType(source, R.id.target_label_tv, "field 'targetLabelTv'", TextView.class);
        target.targetNumberTv = Utils.findRequiredViewAsType(source, R.id.target_number_tv, "field 'targetNumberTv'", TextView.class);
        target.verifyBtn = Utils.findRequiredViewAsType(source, R.id.verify_btn, "field 'verifyBtn'", RoundTextView.class);
        target.rejectBtn = Utils.findRequiredViewAsType(source, R.id.reject_btn, "field 'rejectBtn'", RoundTextView.class);
        target.verifyPgr = Utils.findRequiredViewAsType(source, R.id.verify_pgr, "field 'verifyPgr'", RoundCornerProgressBar.class);
        target.hasVerifedTv = Utils.findRequiredViewAsType(source, R.id.has_verifed_tv, "field 'hasVerifedTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrgTeamUnverifiedItemAdapter.ChildViewHolder target = this.target;
        // Reading target into a local first lets this check reject a repeated unbind before any
        // field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields cleared here must match the fields set in the constructor, so no view stays
        // referenced by the holder after unbind.
        target.imgUserAvatar = null;
        target.imgVip = null;
        target.rlUserAvatar = null;
        target.tvUserName = null;
        target.userOrg = null;
        target.llTxtDetails = null;
        target.rlUserInfo = null;
        target.targetLabelTv = null;
        target.targetNumberTv = null;
        target.verifyBtn = null;
        target.rejectBtn = null;
        target.verifyPgr = null;
        target.hasVerifedTv = null;
    }
}
