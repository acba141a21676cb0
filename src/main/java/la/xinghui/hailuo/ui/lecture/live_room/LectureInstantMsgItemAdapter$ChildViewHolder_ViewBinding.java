/*
 * Binds and unbinds the three views of a live-room message row. The constructor looks each view up
 * by id under the row view and stores it, cast to its expected type, into the holder's field.
 * unbind clears those fields and drops the holder so the views can be released.
 */
package la.xinghui.hailuo.ui.lecture.live_room;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.emoji.EmojiconTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import com.avoscloud.leanchatlib.R;

public class LectureInstantMsgItemAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  private LectureInstantMsgItemAdapter.ChildViewHolder target;

  @UiThread
  public LectureInstantMsgItemAdapter$ChildViewHolder_ViewBinding(LectureInstantMsgItemAdapter.ChildViewHolder target,
      View source) {
    this.target = target;

    target.instUserAvatar = Utils.findRequiredViewAsType(source, R.id.item_lecture_inst_user_avatar, "field 'instUserAvatar'", SimpleDraweeView.class);
    target.instUserNameTv = Utils.findRequiredViewAsType(source, R.id.item_lecture_inst_username_tv, "field 'instUserNameTv'", TextView.class);
    target.instMsgContent = Utils.findRequiredViewAsType(source, R.id.item_lecture_inst_msg_content, "field 'instMsgContent'", EmojiconTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LectureInstantMsgItemAdapter.ChildViewHolder target = this.target;
    // A second unbind call throws instead of clearing twice, since the first call sets target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.instUserAvatar = null;
    target.instUserNameTv = null;
    target.instMsgContent = null;
  }
}
