/*
 * Static helpers that read the signed-in user's session state and act on it: role, membership,
 * verification and card-upload status are read back from per-user preferences and mapped to enums
 * or display strings. Verification gates and tip dialogs sit in front of friend actions, and
 * bindFriendButton moves a Recommendation through its statuses with REST calls run on the io
 * scheduler and observed on the main thread. The default preference store holds the token and user
 * id that the logout paths clear before the login screen is started on a cleared task. The rest
 * are string-joining rules, intent launchers and wrappers around the ChatManager singleton.
 */
package la.xinghui.hailuo.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.entity.ErrorResponse;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.widget.dialog.TipsDialog;
import com.facebook.common.util.UriUtil;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.flyco.dialog.widget.NormalDialog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.io.File;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

import com.obleto.imageselector.view.LoadingDialog2;

import la.xinghui.hailuo.api.AddFriendErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.entity.event.NewFriendAddedEvent;
import la.xinghui.hailuo.entity.event.RequestSentEvent;
import la.xinghui.hailuo.entity.model.Recommendation;
import la.xinghui.hailuo.entity.model.Recommendation.Status;
import la.xinghui.hailuo.entity.model.UserAccount;
import la.xinghui.hailuo.entity.model.UserAccount.CardStatus;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.entity.model.UserSummary.Membership;
import la.xinghui.hailuo.entity.model.VCardDetail;
import la.xinghui.hailuo.entity.response.GetVCardDetailResponse;
import la.xinghui.hailuo.filedownload.function.DownloadService;
import la.xinghui.hailuo.helper.FriendConverter;
import la.xinghui.hailuo.media.PlayService;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.service.PushManager;
import la.xinghui.hailuo.ui.contact.ContactDetailActivity;
import la.xinghui.hailuo.ui.entry.EntryLoginActivity;
import la.xinghui.hailuo.ui.view.dialog.AddFriendDialog;
import la.xinghui.hailuo.ui.view.dialog.CardGoToVerfiyDialog;
import la.xinghui.hailuo.ui.view.dialog.CheckAlertDialog;
import la.xinghui.hailuo.ui.view.dialog.NonFinancialTipsDialog;
import la.xinghui.repository.entity.BookDetail;
import la.xinghui.repository.entity.BookSource;
import la.xinghui.repository.entity.ChapterContent;
import la.xinghui.repository.repo.ContactListRepository;
import la.xinghui.repository.repo.UserInfoRepository;
import la.xinghui.repository.repo.VCardExtraInfoRepository;

/**
 * All members are static and the class declares no fields, so each call reads preferences or
 * singletons fresh at call time rather than caching anything.
 */
public class AppHelper {

    /**
     * Returns the part before " · " only when the split yields exactly two parts and the second is
     * "其他"; otherwise the whole value. For example "A · 其他" gives "A", "A · B" stays "A · B", and
     * null gives "".
     */
    public static String getMainPart(String value) {
        if (value != null) {
            final String[] comps = value.split(" · ");
            if (comps.length == 2) {
                String type1 = comps[0];
                String type2 = comps[1];
                if (type2.equals("其他")) {
                    return type1;
                }
            }
            return value;
        }
        return "";
    }

    /**
     * Maps the stored role string to a localized label; any role other than the three listed, such
     * as an empty one, yields "".
     */
    public static String getUserTypeName(Context context) {
        String role = AppPreferences.ofCurrentUser(context).getUserRole();
        if (role.equals("Normal")) {
            return context.getResources().getString(R.string.normal_user);
        } else if (role.equals("Student")) {
            return context.getResources().getString(R.string.student_user);
        } else if (role.equals("Financial")) {
            return context.getResources().getString(R.string.financial_user);
        } else {
            return "";
        }
    }

    /**
     * An absent USER_STATUS means InComplete; a stored name matching no constant makes valueOf
     * throw IllegalArgumentException.
     */
    public static UserAccount.UserStatus getUserStatus(Context context) {
        String s = AppPreferences.ofCurrentUser(context).getStringOrNull("USER_STATUS");
        if (s == null) {
            return UserAccount.UserStatus.InComplete;
        }
        return UserAccount.UserStatus.valueOf(s);
    }


