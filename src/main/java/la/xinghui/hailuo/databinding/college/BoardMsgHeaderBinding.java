package la.xinghui.hailuo.databinding.college;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import la.xinghui.hailuo.entity.ui.college.msg.MsgBoardView;
import la.xinghui.hailuo.ui.view.viewflipper.VMarqueeView;

/**
 * Bound views and variables of layout msg_board_header_view; BoardMsgHeaderBindingImpl fills them.
 */
public abstract class BoardMsgHeaderBinding extends ViewDataBinding {
  /**
   * A RecyclerView, so its rows come from whatever adapter the owner of this binding attaches. The
   * binding only exposes the view.
   */
  @NonNull
  public final RecyclerView avatarList;

  @NonNull
  public final TextView classMembersTv;

  @NonNull
  public final TextView classNameTv;

  @NonNull
  public final TextView memberCountText;

  @NonNull
  public final RelativeLayout classMembersLayout;

  @NonNull
  public final VMarqueeView eventFlipper;

  /**
   * Named boardView rather than mBoardView. setDetail fills it and accepts null, so it is null
   * until the first call.
   */
  @Bindable
  protected MsgBoardView boardView;

  protected BoardMsgHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView avatarList,
      TextView classMembersTv,
      TextView classNameTv,
      ImageView x7f0a020d,
      TextView memberCountText,
      RelativeLayout classMembersLayout,
      VMarqueeView eventFlipper) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarList = avatarList;
    this.classMembersTv = classMembersTv;
    this.classNameTv = classNameTv;
    this.memberCountText = memberCountText;
    this.classMembersLayout = classMembersLayout;
    this.eventFlipper = eventFlipper;
  }

  public abstract void setDetail(@Nullable MsgBoardView boardView);
}
