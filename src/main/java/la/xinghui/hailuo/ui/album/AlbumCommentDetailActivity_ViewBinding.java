/*
 * ButterKnife view binding for AlbumCommentDetailActivity. The constructor looks up each view by
 * id in source, checks its type and stores it in the activity's package-visible field. unbind
 * nulls those fields and drops the target. The ids come from the imported
 * com.avoscloud.leanchatlib.R class.
 */
package la.xinghui.hailuo.ui.album;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.ui.view.HeaderLayout;

public class AlbumCommentDetailActivity_ViewBinding implements Unbinder {
  private AlbumCommentDetailActivity target;

  @UiThread
  public AlbumCommentDetailActivity_ViewBinding(AlbumCommentDetailActivity target, View source) {
    // The target is kept so unbind can clear the same fields later.
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view has the wrong
    // type; the quoted field description goes into that error message.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", HeaderLayout.class);
    target.imgUserAvatar = Utils.findRequiredViewAsType(source, R.id.img_user_avatar, "field 'imgUserAvatar'", SimpleDraweeView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.userOrg = Utils.findRequiredViewAsType(source, R.id.user_org, "field 'userOrg'", TextView.class);
    target.llTxtDetails = Utils.findRequiredViewAsType(source, R.id.ll_txt_details, "field 'llTxtDetails'", LinearLayout.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.rvReplyComments = Utils.findRequiredViewAsType(source, R.id.rv_reply_comments, "field 'rvReplyComments'", RecyclerView.class);
    target.coverImg = Utils.findRequiredViewAsType(source, R.id.cover_img, "field 'coverImg'", SimpleDraweeView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.frPlayLayout = Utils.findRequiredViewAsType(source, R.id.fr_play_layout, "field 'frPlayLayout'", FrameLayout.class);
    target.relativeAlbumTv = Utils.findRequiredViewAsType(source, R.id.relative_album_tv, "field 'relativeAlbumTv'", TextView.class);
    target.forwardAction = Utils.findRequiredViewAsType(source, R.id.forward_action, "field 'forwardAction'", TextView.class);
    target.reBottomBar = Utils.findRequiredViewAsType(source, R.id.re_bottom_bar, "field 'reBottomBar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumCommentDetailActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so any later unbind call fails at the
    // check above.
    this.target = null;

    target.headerLayout = null;
    target.imgUserAvatar = null;
    target.tvUserName = null;
    target.userOrg = null;
    target.llTxtDetails = null;
    target.tvComment = null;
    target.rvReplyComments = null;
    target.coverImg = null;
    target.ivPlay = null;
    target.frPlayLayout = null;
    target.relativeAlbumTv = null;
    target.forwardAction = null;
    target.reBottomBar = null;
  }
}
