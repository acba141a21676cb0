/*
 * Renders a list of replies as stacked rows inside a rounded vertical layout, inflating one row
 * per ReplyView and rebuilding all rows whenever data is set or refreshViews is called. Each row's
 * text joins the author, an optional reply target and the content. The parts are HTML-escaped,
 * newlines become <br>, and the result is parsed back before nicknames are colored and titles
 * drawn as small tags. Row and text taps go to one click listener, and replies by the current user
 * get a delete menu that reports to the remove listener.
 */
package la.xinghui.hailuo.ui.post.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avoscloud.leanchatlib.helper.ObletoLinkify;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.avoscloud.leanchatlib.view.oper_menu.OperatePopMenuManager;
import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.Link;
import la.xinghui.hailuo.entity.ui.post.AuthorView;
import la.xinghui.hailuo.entity.ui.post.ReplyView;
import la.xinghui.hailuo.ui.view.RoundedTagSpan;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.hailuo.util.DataBindingAdapters;

public class ReplyItemListView extends RoundLinearLayout {

    /**
     * Held by reference from setDatas. It is null until the first setDatas call and non-null
     * afterwards.
     */
    private List<ReplyView> datas;
    private OnItemClickListener2 onItemClickListener;
    private OnItemLongClickListener2 onItemLongClickListener;
    private OnItemRemoveListener onItemRemoveListener;

    private LayoutInflater inflater;

    public ReplyItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    private View createItemView(int position) {
        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }
        final View view = inflater.inflate(R.layout.reply_base_item, null, false);
        TextView replyTextView = (TextView) view.findViewById(R.id.txt_reply_text);
        TextView replyLinkTxtView = (TextView) view.findViewById(R.id.txt_reply_link);
        SimpleDraweeView replyImageView = (SimpleDraweeView) view.findViewById(R.id.iv_reply_image);


        ReplyView replyView = datas.get(position);

        String authorNickname = "";
        String authorTitle = "";
        // A title is appended after a space on the nickname, so spans can be placed by lengths.
        // Nickname Li with title VIP gives Li plus a space (3 characters) colored from 0 to 3, and
        // VIP tagged from 3 to 6. A missing author leaves both empty.
        if (replyView.author != null) {
            authorNickname = replyView.author.nickname == null ? "" : replyView.author.nickname;
            if (!TextUtils.isEmpty(replyView.author.title)) {
                authorNickname += " ";
                authorTitle = replyView.author.title;
            }
        }

        String replyToNickname = "";
        String replyToTitle = "";

