package la.xinghui.hailuo.databinding.college;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.entity.ui.college.msg.MsgSummaryView;

/**
 * Bound views and variables of layout board_msg_detail_header; BoardMsgDetailHeaderBindingImpl fills them.
 */
public abstract class BoardMsgDetailHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView linkView;

  @NonNull
  public final TextView replyCountText;

  @NonNull
  public final SimpleDraweeView coverImage;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final SimpleDraweeView avatarImage;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final RoundTextView roleText;

  /**
   * Unlike the m-prefixed bound fields of the other bindings, this one is named summary. setDetail
   * is the setter that fills it, and it stays null until that call.
   */
  @Bindable
  protected MsgSummaryView summary;

  /**
   * ViewDataBinding receives the binding component, root and local field count before the view
   * fields are assigned, in parameter order.
   */
  protected BoardMsgDetailHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView linkView,
      View x7f0a0146,
      TextView replyCountText,
      SimpleDraweeView coverImage,
      TextView contentText,
      SimpleDraweeView avatarImage,
      TextView timeText,
      TextView nameText,
      RoundTextView roleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.linkView = linkView;
    this.replyCountText = replyCountText;
    this.coverImage = coverImage;
    this.contentText = contentText;
    this.avatarImage = avatarImage;
    this.timeText = timeText;
    this.nameText = nameText;
    this.roleText = roleText;
  }

  public abstract void setDetail(@Nullable MsgSummaryView summary);
}
