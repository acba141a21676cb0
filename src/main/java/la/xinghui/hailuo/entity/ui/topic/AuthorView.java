/*
 * Holds a post author's identity and display option, and turns them into styled display names and
 * avatar-click actions. buildName and buildUserName return CharSequences that may carry colour
 * spans, and they fetch those colours from App.instance resources, so the application instance
 * must exist before either is called. The option values 0, 1 and 2 choose between anonymous,
 * organisation and real-name display. Together with verified and isAnonymous, they decide both the
 * text shown and whether tapping opens the contact detail screen.
 */
package la.xinghui.hailuo.entity.ui.topic;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.utils.ToastUtils;

import java.io.Serializable;

import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.ui.contact.ContactDetailActivity;

/**
 * Description: 话题帖子中的作者基本信息。作者可以是实名，可以是机构，可以是匿名。
 */

public class AuthorView implements Serializable {

    /**
     * 0 --- 匿名
     */
    public static final int OPTION_ANNONYMOUS = 0;

    /**
     * 1 --- 显示所属机构
     */
    public static final int OPTION_SHOW_ORG_OPTION = 1;

    /**
     * 2 --- 显示真实姓名
     */
    public static final int OPTION_REAL_NAME = 2;

    public String userId;

    public String name;

    public String orgName;

    public YJFile avatar;

    public boolean isAnonymous;

    public final String NOT_VERIFED_TXT = "(未认证)";

    public final String FROM_TXT = "来自 ";

    /**
     * 参考 OPTION_REAL_NAME 等。
     */
    public int option;

    public String authorId;

    /**
     * 是否认证过
     */
    public boolean verified = false;

    /**
     * Anonymous or verified authors get the plain name, and a null name gives an empty string.
     * Otherwise the unverified suffix is appended and coloured bbd8293 from index name.length() to
     * the end. Because the anonymous check comes first, an anonymous author with a null name
     * returns null.
     */
    public CharSequence buildName() {
        if (isAnonymous) {
            return name;
        }
        if (name == null) {
            return "";
        }
        if (verified) {
            return name;
        }
        Context context = App.instance;
        int textColor = context.getResources()
                .getColor(R.color.bbd8293);
        SpannableString spannableContent = new SpannableString(name + NOT_VERIFED_TXT);
        spannableContent.setSpan(new ForegroundColorSpan(textColor), name.length(), spannableContent.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableContent;
    }

    /**
     * A verified author with option 1 gets FROM_TXT in grey followed by orgName in Y3. An
     * unverified author with option 2 gets the name plus the unverified suffix, coloured from
     * name.length(); for example, a two-character name gets a span over indices 2 to 7. Every
     * other case wraps the name with no spans, and isAnonymous is never consulted here.
     */
    public CharSequence buildUserName() {
        if (verified) {
            if (option == OPTION_SHOW_ORG_OPTION) {
                Context context = App.instance;
                int grey = context.getResources()
                        .getColor(R.color.grey);
                int textColor = context.getResources()
                        .getColor(R.color.Y3);
                SpannableString spannableContent = new SpannableString(FROM_TXT + orgName);
                spannableContent.setSpan(new ForegroundColorSpan(grey), 0, FROM_TXT.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableContent.setSpan(new ForegroundColorSpan(textColor), FROM_TXT.length(), (FROM_TXT + orgName).length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return spannableContent;
            } else {
                SpannableString spannableContent = new SpannableString(name);
                return spannableContent;
            }
        } else {
            if (option == OPTION_REAL_NAME) {
                Context context = App.instance;
                int textColor = context.getResources()
                        .getColor(R.color.bbd8293);
                SpannableString spannableContent = new SpannableString(name + NOT_VERIFED_TXT);
                spannableContent.setSpan(new ForegroundColorSpan(textColor), name.length(), spannableContent.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return spannableContent;
            } else {
                SpannableString spannableContent = new SpannableString(name);
                return spannableContent;
            }
        }
    }

    public boolean isGoToUserDetail() {
        return option == OPTION_REAL_NAME && verified;
    }

    /**
     * The anonymous check runs before the verified check so that anonymous authors get their own
     * message. An empty or null userId makes the click do nothing.
     */
    public void onUserAvatarClick(View view) {
        if (isAnonymous) {
            ToastUtils.showToast(view.getContext(), "无法查看匿名用户");
            return;
        } else if (!verified) {
            ToastUtils.showToast(view.getContext(), "无法查看未认证用户");
            return;
        }
        if (!TextUtils.isEmpty(userId)) {
            ContactDetailActivity.start(view.getContext(), userId);
        }
    }
}
