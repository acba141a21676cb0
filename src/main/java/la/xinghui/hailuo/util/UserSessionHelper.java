/*
 * Persists the logged-in user's state. saveUserAccountDetails copies account fields into
 * preferences, the crash reporter and the local user record, and can also call
 * AppHelper.ensureChatConnected and re-initialise PushManager. updateAuthToken stores a new token
 * with its save time and then resets the REST client's headers.
 */
package la.xinghui.hailuo.util;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.model.UserAccount;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.service.PushManager;
import la.xinghui.hailuo.service.UserRecordHelper;

public class UserSessionHelper {
    public static void clearUserSession(Context context) {
        // Only ensures the chat connection and re-initialises push with this context; it removes
        // no stored data.
        AppHelper.ensureChatConnected();
        PushManager.getInstance().init(context);
    }

    public static void saveUserAccount(Context context, UserAccount userAccount) {
        // Always passes updateLogin as true, so every save through here also runs
        // clearUserSession.
        UserSessionHelper.saveUserAccountDetails(context, userAccount, true);
    }

    public static void saveUserAccountDetails(Context context, UserAccount userAccount, boolean updateLogin) {
        // The user id goes to the default preferences before any per-user preference write below.
        AppPreferences.createDefault(context).setUserId(userAccount.userId);
        //上传用户ID给Crash
        CrashReport.setUserId(userAccount.userId);
        AppPreferences.ofCurrentUser(context).setUserRole(userAccount.role);
        AppPreferences.ofCurrentUser(context).saveNotifyChannels(userAccount.channels);
        if (updateLogin) {
            UserSessionHelper.clearUserSession(context);
        }

        // The card image URL is stored only when both card and fileUrl are present; otherwise the
        // previously stored URL is kept.
        if (userAccount.card != null && userAccount.card.fileUrl != null) {
            AppPreferences.ofCurrentUser(context).setMyUploadCardImgUrl(userAccount.card.fileUrl);
        }
        // Only the Verified status stores true; the status and card status are stored as their
        // enum names.
        boolean isVerified = userAccount.userStatus == UserAccount.UserStatus.Verified;
        AppPreferences.ofCurrentUser(context).putBoolean("USER_IS_VERIFIED", isVerified);
        AppPreferences.ofCurrentUser(context).putString("USER_STATUS", userAccount.userStatus.name());
        AppPreferences.ofCurrentUser(context).putString("MY_CARD_UPLOAD_STATUS", userAccount.cardStatus.name());
        AppPreferences.ofCurrentUser(context).putBoolean("IS_MY_INFO_COMPLETE", userAccount.isComplete);
        AppPreferences.ofCurrentUser(context).putBoolean("USER_IS_LectureVip", userAccount.isLectureVip);
        AppPreferences.ofCurrentUser(context).putLong("USER_LectureVipDeadline", userAccount.lectureVipDeadline);

        AppPreferences.ofCurrentUser(context).putEncryptedString("", userAccount.membership.name());
        AppPreferences.ofCurrentUser(context).putLong("", userAccount.deadline);
        // 保存隐私设置
        AppPreferences.ofCurrentUser(context).setUserPrivacy(userAccount.privacyView);
        // 是否设置了密码
        AppPreferences.ofCurrentUser(context).putBoolean("HAS_SET_PWD", userAccount.hasPassword);
        UserRecordHelper.saveUser(userAccount);
    }



    public static void updateAuthToken(Context context, String token) {
        // Stores the token and the current time first, then resets the headers, so the reset runs
        // after the new token is saved.
        AppPreferences.createDefault(context).setUserToken(token);
        AppPreferences.createDefault(context).setTokenSavedTime(System.currentTimeMillis());
        RestClient.getInstance().resetHeaders();
    }
}
