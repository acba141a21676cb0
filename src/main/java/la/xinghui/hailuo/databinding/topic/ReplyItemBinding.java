/*
 * Declares the views of a reply row (avatar, date, author name, content) as final fields and the
 * reply they show as a bindable field. The setter is left abstract for a subclass that writes the
 * reply into those views.
 */
package la.xinghui.hailuo.databinding.topic;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.entity.ui.topic.TopicPostReplyView;

public abstract class ReplyItemBinding extends ViewDataBinding {

    @NonNull
    public final SimpleDraweeView avatar;

    @NonNull
    public final TextView date;

    @NonNull
    public final TextView authorName;

    @NonNull
    public final TextView content;

    /**
     * Filled by setPostReply; the subclass reads it when writing the views.
     */
    @Bindable
    protected TopicPostReplyView mPostReply;

    protected ReplyItemBinding(Object bindingComponent, View root, int localFieldCount
        , SimpleDraweeView avatar
        , TextView date
        , TextView authorName
        , TextView content
    ) {
        super(bindingComponent, root, localFieldCount);
        this.avatar = avatar;
        this.date = date;
        this.authorName = authorName;
        this.content = content;
    }

    public abstract void setPostReply(@Nullable TopicPostReplyView PostReply);

}
