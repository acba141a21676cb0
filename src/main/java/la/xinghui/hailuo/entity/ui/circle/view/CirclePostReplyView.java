/*
 * Represents one reply on a circle post and builds its display text. The author name and the
 * optional reply-target name are colored through UiUtils.colorText and joined with fixed prefix
 * and divider strings. The background color is a bindable property, and equals and hashCode use
 * commentId alone.
 */
package la.xinghui.hailuo.entity.ui.circle.view;

import android.graphics.Color;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.avoscloud.leanchatlib.R;

import la.xinghui.hailuo.util.UiUtils;

public class CirclePostReplyView extends BaseObservable {
    /**
     * Prefix placed before the name of the user being replied to; it reads as "Reply ".
     */
    public static final String RELPY_TXT = "回复 ";
    public static final String REPLY_DIVIDER_CHAR = ":  ";

    public String commentId;
    public CircleBasicUserView author;
    public CircleBasicUserView replyTo;

    public String comment;
    /**
     * transient keeps this UI-only color out of Java serialization; it defaults to white.
     */
    private transient int itemBgColor = Color.WHITE;
    public long date;

    /**
     * With no replyTo the text is "author:  comment"; with one it is "author Reply target:
     * comment". Names are colored and the comment is left plain, and author must be non-null.
     */
    public String buildReplyContent() {
        if (replyTo == null) {
            return UiUtils.colorText(author.name + REPLY_DIVIDER_CHAR, R.color.Y1) + comment;
        }
        return UiUtils.colorText(author.name, R.color.Y1) + RELPY_TXT + UiUtils.colorText(replyTo.name + REPLY_DIVIDER_CHAR, R.color.Y1) + comment;
    }

    /**
     * The detail-view variant drops the author name and colors the prefix and target with Y2
     * instead of Y1; with no replyTo the result is just the comment.
     */
    public String buildDetailViewReplyContent() {
        if (replyTo == null) {
            return comment;
        }
        return UiUtils.colorText(RELPY_TXT + replyTo.name + REPLY_DIVIDER_CHAR, R.color.Y2) + comment;
    }

    @Bindable
    public int getItemBgColor() {
        return itemBgColor;
    }

    public void setItemBgColor(int itemBgColor) {
        this.itemBgColor = itemBgColor;
        notifyPropertyChanged(28);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CirclePostReplyView view = (CirclePostReplyView) o;

        // Only commentId counts, so two replies with the same id are equal whatever their text;
        // commentId must be non-null here and in hashCode.
        return commentId.equals(view.commentId);

    }

    @Override
    public int hashCode() {
        return commentId.hashCode();
    }
}
