/*
 * Holds one comment on an album answer and builds its display text for the comment and reply lists
 * through the UiUtils color helpers.
 */
package la.xinghui.hailuo.entity.ui.album.question;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.utils.DateUtils;

import java.io.Serializable;

import la.xinghui.hailuo.util.UiUtils;

public class AlbumCommentView implements Serializable {
	public String commentId;
	public String authorName;
	public String replyToName;
	public String content;
	public long date;
	public boolean isAuthor = false;
	public static final String REPLY_DIVIDER_CHAR = ":  ";
	public static final String RELPY_TXT = "";

	/**
	 * Appends the comment date as relative text in gray. Without a reply target, the author and
	 * divider come first; otherwise the author, the reply text, and then the target name with the
	 * divider.
	 */
	public String buildCommentContent() {
		String date = "" + DateUtils.fromToday(this.date);
		if (this.replyToName == null) {
			return UiUtils.strongColor(this.authorName + REPLY_DIVIDER_CHAR, R.color.Y1)
					+ this.content + UiUtils.colorText(date, R.color.gray_color_text1);
		}

		return UiUtils.strongColor(this.authorName, R.color.Y1)
				+ UiUtils.colorText(RELPY_TXT, R.color.Y1)
				+ UiUtils.strongColor(this.replyToName + REPLY_DIVIDER_CHAR, R.color.Y1)
				+ this.content + UiUtils.colorText(date, R.color.gray_color_text1);
	}

	/**
	 * Same layout as buildCommentContent, but with plain color on names and no date; these are the
	 * rows of the preview list.
	 */
	public String buildReplyContent() {
		if (this.replyToName == null) {
			return UiUtils.colorText(this.authorName + REPLY_DIVIDER_CHAR, R.color.Y1)
					+ this.content;
		}

		return UiUtils.colorText(this.authorName, R.color.Y1)
				+ RELPY_TXT
				+ UiUtils.colorText(this.replyToName + REPLY_DIVIDER_CHAR, R.color.Y1)
				+ this.content;
	}

}
