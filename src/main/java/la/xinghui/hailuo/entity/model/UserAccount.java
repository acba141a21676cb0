/*
 * Extends UserSummary with the signed-in user's token, card file, VIP and binding flags, tag and
 * channel lists, and settings. The UserStatus enum pairs each verification state with a fixed
 * label that toDisplayName returns.
 */
package la.xinghui.hailuo.entity.model;

import android.annotation.SuppressLint;

import java.util.List;

import la.xinghui.hailuo.entity.QNFile;

@SuppressLint("ParcelCreator")
public class UserAccount extends UserSummary {
	public QNFile card;
	public String token;
	public String mobile;
	public String wechatNickname;
	public boolean isComplete = false;
	public boolean isLectureVip = false;
	public long lectureVipDeadline = 0L;
	public boolean hasPassword = false;
	public boolean isBindWechat = false;

	public List<String> tags;
	public List<String> channels;
	public Settings settings;

	public enum UserStatus {
		InComplete("无资料"), Pending("待验证"), Verified("已验证");
		String displayName;

		UserStatus(String displayName) {
			this.displayName = displayName;
		}

		public String toDisplayName() {
			return displayName;
		}
	}

	public enum CardStatus {
		Rejected, Empty, Uploaded, Verified
	}

}
