/*
 * Declares the view references and bindable summary for one message-board list item. It holds
 * fourteen final views covering author, role, content, images, dates, counts and badges, plus
 * mSummary for a subclass to bind. The constructor only assigns the views it receives, in
 * parameter order, so an implementation must pass them in exactly that order.
 */
package la.xinghui.hailuo.databinding.college;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.avoscloud.leanchatlib.view.roundview.RoundConstrainLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.entity.ui.college.msg.MsgSummaryView;

public abstract class BoardMsgItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView roleText;
    @NonNull
    public final TextView contentText;
    @NonNull
    public final RoundTextView replyCountBadge;
    @NonNull
    public final SimpleDraweeView avatarImage;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final SimpleDraweeView coverImage;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final RoundConstrainLayout cardLayout;
    @NonNull
    public final TextView tagText;
    @NonNull
    public final SimpleDraweeView thumbnailImage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final RoundTextView statusBadge;
    @NonNull
    public final TextView countText;
    /**
     * No setter for mSummary is declared here, so binding it to the views is left to a subclass.
     */
    @Bindable
    protected MsgSummaryView mSummary;

    /**
     * Several parameters share a type; for example, eight are TextViews. Swapping two arguments of
     * the same type would assign those views to the wrong fields with no error.
     */
    protected BoardMsgItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView roleText, TextView contentText, RoundTextView replyCountBadge
        , SimpleDraweeView avatarImage, TextView nameText, SimpleDraweeView coverImage
        , TextView timeText, RoundConstrainLayout cardLayout, TextView tagText
        , SimpleDraweeView thumbnailImage, TextView titleText, TextView dateText
        , RoundTextView statusBadge, TextView countText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.roleText = roleText;
        this.contentText = contentText;
        this.replyCountBadge = replyCountBadge;
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.coverImage = coverImage;
        this.timeText = timeText;
        this.cardLayout = cardLayout;
        this.tagText = tagText;
        this.thumbnailImage = thumbnailImage;
        this.titleText = titleText;
        this.dateText = dateText;
        this.statusBadge = statusBadge;
        this.countText = countText;
    }

}
