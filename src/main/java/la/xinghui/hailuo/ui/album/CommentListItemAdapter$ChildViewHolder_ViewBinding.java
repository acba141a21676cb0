/*
 * Binds the six view fields of a comment row holder to views looked up by id in the row's view,
 * and sets them back to null on unbind. The constructor does the lookups; unbind works once per
 * binding, because it clears the stored target first and a second call then fails its null check.
 */
package la.xinghui.hailuo.ui.album;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import com.avoscloud.leanchatlib.R;

public class CommentListItemAdapter$ChildViewHolder_ViewBinding implements Unbinder {
    private CommentListItemAdapter.ChildViewHolder target;

    @UiThread
    public CommentListItemAdapter$ChildViewHolder_ViewBinding(CommentListItemAdapter.ChildViewHolder target, View source) {
        this.target = target;

        // ButterKnife's required lookup fails with an exception naming this field if the id is
        // absent from the layout or the view has another type.
        target.imgUserAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'imgUserAvatar'", SimpleDraweeView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'tvUserName'", TextView.class);
        target.userOrg = Utils.findRequiredViewAsType(source, R.id.user_org, "field 'userOrg'", TextView.class);
        target.llTxtDetails = Utils.findRequiredViewAsType(source, R.id.ll_txt_details, "field 'llTxtDetails'", LinearLayout.class);
        target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
        target.rvReplyComments = Utils.findRequiredViewAsType(source, R.id.rv_reply_comments, "field 'rvReplyComments'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentListItemAdapter.ChildViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before nulling the fields makes any repeat unbind hit the check
        // above instead of touching the holder again.
        this.target = null;

        target.imgUserAvatar = null;
        target.tvUserName = null;
        target.userOrg = null;
        target.llTxtDetails = null;
        target.tvComment = null;
        target.rvReplyComments = null;
    }
}
