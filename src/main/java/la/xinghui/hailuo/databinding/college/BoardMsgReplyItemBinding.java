/*
 * Declares the five views of a reply row and the reply it shows; a subclass fills the views from
 * the reply through setReply.
 */
package la.xinghui.hailuo.databinding.college;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.entity.ui.college.msg.MsgReplyView;

public abstract class BoardMsgReplyItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView contentText;
    @NonNull
    public final SimpleDraweeView avatarView;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final RoundTextView roleText;
    @Bindable
    protected MsgReplyView mReply;
    /**
     * Receives views already located in the layout and keeps them; _localFieldCount sizes
     * ViewDataBinding's observed-field slots.
     */
    protected BoardMsgReplyItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView contentText
        , SimpleDraweeView avatarView
        , TextView timeText
        , TextView nameText
        , RoundTextView roleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentText = contentText;
        this.avatarView = avatarView;
        this.timeText = timeText;
        this.nameText = nameText;
        this.roleText = roleText;
    }
    public abstract void setReply(@Nullable MsgReplyView Reply);
}
