/*
 * Static helpers for a chat client, grouped loosely by concern: styling text with spans and
 * measuring its layout, sizing audio bubbles from the screen width, formatting money and
 * user-agent strings, and reading app version info. They also cover generating and checking
 * 24-character ids, splitting lists into chunks, deleting file trees, and turning an
 * instant-messaging message into a one-line preview string. Every method is stateless and static,
 * and the only fields are two public constants. The screen-width helpers read the context held by
 * ChatManager, so they need it to be set first.
 */
package com.avoscloud.leanchatlib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MarkDownLinkHelper;
import com.avoscloud.leanchatlib.helper.TouchTextView;
import com.avoscloud.leanchatlib.leancloud.AVIMActivityInformMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMInformActionMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMProductMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMRichTextMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMSimpleRichTextMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMUnSupportedMessage;
import com.avoscloud.leanchatlib.leancloud.LeancloudMsgType;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Utils {

    /**
     * Matches one emoji-range character: a surrogate pair whose high surrogate is U+D83C or
     * U+D83D, or a single char in U+2600–U+27FF.
     */
    public static final String EMOJI_REX = "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]";

    public static final String EMOJI_REPL_STRING = "[表情]";

    /**
     * 在文本前加上多个前缀，每个前缀后跟指定数量的空格，并按颜色着色
     */
    public static CharSequence addPrefixInText(CharSequence text, String[] prefixs, int[] colors, int[] cnt) {
        // The three arrays must have equal lengths; otherwise the text is returned unchanged and
        // unstyled.
        if (prefixs.length == colors.length && cnt.length == colors.length) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < prefixs.length; i++) {
                int space = cnt[i];
                String preStr = prefixs[i];
                sb.append(preStr);
                for (int j = 0; j < space; j++) {
                    sb.append(" ");
                }
            }
            sb.append(text);
            // Example: prefixes {"A","BC"} with counts {1,2} give "A BC  text"; spans then cover
            // [0,1) and [2,4), so the padding spaces stay uncoloured.
            SpannableString ss = new SpannableString(sb.toString());
            int start = 0;
            for (int i = 0; i < colors.length; i++) {
                int color = colors[i];
                String prefix = prefixs[i];
                // A colour of 0 means "no colour" here: the prefix keeps the default colour, but
                // start still moves past it so later spans stay aligned.
                if (color != 0)
                    ss.setSpan(new ForegroundColorSpan(color), start, (prefix.length() + start), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                start += (prefix.length()) + cnt[i];
            }
            text = ss;
        }
        return text;
    }

    /**
     * 在有序列表中二分查找，返回不大于value的最后一个元素的下标；若都大于value则返回0
     */
    public static <T extends Comparable<? super T>> int findClosestValIndex(List<T> seqSorted, T value) {
        // Upper-bound style binary search: equal elements move low right, so high ends on the last
        // element not greater than value.
        int low = 0;
        int high = seqSorted.size() - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            T midVal = seqSorted.get(mid);
            int cmp = value.compareTo(midVal);
            if (cmp < 0)
                high = mid - 1;
            else
                low = mid + 1;
        }
        // When every element is greater than value, or the list is empty, high ends at -1 and low
        // is 0, so 0 is returned. Example: for [1,3,5] and value 4, the search ends with high = 1.
        return high < 0 ? low : high;
    }

    /**
     * Lets callers get a typed view without a cast; the type is inferred from the assignment
     * target.
     */
    public static <T extends View> T findViewById(View parent, int id) {
        return parent.findViewById(id);
    }

    public static int getAudioMaxEdge() {
        // Example: on a 1080 px wide screen this gives 432 px.
        return (int) (ScreenUtils.getScreenWidth(ChatManager.getContext()) * 0.4);
    }

    public static int getAudioMinEdge() {
        // This is 0.1875 of the screen width; a 1080 px screen gives 202 px after truncation.
        return (int) (0.25 * 0.75 * ScreenUtils.getScreenWidth(ChatManager.getContext()));
    }

    public static String getVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the caller gets a localized placeholder string instead of null.
            return context.getString(R.string.can_not_find_version_name);
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            // Returns 0 as the failure value, so callers cannot tell a lookup failure from a real
            // code of 0.
            return 0;
        }
    }

    /**
     * Accepts only 24-character strings made of hexadecimal digits, checked by character code:
     * digits, a–f or A–F. Null is rejected with an exception rather than false.
     */
    public static boolean isValidObjectId(String id) {
        if (id == null) {
            throw new IllegalArgumentException();
        } else {
            int length = id.length();
            if (length != 24) {
                return false;
            } else {
                for (int i = 0; i < length; ++i) {
                    char c = id.charAt(i);
                    if (c < 48 || c > 57) {
                        if (c < 97 || c > 102) {
                            if (c < 65 || c > 70) {
                                return false;
                            }
                        }
                    }
                }
                return true;
            }
        }
    }
    /**
     * endChar is exclusive, which is why callers pass a bound plus one to include the last
     * character.
     */
    public static void appendChar(StringBuilder builder, int startChar, int endChar) {
        for (int i = startChar; i < endChar; i++) {
            char num = (char) i;
            builder.append(num);
        }
    }
    public static String uuid() {
        StringBuilder stringBuilder = new StringBuilder();
        appendChar(stringBuilder, '0', '9' + 1);
        appendChar(stringBuilder, 'A', 'Z');
        appendChar(stringBuilder, 'a', 'z' + 1);
        // The alphabet is rebuilt on every call before 24 characters are drawn from it.
        String BASE_SEQUENCE = stringBuilder.toString();
        StringBuilder builder = new StringBuilder();
        // Plain java.util.Random is used, so ids are random but not cryptographically strong.
        Random random = new Random();
        for (int i = 0; i < 24; i++) {
            builder.append(BASE_SEQUENCE.charAt(random.nextInt(BASE_SEQUENCE.length())));
        }
        return builder.toString();
    }
    /**
     * Produces "ChatApp/<version> (Android
     * <release>;Model/<model>;Resolution/<w>*<h>;Scale/<density>;NetType/<type>)". The resolution
     * comes from the default display's metrics.
     */
    public static String buildUserAgent(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        StringBuffer sb = new StringBuffer();

        // appDetail
        sb.append("ChatApp/" + getVersion(context));

        // systemVersion
        sb.append(" (Android " + Build.VERSION.RELEASE);

        sb.append(";");
        // model
        sb.append("Model/" + Build.MODEL);

        sb.append(";");

        sb.append("Resolution/" + dm.widthPixels + "*" + dm.heightPixels);

        sb.append(";");

        sb.append("Scale/" + dm.density);

        sb.append(";");

        sb.append("NetType/" + NetworkUtils.getNetWorkType(context));

        sb.append(")");

        return sb.toString();
    }
    /**
     * Example: 1999 gives "¥ 19.99", with the currency sign followed by a space.
     */
    public static String getMoneyStr(int realFee) {
        String moneyStr = "\u00A5 ";
        moneyStr += convertMoney(realFee);
        return moneyStr;
    }
    public static String convertMoney(int cent) {
        // The value goes through a float before BigDecimal. For 1999 the float is about
        // 19.98999977, and HALF_UP at two places turns it back into "19.99".
        BigDecimal bd = new BigDecimal(cent / 100F);
        return bd.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }
    public static void goToUserDetailByUserId(Context context, String userId) {
        // Routes through an app-scheme URL intent rather than starting an activity directly, so
        // whatever handles that URL decides the screen.
        SysUtils.sendUrlIntent(context, "chatapp://chatapp.example/user_detail?userId=" + userId);
    }
    /**
     * Null or empty input yields null, not an empty list. quantity must be positive, because count
     * only advances by quantity.
     */
    public static <T> List<List<T>> groupListByQuantity(List<T> list, int quantity) {
        if (list == null || list.size() == 0) {
            return null;
        }
        List<List<T>> wrapList = new ArrayList<List<T>>();
        int count = 0;
        while (count < list.size()) {
            int to = count + quantity;
            // Each chunk is copied into its own ArrayList, so it does not share state with the
            // source list. Example: 5 items with quantity 2 give [0,1], [2,3], [4].
            wrapList.add(new ArrayList<>(list.subList(count, to > list.size() ? list.size() : to)));
            count = count + quantity;
        }
        return wrapList;
    }
    public static CharSequence createDiffSizeTxt(String strFirst, String strScond, int size1, int size2) {
        SpannableString ss = new SpannableString(strFirst+strScond);
        // AbsoluteSizeSpan with a plain int takes pixels, so size1 and size2 are pixel sizes, not
        // sp.
        ss.setSpan(new AbsoluteSizeSpan(size1), 0, strFirst.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(size2), strFirst.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return ss;
    }
    public static String utf8ToUnicode(String inStr) {
        char[] myBuffer = inStr.toCharArray();

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < inStr.length(); i++) {
            Character.UnicodeBlock ub = Character.UnicodeBlock.of(myBuffer[i]);
            if (ub == Character.UnicodeBlock.BASIC_LATIN) {
                //英文及数字等
                sb.append(myBuffer[i]);
            } else if (ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
                //全角半角字符
                int j = (int) myBuffer[i] - 65248;
                sb.append((char) j);
            } else {
                int s = myBuffer[i];
                if (s < 0) {
                    s += 2;
                    s ^= 32;
                }
                String newStr = Integer.toHexString(s);
                sb.append("\\u" + newStr.toUpperCase());
            }
        }
        return sb.toString();
    }
    /**
     * Same per-character rules as the String overload, applied to one char.
     */
    public static String utf8ToUnicode(char inStr) {
        String info = "";

        Character.UnicodeBlock ub = Character.UnicodeBlock.of(inStr);
        if (ub == Character.UnicodeBlock.BASIC_LATIN) {
            //英文及数字等
            info = String.valueOf(inStr);
        } else if (ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
            //全角半角字符
            int j = (int) inStr - 65248;
            info = String.valueOf((char) j);
        } else {
            int s = inStr;
            if (s < 0) {
                s += 2;
                s ^= 32;
            }
            String newStr = Integer.toHexString(s);
            info = "\\u" + newStr.toUpperCase();
        }
        return info;
    }

    public static int getLectureAudioMinEdge() {
        return (int) (ScreenUtils.getScreenWidth(ChatManager.getContext()) * 0.3);
    }
    public static int getLectureAudioMaxEdge() {
        return (int) (ScreenUtils.getScreenWidth(ChatManager.getContext()) * 0.6);
    }

    /**
     * Measures with the TextView's own paint at the given width, with spacing multiplier 1.0,
     * lineSpace added per line and font padding included. The result matches what the view draws
     * only if the width equals its text area.
     */
    public static int getTextHeight(TextView tv, String text, int width, int lineSpace) {
        TextPaint paint = tv.getPaint();
        return new StaticLayout(text, paint, width
                , Layout.Alignment.ALIGN_NORMAL
                , 1.0F, lineSpace, true).getHeight();
    }
    public static int getTextLineCount(TextView tv, String text, int width) {
        TextPaint paint = tv.getPaint();
        // Unlike getTextHeight, this takes the extra line spacing from the TextView itself,
        // rounded to whole pixels.
        return new StaticLayout(text, paint, width
                , Layout.Alignment.ALIGN_NORMAL
                , 1.0F, Math.round(tv.getLineSpacingExtra()), true).getLineCount();
    }
    public static void deleteDirFiles(File file) {

        // Children are deleted depth-first before the directory itself, because File.delete only
        // removes an empty directory. The boolean results are ignored.
        if (file.isDirectory()) {
            String[] children = file.list();

            for (int i = 0; i < children.length; i++) {
                deleteDirFiles(new File(file, children[i]));
            }
        }
        file.delete();
    }
    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        // The wrapped drawable is the one that carries the tint, so callers must use the returned
        // object, not the one they passed in.
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);
        return wrappedDrawable;
    }

    /**
     * 高亮启动链接
     * @param context
     * @param textView
     * @param spanText
     * @param color
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void replaceUrlSpan(Context context, TextView textView, Spannable spanText, int color) {
        if (spanText != null && spanText.toString().length() > 0) {
            // The spans are fetched into an array first, so removing and adding spans inside the
            // loop does not disturb the iteration.
            URLSpan[] urlSpans = spanText.getSpans(0, spanText.length(),  URLSpan.class);
            for (URLSpan urlSpan : urlSpans) {
                int start = spanText.getSpanStart(urlSpan);
                int end = spanText.getSpanEnd(urlSpan);
                spanText.removeSpan(urlSpan);
                // Each link keeps its exact range and URL but is swapped for an InternalURLSpan
                // drawn in the given colour.
                spanText.setSpan(new MarkDownLinkHelper.InternalURLSpan(context, urlSpan.getURL(), color)
                        , start, end, 0);
            }
            // A touch listener is attached only when at least one link was found. Plain text keeps
            // the view's normal touch handling.
            if (urlSpans.length > 0) {
                textView.setOnTouchListener(new TouchTextView(spanText));
            }
        }
    }

    public static Drawable getDrawble(Context context, @DrawableRes int id) {
        return ContextCompat.getDrawable(context, id);
    }
    public static String getString(Context context, @StringRes int id) {
        return context.getResources().getString(id);
    }
    public static int getColor(Context context, @ColorRes int id) {
        return ContextCompat.getColor(context, id);
    }

    public static String getMsgContent(AVIMTypedMessage msg) {
        String msgContent = "";
        // message type codes: -1 text, -2 image, -3 audio, -999 unsupported, positive values are custom types
        switch (msg.getMessageType()) {
            case 6:
                AVIMProductMessage aviProductMessage = (AVIMProductMessage) msg;
                // A product message with no product gives an empty preview instead of failing.
                msgContent = aviProductMessage.getProduct() == null ? "" : aviProductMessage.getProduct().name;
                break;
            case 4:
                AVIMInformActionMessage aviInformActionMsg = (AVIMInformActionMessage) msg;
                msgContent = AVIMInformActionMessage.getContent(aviInformActionMsg);
                break;
            case LeancloudMsgType.TEXT_MESSAGE_TYPE:
                AVIMTextMessage aviTextMsg = (AVIMTextMessage) msg;
                msgContent = aviTextMsg.getText();
                break;
            case LeancloudMsgType.IMAGE_MESSAGE_TYPE:
                // Image and audio messages have no text, so fixed bracketed labels stand in as
                // their previews.
                msgContent = "[图片]";
                break;
            case LeancloudMsgType.AUDIO_MESSAGE_TYPE:
                msgContent = "[语音]";
                break;
            case 2:
                msgContent = AVIMRichTextMessage.getMsgTitle((AVIMRichTextMessage) msg);
                break;
            case 3:
                msgContent = AVIMSimpleRichTextMessage.getMsgTitle((AVIMSimpleRichTextMessage) msg);
                break;
            case 5:
                msgContent = AVIMActivityInformMessage.getContent((AVIMActivityInformMessage) msg);
                break;
            case -999:
                msgContent = AVIMUnSupportedMessage.getTips((AVIMUnSupportedMessage)msg);
                break;
            default:
                // Any type code without a case gets a fixed prompt text rather than an empty
                // string.
                msgContent = "当前版本不支持此消息类型，请点击升级APP即可查看。";
                break;
        }
        return msgContent;

    }

    /**
     *  隐藏显示Fragment,Fragment需要使用相同名字的TAG
     * @param fm Fragment管理者
     * @param tag Fragment标签名
     */
    public static void hideByTag(FragmentManager fm, String tag) {
        // A missing tag is a silent no-op. commit() is asynchronous, so the fragment is hidden
        // only once the transaction runs.
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.hide(fragment);
            ft.commit();
        }
    }
    public static void showByTag(FragmentManager fm, String tag) {
        // Mirror of hideByTag: the fragment is shown only if found, and the change applies after
        // the asynchronous commit runs.
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.show(fragment);
            ft.commit();
        }
    }
    /**
     * Returns true for null, for the empty sequence and for one made only of whitespace; the first
     * non-whitespace char ends the scan.
     */
    public static boolean isBlank(CharSequence cs) {
        boolean empty = true;
        if (cs != null) {
            int len = cs.length();
            if (len != 0) {
                for (int i = 0; i < len; i++) {
                    if (!Character.isWhitespace(cs.charAt(i))) {
                        empty = false;
                        break;
                    }
                }
            }
        }
        return empty;
    }

}
