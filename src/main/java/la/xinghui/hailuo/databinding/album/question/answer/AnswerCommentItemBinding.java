/*
 * Declares the comment row binding: it exposes the content TextView and holds the bound
 * AlbumCommentView, whose setter the subclass implements to schedule a rebind.
 */
package la.xinghui.hailuo.databinding.album.question.answer;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import la.xinghui.hailuo.entity.ui.album.question.AlbumCommentView;

public abstract class AnswerCommentItemBinding extends ViewDataBinding {

    @NonNull
    public final TextView contentView;
    @Bindable
    protected AlbumCommentView mComment;
    protected AnswerCommentItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView contentView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentView = contentView;
    }
    public abstract void setComment(@Nullable AlbumCommentView Comment);

}