    /**
     * The lint suppression covers the Disposable returned by subscribe, which is discarded, so the
     * timer cannot be cancelled once started.
     */
    @SuppressLint("CheckResult")
    public static void logout(final Context context) {

        // 清空 token
        AppPreferences.createDefault(context).setUserToken(null);
        // The token and its saved time are cleared in the default store, not the per-user store
        // that holds role and membership flags.
        AppPreferences.createDefault(context)
                .setTokenSavedTime(0);

        // Push unsubscription runs only inside the close callback, whatever error it reports, so
        // it follows the chat client's shutdown.
        ChatManager.getInstance().closeWithCallback(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient avimClient, AVIMException e) {
                PushManager.getInstance().unsubscribeCurrentUser();
            }
        });

        // The login screen opens 500 ms later on its own timer, independent of whether the close
        // callback has fired; NEW_TASK lets a non-Activity context start it and CLEAR_TASK drops
        // the existing back stack.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        Intent intent = new Intent(context, EntryLoginActivity.class);
                        intent.setFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                    }
                }, new Consumer<Throwable>() {
                    // The empty error consumer keeps RxJava from routing a timer error to its
                    // global error handler.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });


    }

    public static void openWebPage(Context context) {
        SysUtils.sendUrlIntent(context, AppConstants.WebUrls.vipEnterUrl);
    }

    /**
     * Reads the USER_IS_VERIFIED flag from the per-user store; bindFriendButton reads the same key
     * directly.
     */
    public static boolean isUserVerified(Context context) {
        return AppPreferences.ofCurrentUser(context).getBoolean("USER_IS_VERIFIED");
    }

    /**
     * Goes through getMembership, so an absent membership counts as Normal and is not Diamond.
     */
    public static boolean isDiamondMember(Context context) {
        return AppHelper.getMembership(context).equals(UserSummary.Membership.Diamond);
    }

    public static boolean isFinancialUser(Context context) {
        return "Financial".equals(
                AppPreferences.ofCurrentUser(context).getUserRole());
    }

    public static boolean isGoldOrAbove(Context context) {
        final UserSummary.Membership m = getMembership(context);
        return m == Membership.Golden || m == Membership.Diamond;
    }

    /**
     * A null userId always gives false; the comparison is against the id in the default store, the
     * same one getCurrentUserId returns.
     */
    public static boolean isCurrentUser(Context context, String userId) {
        return userId != null && userId.equals(AppPreferences.createDefault(context).getUserId());
    }

    public static boolean isCollectionEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * A type outside 0 to 2 falls back to the release program type, so launchMiniProgram(ctx, id,
     * path, 5) opens the release build; 0, 1 and 2 are passed through unchanged.
     */
    public static void launchMiniProgram(Context context, String userName, String path, int type) {
        IWXAPI api =
                WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req launchMiniProReq = new WXLaunchMiniProgram.Req();
        launchMiniProReq.userName = userName; // 填小程序原始id
        launchMiniProReq.path = path;                  //拉起小程序页面的可带参路径
        launchMiniProReq.miniprogramType =
                type < 0 || type > 2 ? WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE : type;// 可选打开 开发版，体验版和正式版
        api.sendReq(launchMiniProReq);
    }

    /**
     * Runs the callback at once when the per-user IS_APPROVE_FRIEND_CHECKED flag is set; otherwise
     * it runs only after the dialog's check listener fires.
     */
    public static void runAfterApproveCheck(Context context, CheckAlertDialog.Callback callback) {
        if (AppPreferences.ofCurrentUser(context)
                .getBoolean("IS_APPROVE_FRIEND_CHECKED")) {
            callback.call();
        } else {
            CheckAlertDialog dialog = new CheckAlertDialog(context);
            // The positive button only dismisses, so choosing it skips the callback entirely.
            dialog.setPositiveListener(view -> dialog.dismiss());
            dialog.setCheckListener(isChecked -> {
                dialog.dismiss();
                callback.call();
                // Only a checked box stores the flag, so the dialog is skipped on later calls;
                // unchecked confirmations still run the callback but show the dialog again next
                // time.
                if (isChecked) {
                    AppPreferences.ofCurrentUser(App.instance).putBoolean(
                            "IS_APPROVE_FRIEND_CHECKED", true);
                }
            });
            dialog.show();
        }
    }

    public static void showVerifyTips(Context context, String action) {
        showVerifyTipsWithMessage(context, action, null);
    }

    /**
     * With card status Uploaded a one-button tips dialog is shown; any other status, including
     * Empty when nothing is stored, opens CardGoToVerfiyDialog with mode 1 and the given pdf,
     * which is null when reached via showVerifyTips.
     */
    public static void showVerifyTipsWithMessage(Context context, String action, String pdf) {
        if (getCardUploadStatus(context) == UserAccount.CardStatus.Uploaded) {
            final NormalDialog dialog = new TipsDialog(context);
            // The action text is formatted into R.string.verify_tips; because title is called
            // twice in the chain, the dialog ends up with the R.string.verfied title from the last
            // call.
            dialog.content(context.getString(R.string.verify_tips, action)).btnNum(1)
                    .title(context.getString(R.string.alert_title))
                    .btnText(context.getString(R.string.confirm))
                    .title(context.getResources().getString(R.string.verfied))
                    .btnTextSize(14)
                    .btnTextColor(Color.parseColor("#F8A700")).show();
            dialog.setOnBtnClickL(() -> dialog.dismiss());
        } else {
            new CardGoToVerfiyDialog(context, 1, pdf)
                    .show();
        }
    }

    /**
     * Nulls become empty strings and a single space separates only the non-empty parts, so (\"A\",
     * null, \"C\") gives \"A C\" and three empty inputs give \"\".
     */
    public static CharSequence joinNameParts(String firstName, String middleName, String lastName) {
        firstName = nullToEmpty(firstName);
        middleName = nullToEmpty(middleName);
        lastName = nullToEmpty(lastName);
        final StringBuffer name = new StringBuffer();
        if (!firstName.isEmpty()) {
            name.append(firstName);
        }
        if (!middleName.isEmpty()) {
            if (name.length() > 0) {
                name.append(" ");
            }
            name.append(middleName);
        }
        if (!lastName.isEmpty()) {
            if (name.length() > 0) {
                name.append(" ");
            }
            name.append(lastName);
        }

        return name.toString();
    }

    public static void showUploadedTipsDialog(Context context) {
        final NormalDialog dialog = new TipsDialog(context);
        dialog.content(context.getResources().getString(R.string.verfied)).btnNum(1)
                .title(context.getString(R.string.alert_title))
                .btnText(context.getString(R.string.confirm))
                .btnTextSize(14)
                .btnTextColor(Color.parseColor("#F8A700")).show();
        dialog.setOnBtnClickL(() -> dialog.dismiss());
    }

    /**
     * Example: (\"Name\", \"Alias\") gives \"Name (Alias)\", equal inputs give the key once, and
     * an empty key returns value unchanged, which may itself be null.
     */
    public static CharSequence joinWithBrackets(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return value;
        }
        if (TextUtils.isEmpty(value)) {
            return key;
        }
        if (key.equals(value)) {
            return key;
        }

        return key + " (" + value + ")";
    }

    public static void showCardVerifyDialog(Context context) {
        new CardGoToVerfiyDialog(context, 1)
                .show();
    }

    /**
     * The reverse of the split helpers: a "其他" subject is dropped so getMainPart returns main.
     * subject must be non-null.
     */
    public static String joinWithDot(String main, String subject) {
        // Calling equals on subject throws NullPointerException when subject is null; main is
        // concatenated as is, so a null main becomes the text null.
        if (subject.equals("其他")) {
            return main;
        }
        return main + " · " + subject;
    }

    /**
     * Writes two rows keyed by the same user: the converted contact goes to the contact repository
     * and the card's extra fields go to the extra-info repository.
     */
    public static void saveVCardDetail(GetVCardDetailResponse card,
            ContactListRepository contactListRepository,
            VCardExtraInfoRepository vinfo_repo) {
        final UserSummary userSummary = card.userSummary;
        final BookDetail bookDetail = new FriendConverter().summaryToContact(userSummary);
        contactListRepository.insertOrReplace(bookDetail);

        final VCardDetail cardDetail = card.cardDetail;
        // The row id is userSummary.userId; title, volume and author are copied from the
        // BookDetail just built, so summaryToContact must run first.
        final ChapterContent content = new ChapterContent();
        content.setBookId(userSummary.userId);
        content.setTitle(bookDetail.getSummary());
        content.setVolume(bookDetail.getCategory());
        content.setAuthor(bookDetail.getStatus());
        // extra
        content.setUpdatedAt(cardDetail.address);
        content.setIntro(cardDetail.telephone);
        content.setCategory(cardDetail.email);
        content.setStatus(cardDetail.fax);
        content.setCoverUrl(cardDetail.mobile);
        content.setPrevChapterId(cardDetail.mobile2);
        content.setTags(cardDetail.pos);
        content.setContent(cardDetail.qq);
        content.setWordCount(cardDetail.wechat);
        content.setLastChapter(cardDetail.website);
        // orgColor and orgLogo come from the response itself rather than from cardDetail.
        content.setRemark(card.orgColor);
        content.setLanguage(card.orgLogo);
        content.setSourceSite(cardDetail.subDepartment);
        content.setNextChapterId(cardDetail.text);
        vinfo_repo.insertOrReplace(content);
    }

    /**
     * 地址显示规则如下：
     * 1，line2 为空，line1 后接 line3 + line4，line3 与 line4 都有内容时另起一行
     * 2，line2 有内容，上行为 line1 + line2，下行为 line3 + line4
     */
    public static CharSequence formatAddressLines(String line1, String line2, String line3,
            String line4) {
        // Nulls are turned into empty strings first so the emptiness checks below never meet null.
        line1 = nullToEmpty(line1);
        line2 = nullToEmpty(line2);
        line3 = nullToEmpty(line3);
        line4 = nullToEmpty(line4);

        final StringBuilder sb = new StringBuilder();
        // Without line2 the tail follows line1 on the same row: with line1 \"A\", line3 \"B\" and
        // line4 \"C\" the tail \"B C\" goes after a newline, giving \"A\\nB C\"; with only line3
        // \"B\" the separator is a space, giving \"A B\"; with neither, the result is just \"A\".
        if (TextUtils.isEmpty(line2)) {
            // 上行
            sb.append(line1);
            String tail = joinNonBlank(line3, line4);
            if (!TextUtils.isEmpty(tail)) {
                if (!TextUtils.isEmpty(line3) && !TextUtils.isEmpty(line4)) {
                    sb.append('\n');
                } else {
                    sb.append(' ');
                }
            }
            sb.append(tail);
        } else {
            // With line2 present the first row is line1 and line2 joined, and the second row
            // appears only when line3 or line4 has text: (\"A\", \"X\", \"B\", \"\") gives \"A
            // X\\nB\".
            sb.append(joinNonBlank(line1, line2));
            String down = joinNonBlank(line3, line4);
            if (!TextUtils.isEmpty(down)) {
                sb.append("\n").append(down);
            }
        }

        return sb.toString();
    }


    /**
     * Styles the button for the recommendation's current status and wires its click action;
     * requests are added to the caller's CompositeDisposable, so clearing it cancels in-flight
     * calls and their UI updates.
     */
    public static void bindFriendButton(CompositeDisposable disposables, final Context context,
            final Recommendation recommendation,
            final Button friendView, final String userId) {
        final Status status = recommendation.status;
        // A null status returns before any styling, leaving the button exactly as a previous
        // binding left it.
        if (status == null) {
            return;
        }
        switch (status) {
            case None:
            case Recommend:
                friendView.setBackgroundResource(R.drawable.border_btn);
                friendView.setText(R.string.add_friend);
                friendView.setTextColor(context.getResources().getColor(R.color.app_btn_blue));
                friendView.setEnabled(true);
                friendView.setOnClickListener(v -> {
                    // Adding a friend requires both the verified flag and the Financial role;
                    // unverified users get the verify tips and verified non-financial users get
                    // NonFinancialTipsDialog.
                    if (AppPreferences.ofCurrentUser(context).getBoolean(
                            "USER_IS_VERIFIED")) {
                        if (isFinancialUser(context)) {
                            AddFriendDialog.show(context, userId,
                                    new AddFriendDialog.SendListener() {
                                        @Override
                                        public void onSend(String msg, AddFriendDialog dialog) {
                                            final LoadingDialog2 loadingDialog =
                                                    new LoadingDialog2(context, "");
                                            loadingDialog.show();
                                            // observeOn the main thread lets the success and error
                                            // handlers touch the button and dialogs directly while
                                            // the request itself runs on io.
                                            disposables.add(RestClient.getInstance()
                                                    .getContactService()
                                                    .addFriend(userId, msg)
                                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                                    .subscribe((response) -> {
                                                        // The shared recommendation is mutated to Request so
                                                        // a later bind of the same object shows the pending
                                                        // state without another request.
                                                        recommendation.status = Status.Request;
                                                        friendView
                                                                .setBackgroundResource(
                                                                        R.drawable.border_btn_d);
                                                        friendView.setCompoundDrawablesWithIntrinsicBounds(
                                                                null, null, null, null);

                                                        friendView
                                                                .setTextColor(
                                                                        context.getResources()
                                                                                .getColor(
                                                                                        R.color.app_desc));
                                                        friendView
                                                                .setText(R.string.pending_approve);
                                                        friendView.setEnabled(false);
                                                        // RequestSentEvent carries the target user id for
                                                        // EventBus subscribers.
                                                        org.greenrobot.eventbus.EventBus.getDefault().post(
                                                                new RequestSentEvent(
                                                                        userId));
                                                        if (loadingDialog.isShowing()) {
                                                            loadingDialog.dismiss();
                                                        }
                                                        ToastUtils.showToast(context, "发送请求成功!");
                                                    }, new AddFriendErrorAction(context) {
                                                        @Override
                                                        public void onError(
                                                                Throwable e) {
                                                            super.onError(e);
                                                            if (loadingDialog.isShowing()) {
                                                                loadingDialog.dismiss();
                                                            }
                                                        }
                                                    }));
                                            // The input dialog is dismissed right after the
                                            // request is subscribed, not when the response
                                            // arrives.
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        }
                                    });
                        } else {
                            new NonFinancialTipsDialog(context).show();
                        }
                    } else {
                        showVerifyTips(context,
                                context.getResources().getString(R.string.friend_tips));
                    }
                });
                break;
            // Request and Done only restyle and disable the button; no click listener is installed
            // for them here.
            case Request:
                friendView.setBackgroundResource(R.drawable.border_btn_d);
                friendView.setTextColor(context.getResources().getColor(R.color.app_desc));
                friendView.setText(R.string.pending_approve);
                friendView.setEnabled(false);
                break;
            case Pending:
                friendView.setEnabled(true);
                friendView.setBackgroundResource(R.drawable.border_btn_bd);
                friendView
                        .setTextColor(context.getResources().getColor(R.color.btn_text_white));
                friendView.setText(R.string.approve);
                // Approval goes through runAfterApproveCheck, so the confirmation dialog may
                // appear before any request is sent.
                friendView.setOnClickListener(v -> {
                    runAfterApproveCheck(context, () -> {
                        // Disabling before the request blocks repeated taps; only the error path
                        // re-enables it, so after success the button stays disabled.
                        friendView.setEnabled(false);
                        final LoadingDialog2 loadingDialog = new LoadingDialog2(context);
                        loadingDialog.show();

                        disposables.add(RestClient.getInstance()
                                .getContactService()
                                .approveFriend(userId)
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .subscribe((response) -> {
                                    loadingDialog.dismiss();
                                    // On success the status becomes Done, NewFriendAddedEvent is
                                    // posted, and the contact detail screen for userId is opened.
                                    recommendation.status = Status.Done;
                                    friendView.setBackgroundResource(R.drawable.border_btn_d);
                                    friendView.setTextColor(
                                            context.getResources().getColor(R.color.app_desc));
                                    friendView.setText(R.string.all_added);
                                    org.greenrobot.eventbus.EventBus.getDefault().post(new NewFriendAddedEvent());
                                    ContactDetailActivity.start(context, userId);
                                }, (e) -> {
                                    loadingDialog.dismiss();
                                    friendView.setEnabled(true);
                                }));
                    });
                });
                break;
            case Done:
                friendView.setBackgroundResource(R.drawable.border_btn_d);
                friendView.setTextColor(context.getResources().getColor(R.color.app_desc));
                friendView.setText(R.string.all_added);
                friendView.setEnabled(false);
                break;
            // Any status constant not handled above hides the button.
            default:
                friendView.setVisibility(View.GONE);
        }
    }

    /**
     * The space is always kept, so (\"A\", null) gives \"A \" and (null, null) gives \" \".
     */
    public static CharSequence joinNullableWithSpace(String s1, String s2) {
        return (s1 == null ? "" : s1) + " " + (s2 == null ? "" : s2);
    }

    /**
     * Leaves the text size untouched for null names, names of four characters or fewer, or when
     * the max is below the min; otherwise it shrinks the size with the character count and never
     * goes below nameMinFontSize.
     */
    public static void autoSizeText(TextView nameView, CharSequence name, int nameMaxFontSize,
            int nameMinFontSize) {
        if (name == null) {
            return;
        }
        if (name.length() <= 4 || nameMaxFontSize < nameMinFontSize) {
            return;
        }
        // 字数超过4个时按字数逐级降低字号，不低于 nameMinFontSize；超过10个字时直接用最小字号。
        final int fontSize;
        // Example: a 7-character name with max 20 and min 12 gets 20 - 6 = 14; a 9-character name
        // with max 16 and min 10 computes 7, which is clamped to 10; over 10 characters always
        // uses the min.
        if (name.length() <= 5) {
            fontSize = nameMaxFontSize - 2;
        } else if (name.length() <= 6) {
            fontSize = nameMaxFontSize - 4;
        } else if (name.length() <= 7) {
            fontSize = nameMaxFontSize - 6;
        } else if (name.length() <= 8) {
            fontSize = nameMaxFontSize - 8;
        } else if (name.length() <= 9) {
            fontSize = nameMaxFontSize - 9;
        } else if (name.length() <= 10) {
            fontSize = nameMaxFontSize - 10;
        } else {
            fontSize = nameMinFontSize;
        }

        if (fontSize <= nameMinFontSize) {
            nameView.setTextSize(nameMinFontSize);
        } else {
            nameView.setTextSize(fontSize);
        }
    }

    public static void dialPhone(Activity act, String mobile) {
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call,
        // so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + mobile);
        intent.setData(data);
        act.startActivity(intent);
    }

    /**
     * 扩大按钮的点击范围，
     * 将所需扩大的范围传入。
     *
     * @param delegateArea 扩大的像素大小
     */
    public static void expandTouchArea(final View view, final int delegateArea) {
        // A GONE view is skipped; an INVISIBLE one still gets its touch area expanded.
        if (view.getVisibility() == View.GONE) {
            return;
        }
        // 通过post方法，确保view已填充数据
        //noinspection ConstantConditions
        final View parent = (View) view.getParent();
        // Posting to the parent defers the work until after layout, so getHitRect returns the
        // laid-out bounds in the parent's coordinates.
        parent.post(() -> {
            final Rect bounds = new Rect();
            // 确定view的实际边界
            view.getHitRect(bounds);
            // 上下左右都增加，delegateArea像素
            bounds.top -= delegateArea;
            bounds.bottom += delegateArea;
            bounds.left -= delegateArea;
            bounds.right += delegateArea;

            final TouchDelegate targetDelegate = new TouchDelegate(bounds, view);
            // A parent holds one TouchDelegate, so expanding a second child of the same parent
            // replaces the first child's delegate.
            parent.setTouchDelegate(targetDelegate);
        });
    }

    /**
     * Returns true for any code other than 403, meaning the caller should keep handling the error;
     * for 403 it shows the blocking dialog and returns false.
     */
    public static boolean handleForbiddenError(Context context, ErrorResponse error) {
        if (error.code == 403) {
            String reason = error.msg;

            // default text
            String title = context.getResources().getString(R.string.alert_title);
            String desc = context.getResources().getString(R.string.frozen_hint);

            // A msg of \"2\" switches to the locked title and message; any other msg keeps the
            // defaults.
            if ("2".equals(reason)) {
                title = context.getResources().getString(R.string.user_locked);
                desc = context.getResources().getString(R.string.user_push_alert_msg);
            }
            // Overwrites error.msg with the text being displayed, so callers holding the same
            // ErrorResponse see that text afterwards.
            error.msg = desc;

            final NormalDialog dialog = new TipsDialog(context);
            // The dialog cannot be cancelled by back or an outside tap, so its single button,
            // which calls logout, is the only way out.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.title(title).content(desc)
                    .btnText("确定").btnNum(1)
                    .btnTextSize(14, 14)
                    .btnTextColor(Color.parseColor("#F8A700")).show();
            dialog.setOnBtnClickL(() -> AppHelper.logout(context));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns false when the user is verified so the caller can proceed; otherwise it shows the
     * uploaded-tips or go-verify dialog depending on card status and returns true to tell the
     * caller to stop.
     */
    public static boolean ensureCardVerified(Context context) {
        if (AppHelper.isUserVerified(context)) {
            return false;
        }
        if (getCardUploadStatus(context) == UserAccount.CardStatus.Uploaded) {
            showUploadedTipsDialog(context);
        } else {
            showCardVerifyDialog(context);
        }

        return true;
    }

    /**
     * Joins with a single space only when both are non-empty: (\"A\", \"\") gives \"A\", (null,
     * \"B\") gives \"B\", and (\"A\", \"B\") gives \"A B\".
     */
    public static String joinNonBlank(String a, String b) {
        if (TextUtils.isEmpty(a) && TextUtils.isEmpty(b)) {
            return "";
        } else if (!TextUtils.isEmpty(a) && TextUtils.isEmpty(b)) {
            return a;
        } else if (TextUtils.isEmpty(a) && !TextUtils.isEmpty(b)) {
            return b;
        }
        return a + " " + b;
    }

    public static void ensureChatConnected() {
        final ChatManager im_client = ChatManager.getInstance();
        // A client is set up with the stored user id and opened only when none exists or it is
        // disconnected; the outcome is only logged and nothing is returned to callers.
        if (im_client.getImClient() == null || !im_client.isConnect()) {
            im_client.setupManagerWithUserId(
                    AppPreferences.createDefault(App.instance).getUserId());
            im_client.openClient(new AVIMClientCallback() {
                @Override
                public void done(AVIMClient avimClient, AVIMException e) {
                    if (e == null) {
                        LogUtils.d("connect to leancloud successfully.");
                    } else {
                        LogUtils.e("connect leancloud error: " + e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Unlike ensureChatConnected, this does not set up the user id first, and when the client is
     * already connected the callback is never invoked.
     */
    public static void openChatClient(AVIMClientCallback callback) {
        final ChatManager im_client = ChatManager.getInstance();
        if (im_client.getImClient() == null || !im_client.isConnect()) {
            im_client.openClient(callback);
        }
    }

    public static String formatDecimal(double num, int scale) {
        // Rounds half up at the given scale, then goes through double, so trailing zeros are lost:
        // (1.5, 2) gives \"1.5\" and (1.25, 1) gives \"1.3\".
        return String.valueOf(
                new BigDecimal(num).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue());
    }

    /**
     * Null text returns before the toast; a null ClipboardManager skips the copy but the toast
     * still appears.
     */
    public static void copyToClipboard(Context context, CharSequence text) {
        if (text == null) {
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            // The same text is used as both the clip label and its content.
            clipboardManager.setPrimaryClip(ClipData.newPlainText(text, text));
        }
        ToastUtils.showToast(context, "已复制");
    }

    /**
     * Unlike logout, this runs synchronously, also clears the stored user id and mobile, and does
     * not close the chat client.
     */
    public static void logoutAndStopServices(Activity act) {
        PushManager.getInstance().resetSubscriptions();
        // 清空 token
        AppPreferences.createDefault(act).setUserToken(null);
        AppPreferences.createDefault(act).setTokenSavedTime(0);
        AppPreferences.createDefault(act).setUserId(null);
        AppPreferences.createDefault(act).setUserMobile(null);
        // Only Fresco's memory caches are cleared; its disk caches are left as they are.
        ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
        // Playback and download services are stopped through the application object before the
        // login screen replaces the task.
        App.instance.stopService(new Intent(act, PlayService.class));
        App.instance.stopService(new Intent(act, DownloadService.class));
        Intent i = new Intent(act, EntryLoginActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        act.startActivity(i);
    }

    /**
     * Mirror of getMainPart for the second part: \"A · B\" gives \"B\", \"A · 其他\" gives \"A\",
     * any other part count returns the whole value, and null gives \"\".
     */
    public static String getSecondaryPart(String value) {
        if (value != null) {
            final String[] comps = value.split(" · ");
            if (comps.length == 2) {
                String type1 = comps[0];
                String type2 = comps[1];
                if (type2.equals("其他")) {
                    return type1;
                }
                return type2;
            }
            return value;
        }
        return "";
    }

    public static void sendSms(Context context, String mobile, String content) {
        // The smsto scheme with ACTION_SENDTO opens a messaging app addressed to mobile, and the
        // body is passed in the sms_body extra.
        Uri uri = Uri.parse("smsto:" + mobile);// 号码
        Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", content);  // 内容
        context.startActivity(intent);
    }

    public static File getDataCacheFile(Context context) {
        // The file name is suffixed with the current user id, giving each account its own cache
        // file; string concatenation turns a missing id into the text null.
        return new File(context.getCacheDir().getPath() + File.separator + "data-cache-"
                + getCurrentUserId());
    }

    public static BookSource getCurrentUserEntity() {
        // Looks up the row keyed by the id from getCurrentUserId through a new repository instance
        // on every call.
        return new UserInfoRepository().selectByPrimaryKey(getCurrentUserId());
    }

    public static String getCurrentUserId() {
        return AppPreferences.createDefault(App.instance).getUserId();
    }

    public static Uri getPlaceholderImageUri() {
        // Builds a resource URI the Fresco image pipeline can load.
        return UriUtil.getUriForResourceId(R.drawable.img_placeholder);
    }

    public static Uri getDefaultAvatarUri() {
        return UriUtil.getUriForResourceId(R.drawable.default_avatar);
    }

    /**
     * An empty or null suffix returns the text alone; otherwise one space is inserted, so (null,
     * \"B\") gives \" B\".
     */
    public static CharSequence joinOptionalSuffix(String text, String suffix) {
        text = nullToEmpty(text);
        suffix = nullToEmpty(suffix);
        if (TextUtils.isEmpty(suffix)) {
            return text;
        }
        return text + " " + suffix;
    }

    /**
     * An absent U_M_S entry means Normal; a stored name matching no constant makes valueOf throw
     * IllegalArgumentException.
     */
    public static Membership getMembership(Context context) {
        String ms = AppPreferences.ofCurrentUser(context)
                .getStringOrNull("U_M_S");
        if (ms == null) {
            return Membership.Normal;
        }
        return Membership.valueOf(ms);
    }

    public static long getMembershipDeadline(Context context) {
        // Reads U_D from the per-user store and returns 0 when nothing is stored.
        return AppPreferences.ofCurrentUser(context).getLong("U_D", 0L);
    }

    /**
     * An absent MY_CARD_UPLOAD_STATUS entry is treated as Empty, which sends verification prompts
     * to the go-verify dialog rather than the uploaded tips.
     */
    public static CardStatus getCardUploadStatus(Context context) {
        final String status =
                AppPreferences.ofCurrentUser(context).getStringOrNull(
                        "MY_CARD_UPLOAD_STATUS");
        if (status == null) {
            return CardStatus.Empty;
        }
        return CardStatus.valueOf(status);
    }

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    public static String getPlaceholderUriString() {
        // Concatenates the numeric id of default_avatar after \"res:/\", the same drawable that
        // getDefaultAvatarUri returns, not img_placeholder.
        return "res:/" + R.drawable.default_avatar;
    }
}