        if (replyView.replyTo != null) {
            replyToNickname = replyView.replyTo.nickname == null ? "" : replyView.replyTo.nickname;
            if (!TextUtils.isEmpty(replyView.replyTo.title)) {
                replyToNickname += " ";
                replyToTitle = replyView.replyTo.title;
            }
        }
        String textStr;
        if (replyView.replyTo == null) {
            // Each part is escaped before the newline replacement, so user text cannot add markup
            // and only the inserted <br> tags become line breaks. Span offsets below are counted
            // on the unescaped strings, relying on parsing to restore the same characters.
            textStr = TextUtils.htmlEncode(authorNickname + authorTitle) + " : " + TextUtils.htmlEncode(String.valueOf(replyView.content.content.text));
        } else {
            textStr = TextUtils.htmlEncode(authorNickname + authorTitle) + " " + "回复 " + TextUtils.htmlEncode(replyToNickname + replyToTitle) + " : " + TextUtils.htmlEncode(String.valueOf(replyView.content.content.text));
        }
        textStr = textStr.replaceAll("\n", "<br>");
        SpannableString spannableString = new SpannableString(Html.fromHtml(textStr));
        if (!TextUtils.isEmpty(authorNickname)) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#425987")), 0, authorNickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(authorTitle)) {
            spannableString.setSpan(new RoundedTagSpan(Color.parseColor("#0777F7"), Color.WHITE, PixelUtils.dp2px(2), PixelUtils.dp2px(2)), authorNickname.length(), authorNickname.length() + authorTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(PixelUtils.sp2px(10)), authorNickname.length(), authorNickname.length() + authorTitle.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        if (!TextUtils.isEmpty(replyToNickname)) {
            // The separator built above is a space, the reply word and a space, matching the
            // literal here, so the target starts right after it. With the 6-character author part
            // from the earlier example the target starts at 10, and a 4-character nickname ends at
            // 14.
            int start = (authorNickname + authorTitle + " 回复 ").length();
            int end = (authorNickname + authorTitle + " 回复 " + replyToNickname).length();
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#425987")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(replyToTitle)) {
            // The target's title tag follows directly after the target nickname and its trailing
            // space.
            int start = (authorNickname + authorTitle + " 回复 " + replyToNickname).length();
            int end = (authorNickname + authorTitle + " 回复 " + replyToNickname + replyToTitle).length();
            spannableString.setSpan(new RoundedTagSpan(Color.parseColor("#0777F7"), Color.WHITE, PixelUtils.dp2px(2), PixelUtils.dp2px(2)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(PixelUtils.sp2px(10)), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        // Existing URL spans are restyled in a fixed color before the text is set, and then plain
        // web addresses in the text are linked.
        Utils.replaceUrlSpan(getContext(), replyTextView, spannableString, Color.parseColor("#337FCC"));
        replyTextView.setText(spannableString);
        ObletoLinkify.addLinks(replyTextView, Linkify.WEB_URLS);

        OperatePopMenuManager.Builder builder = new OperatePopMenuManager.Builder(replyTextView);
        builder.setContainerView(view);
        // Only rows written by the current user get the delete option and a select handler; other
        // rows build the menu without either.
        if (replyView.author != null && AppHelper.isCurrentUser(getContext(), replyView.author.userId)) {
            builder.setShowDelOption(true);
            builder.setOnSelectListener(menuId -> handleMenuSelect(view, position, menuId));
        }
        builder.build();

        Link.setPostLink(replyLinkTxtView, replyView.content.content.link);

        DataBindingAdapters.bindSingleImage(replyImageView, replyView.content.image);

        // Both taps report the row view and the index it was built with, not the tapped child.
        // Rows are not renumbered after datas changes until refreshViews runs.
        view.setOnClickListener(v -> dispatchItemClick(view, position, v));

        replyTextView.setOnClickListener(v -> dispatchTextClick(view, position, v));

        return view;
    }

    private void handleMenuSelect(View v, int position, int menuId) {
        // Only menu id 2 reaches the remove listener; any other id is ignored.
        if (menuId == 2 && onItemRemoveListener != null) {
            onItemRemoveListener.onItemRemove(v, position);
        }
    }

    private void dispatchItemClick(View view, int position, View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(view, position);
        }
    }

    private void dispatchTextClick(View view, int position, View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(view, position);
        }
    }

    protected void initAttrs(AttributeSet attrs) {
        // Called from the constructor so rows stack vertically.
        setOrientation(LinearLayout.VERTICAL);
    }

    public List<ReplyView> getDatas() {
        return datas;
    }

    public OnItemClickListener2 getOnItemClickListener() {
        return onItemClickListener;
    }

    public OnItemLongClickListener2 getOnItemLongClickListener() {
        return onItemLongClickListener;
    }

    public void refreshViews() {
        // Children are removed first, so an empty or null list leaves the view blank.
        removeAllViews();
        if (datas == null || datas.size() == 0) {
            return;
        }

        for (int i = 0; i < datas.size(); i++) {
            View v = createItemView(i);
            Objects.requireNonNull(v, "listview item layout is null, please check getView()...");
            addView(v);
        }
    }

    public void setDatas(List<ReplyView> datas) {
        // Null becomes a new empty list. Otherwise the caller's list is kept, so later changes to
        // it appear on the next refreshViews.
        this.datas = datas == null ? new ArrayList<>() : datas;
        refreshViews();
    }

    /**
     * Item click listener
     */
    public void setOnItemClickListener(OnItemClickListener2 itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    /**
     * Item long-click listener
     */
    public void setOnItemLongClickListener(OnItemLongClickListener2 onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void setOnItemRemoveListener(OnItemRemoveListener onItemRemoveListener) {
        this.onItemRemoveListener = onItemRemoveListener;
    }

    public interface OnItemClickListener2 {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener2 {
    }

    public interface OnItemRemoveListener {
        /**
         * Receives the row view and the index it was built with.
         */
        void onItemRemove(View view, int position);
    }

}
