/*
 * Holds the view references and the bindable answer field for the answer-item layout; a subclass
 * fills these views from the answer. The constructor receives views the subclass has already
 * located and stores them in public final fields, and setAnswerView is left for the subclass to
 * implement.
 */
package la.xinghui.hailuo.databinding.album.question;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import la.xinghui.hailuo.entity.ui.album.question.AlbumAnswerView;

public abstract class AnswerItemBinding extends androidx.databinding.ViewDataBinding {

    /**
     * The current item; both the subclass setter and its binding pass read it from here.
     */
    @Bindable
    protected AlbumAnswerView answerView;
    @NonNull
    public final android.widget.TextView answerText;
    @NonNull
    public final android.widget.ImageView editBtn;
    @NonNull
    public final android.widget.TextView commentCountText;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView commentList;

    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView avatarView;
    @NonNull
    public final android.widget.LinearLayout likeBtn;
    @NonNull
    public final android.widget.TextView dateText;
    @NonNull
    public final android.widget.TextView authorNameText;

    /**
     * The authorBadge view is stored as editBtn and footerLayout as likeBtn. The subclass passes
     * the views in this argument order, so reordering the arguments changes which field each view
     * lands in.
     */
    protected AnswerItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView answerText, android.widget.ImageView authorBadge, android.widget.TextView commentCountText, androidx.recyclerview.widget.RecyclerView commentList
        , com.facebook.drawee.view.SimpleDraweeView avatarView, android.widget.LinearLayout footerLayout
        , android.widget.TextView dateText
        , android.widget.TextView authorNameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.answerText = answerText;
        this.editBtn = authorBadge;
        this.commentCountText = commentCountText;
        this.commentList = commentList;
        this.avatarView = avatarView;
        this.likeBtn = footerLayout;
        this.dateText = dateText;
        this.authorNameText = authorNameText;
    }
    public abstract void setAnswerView(@Nullable AlbumAnswerView AnswerView);
}
