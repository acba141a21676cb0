/*
 * Static helpers for the UI: HTML color snippets and tag spans for TextViews, compact count and
 * money strings, and routing at launch to the login or main screen from the stored token. They
 * also manage badge and dot visibility, parse color strings and strip links. Methods without a
 * Context read resources and preferences through App.instance, so the application must exist
 * first. No state is kept between calls.
 */
package la.xinghui.hailuo.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;

import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.MainActivity;
import la.xinghui.hailuo.ui.entry.EntryLoginActivity;
import la.xinghui.hailuo.ui.view.RoundedTagSpan;

import static android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
import static android.text.Spanned.SPAN_INCLUSIVE_INCLUSIVE;

public class UiUtils {
public static String strongColor(String text, int color) {
// Masks off the alpha byte with 0xffffff before writing hex, so any transparency in the color
// resource is dropped from the HTML.
return "<strong><font color=\"" + "#" + (Integer.toHexString(ContextCompat.getColor(App.instance, color) & 0xffffff)) + "\">" + text + "</font></strong>";
}
public static String colorText(String text, int color) {
return "<font color=\"" + "#" + (Integer.toHexString(ContextCompat.getColor(App.instance, color) & 0xffffff)) + "\">" + text + "</font>";
}
/**
 * 根据限制来返回 X+
 */
public static String formatLimit(int value, int limit) {
// Only strictly greater values are capped: (120, 99) gives "99+", but (99, 99) gives "99".
if (value > limit) {
return limit + "+";
} else {
return String.valueOf(value);
}
}
public static String formatCount(int count) {
if (count < 1000) {
return String.valueOf(count);
}
if (count == 1000) {
return "1k";
}
// Rounds up to tenths of a thousand: 1234 gives 12.34, ceil 13, 1.3, so "1.3k"; 9900 gives "9.9k".
if (count <= (9900)) {
return formatDecimal(Math.ceil(count / (float) 100) / 10d) + "k";
}
if (count < 1000000) {
// Above 9900 the unit is ten thousand, again rounded up: 12345 gives 12.345, ceil 13, "1.3w"; 9901
// gives 1.0, printed "1w".
return formatDecimal(Math.ceil(count / (float) 1000) / 10d) + "w";
}
return "99w+";
}
public static CharSequence tagSpan(String text, int bg, int borderColor, int textSize, int textColor) {
SpannableStringBuilder ssb = new SpannableStringBuilder(text + " ");
// Both spans cover only the tag text; the appended space lies outside them.
ssb.setSpan(new RoundedTagSpan(bg, borderColor, textColor, PixelUtils.dp2px(2f)), 0, text.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
// AbsoluteSizeSpan with this constructor takes pixels, hence the sp conversion.
ssb.setSpan(new AbsoluteSizeSpan(PixelUtils.sp2px(textSize)), 0, text.length(), SPAN_INCLUSIVE_INCLUSIVE);
return ssb;
}
public static <T extends View> T findView(View container, @IdRes int id) {
return container.findViewById(id);
}
private static String formatDecimal(double value) {
// "#.#" keeps at most one decimal and drops a zero one: 1.0 prints "1", 1.5 prints "1.5".
DecimalFormat format = new DecimalFormat("#.#");
return format.format(value);
}
public static String formatMoney(int cents) {
// Rounds the float quotient half up to two places: 1234 gives "12.34", 5 gives "0.05".
return new BigDecimal(cents / 100f).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
}
/**
 * 1234 to "¥ 12.34"
 */
public static String formatYuan(int cents) {
return "¥ " + formatMoney(cents);
}
public static Intent createLaunchIntent(Context context) {
Intent intent = new Intent();
String userToken = AppPreferences.createDefault(context).getUserToken();
String userId = AppPreferences.createDefault(context).getUserId();
// Login is chosen on any of: no token, a token over 30 days old, or the user id "default_id".
if (userToken == null || isLoginExpired() || userId.equals("default_id")) {
intent.setClass(context, EntryLoginActivity.class);
} else {
intent.setClass(context, MainActivity.class);
}
return intent;
}
public static boolean isLoginExpired() {
// Integer division down to whole days, so 30 days 23 hours is still valid and expiry starts at 31
// full days.
return (System.currentTimeMillis() - AppPreferences.createDefault(App.instance)
.getTokenSavedTime()) / 1000 / 60 / 60 / 24 > 30;
}
/**
 * 音频 已播放 百分比。
 */
public static int audioProgressPercent(AudioView audio, int audioPosition) {
// Float division truncated by the cast: 45000 of 180000 gives 25. A zero duration gives infinity,
// cast to Integer.MAX_VALUE, or NaN, cast to 0, when the position is also 0.
return (int) (audioPosition * 1F / audio.audio.getAudioDuration() * 100);
}
public static int parseColor(String colorValue) {
if (TextUtils.isEmpty(colorValue)) {
return 0;
}
String color = colorValue;
if (colorValue.length() == 9) { // #RRGGBBAA -> #AARRGGBB
// "#11223380" becomes "#80112233", the order Color.parseColor reads.
color = "#" + colorValue.substring(7) + colorValue.substring(1, 7);
}
try {
// Other lengths pass through unchanged; parse failures are caught, logged and return 0.
return Color.parseColor(color);
} catch (Exception e) {
LogUtils.e("parse color " + colorValue + " error.");
}
return 0;
}
// 个人 profile 收到的点赞数和系统通知数，总和。
public static int unreadProfileCount(Context context) {
return AppPreferences.ofCurrentUser(context).getInt("UNREAD_PROFILE_USER_LIKE", 0)
+ AppPreferences.ofCurrentUser(context).getInt("UNREAD_PROFILE_NOTICE", 0);
}
// 活动通知和专辑更新通知的未读总数。
public static int unreadActivityCount(Context context) {
return AppPreferences.ofCurrentUser(context).getInt("UNREAD_COUNT_ACTIVITIES_NOTICE", 0)
+ AppPreferences.ofCurrentUser(context).getInt("UNREAD_COUNT_ALBUM_UPDATE_NOTICE", 0);
}
public static boolean isActivityOnTop(Context context, String activityName) {
ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
if (activityManager == null) {
return false;
}
// Since Android 5.0 this returns only the caller's own tasks; at most 100 are checked.
List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(100);
for (ActivityManager.RunningTaskInfo rti : runningTasks) {
// Matches a task of this package whose top or base activity has the given fully qualified name, so
// an activity under others still counts if it started the task.
if ((rti.topActivity.getPackageName().equals(context.getPackageName()) && rti.topActivity.getClassName().equals(activityName))
|| (rti.topActivity.getPackageName().equals(context.getPackageName()) && rti.baseActivity.getClassName().equals(activityName))) {
return true;
}
}
return false;
}
public static boolean isMainActivityOnTop(Context context) {
// A literal class name, so moving or renaming MainActivity makes this never match.
return isActivityOnTop(context, "la.xinghui.hailuo.ui.MainActivity");
}
/**
 * 将 &lt;a&gt; 标签替换为其链接地址。
 */
public static String stripLinks(String text) {
// With a quoted href the closing quote is taken by the single [^>] before '>', leaving the URL in
// group 1: <a href="u">go</a> becomes u.
final String LINK_PATTERN = "<a\\s*href=\"?([\\w\\W]*?)\"?[\\s]*?[^>]>(.*?)(</a>)";
Pattern pattern = Pattern.compile(LINK_PATTERN);
Matcher matcher = pattern.matcher(text);
while (matcher.find()) {
String link = matcher.group(1);
// The matcher scans the original input, so rewriting text does not shift its positions; replace
// swaps every identical tag at once.
text = text.replace(matcher.group(), link);
}
return text;
}
public static void setBadgeCount(TextView bageView, int count) {
setBadgeCountOrHide(bageView, count, true);
}
public static void setBadgeCountOrHide(TextView bageView, int count, boolean gone) {
if (bageView == null) {
return;
}
// Hides only a visible badge, so one already INVISIBLE stays so even when gone is true.
if (count == 0) {
if (bageView.getVisibility() == View.VISIBLE) {
if (gone) {
bageView.setVisibility(View.GONE);
} else {
bageView.setVisibility(View.INVISIBLE);
}
}
} else {
String strCount = String.valueOf(count);
// Counts above 99 show "99+"; negative counts show as plain numbers.
bageView.setText(count > 99 ? "99+" : strCount);
if (bageView.getVisibility() != View.VISIBLE) {
bageView.setVisibility(View.VISIBLE);
}
}
}
public static void updateDotVisibility(TextView dotView, int count) {
if (dotView == null) {
return;
}
if (count == 0) {
if (dotView.getVisibility() == View.VISIBLE) {
// Unlike the badge, the dot always hides with GONE and its text is never touched.
dotView.setVisibility(View.GONE);
}
} else {
if (dotView.getVisibility() != View.VISIBLE) {
dotView.setVisibility(View.VISIBLE);
}
}
}
public static CharSequence buildSpanText(String text, String label, int bg, int borderColor, float textSize, int textColor) {
// Two spaces separate tag and label; only the tag text is styled.
SpannableStringBuilder ssb = new SpannableStringBuilder(text + "  " + label);
ssb.setSpan(new RoundedTagSpan(bg, borderColor, textColor, PixelUtils.dp2px(2f)), 0, text.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
ssb.setSpan(new AbsoluteSizeSpan(PixelUtils.sp2px(textSize)), 0, text.length(), SPAN_INCLUSIVE_INCLUSIVE);
SpannableStringBuilder newSsb = new SpannableStringBuilder();
// append copies spans, so the result has the same text and styling as ssb.
newSsb.append(ssb);
return newSsb;
}
public static CharSequence buildSpanTextWithPadding(String text, String label, int bg, int borderColor, int borderWidth, float textSize, int textColor) {
// Like buildSpanText but with one space and an explicit border width for the tag span.
SpannableStringBuilder ssb = new SpannableStringBuilder(text + " " + label);
ssb.setSpan(new RoundedTagSpan(bg, borderColor, borderWidth, textColor, PixelUtils.dp2px(2f)), 0, text.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
ssb.setSpan(new AbsoluteSizeSpan(PixelUtils.sp2px(textSize)), 0, text.length(), SPAN_INCLUSIVE_INCLUSIVE);
SpannableStringBuilder newSsb = new SpannableStringBuilder();
newSsb.append(ssb);
return newSsb;
}
}
