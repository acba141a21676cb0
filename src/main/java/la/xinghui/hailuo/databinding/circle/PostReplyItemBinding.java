/*
 * Declares the four views of a post-reply row that bindings fill in, plus the reply being shown. A
 * subclass passes the views to the constructor and implements setPostReply to change the reply and
 * schedule a rebind.
 */
package la.xinghui.hailuo.databinding.circle;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.entity.ui.circle.view.CirclePostReplyView;

public abstract class PostReplyItemBinding extends ViewDataBinding {

    @NonNull
    public final SimpleDraweeView avatarView;
    @NonNull
    public final TextView timeView;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final TextView contentView;

    /**
     * Stored here so subclasses can read it while binding, and marked bindable so a change can be
     * announced through notifyPropertyChanged.
     */
    @Bindable
    protected CirclePostReplyView mPostReply;

    protected PostReplyItemBinding(Object _bindingComponent, View _root, int _localFieldCount, SimpleDraweeView avatarView, TextView timeView, TextView nameView, TextView contentView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.timeView = timeView;
        this.nameView = nameView;
        this.contentView = contentView;
    }

    public abstract void setPostReply(@Nullable CirclePostReplyView PostReply);
}
