/*
 * Holds a post or comment author and decides which name to show and what a tap on the avatar does.
 */
package la.xinghui.hailuo.entity.ui.post;

import android.text.TextUtils;
import android.view.View;

import com.avoscloud.leanchatlib.utils.ToastUtils;

import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.ui.contact.ContactDetailActivity;

public class AuthorView {
    public String userId;
    public YJFile avatar;
    public String nickname;
    public String title;
    public boolean verified = false;
    public boolean isAnonymous = false;

    /**
     * Returns the nickname only for a verified, non-anonymous author who has one; every other case
     * returns an empty string, never null.
     */
    public String displayName() {
        if(!isAnonymous && verified && nickname != null) {
            return nickname;
        } else {
            return "";
        }
    }

    /**
     * Anonymous and unverified authors each get their own toast. A verified author with an empty
     * userId gets no response at all.
     */
    public void onUserAvatarClick(View view) {
        if (isAnonymous) {
            ToastUtils.showToast(view.getContext(), "无法查看匿名用户");
        } else {
            if (!verified) {
                ToastUtils.showToast(view.getContext(), "无法查看未认证用户");
            } else if (!TextUtils.isEmpty(userId)){
                ContactDetailActivity.start(view.getContext(), userId);
            }
        }
    }

}
