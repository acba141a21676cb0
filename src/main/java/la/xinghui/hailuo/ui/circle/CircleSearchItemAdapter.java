/*
 * Shows circle search results as rows with an optional question and an optional answer. Both are
 * rendered from HTML with link icons, styled links and the current keyword highlighted. The
 * activity sets the keyword through setHighlightKeyword before supplying data, and the shared
 * highlighter applies it on every bind. Tapping anywhere in a row opens the detail page for that
 * item's post by sending a URL intent.
 */
package la.xinghui.hailuo.ui.circle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.Utils;

import java.util.List;

import la.xinghui.hailuo.entity.ui.circle.view.CircleSearchView;
import la.xinghui.hailuo.helper.KeywordHighlighter;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;
import la.xinghui.hailuo.ui.view.WeakImageSpan;
import la.xinghui.hailuo.util.DataBindingAdapters;

public class CircleSearchItemAdapter extends BaseRecycerViewAdapter<CircleSearchView> {
    private KeywordHighlighter highlighter;

    public CircleSearchItemAdapter(Context context, List<CircleSearchView> data) {
        super(context, data);
        highlighter = new KeywordHighlighter(context);
    }

    private void openPostDetail(CircleSearchView item, View v) {
        // Formats the item's post id into the detail URL and hands it to SysUtils as an intent.
        String topicDetailUrl = String.format("example://app.example/circle_post_detail?postId=%s&fromMain=true&showAllQa=true",
                item.postId
                );
        SysUtils.sendUrlIntent(context, topicDetailUrl);
    }

    private void setQuestionText(final TextView textView, String text) {
        // Newlines become <br> before parsing, because HTML parsing would otherwise fold them into
        // spaces.
        CharSequence html = Html.fromHtml(text.replaceAll("\n", "<br>"));
        html = DataBindingAdapters.addLinkIcons(html);
        SpannableString spannableString = new SpannableString(html);
        Utils.replaceUrlSpan(context, textView, spannableString, Color.parseColor("#337FCC"));
        // the leading character is covered by the question icon
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder("  ").append(spannableString);
        // The icon's bounds are forced to an 18dp square whatever its own size is.
        Drawable d = context.getResources().getDrawable(2131231579);
        d.setBounds(0, 0, PixelUtils.dp2px(18.0F), PixelUtils.dp2px(18.0F));
        WeakImageSpan span = new WeakImageSpan(d);
        // The span covers only index 0 of the two-space prefix, leaving the second space as a gap
        // between the icon and the text.
        stringBuilder.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString = SpannableString.valueOf(stringBuilder);
        // Highlighting runs on the final text, after the prefix and link spans are in place.
        highlighter.highlight(spannableString);
        textView.setText(spannableString);
        textView.setClickable(true);
    }

    public void setContentText(TextView textView, String text) {
        // Same rendering as the question, without the icon prefix.
        CharSequence html = Html.fromHtml(text.replaceAll("\n", "<br>"));
        html = DataBindingAdapters.addLinkIcons(html);
        SpannableString spannableString = new SpannableString(html);
        Utils.replaceUrlSpan(context, textView, spannableString, Color.parseColor("#337FCC"));
        highlighter.highlight(spannableString);
        textView.setText(spannableString);
    }

    public void setHighlightKeyword(String keyword) {
        highlighter.setKeyword(keyword);
    }

    public void setViewVisible(View v, boolean visible) {
        v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        CircleSearchView item = data.get(position);
        // The cast relies on onCreateViewHolder creating only ChildViewHolder; the base class
        // binds first.
        ChildViewHolder childViewHolder = (ChildViewHolder) holder;
        // The question is hidden only when null, while the answer below is hidden when null or
        // empty.
        if (item.question == null) {
            childViewHolder.circleQuestionView.setVisibility(View.GONE);
        } else {
            childViewHolder.circleQuestionView.setVisibility(View.VISIBLE);
            setQuestionText(childViewHolder.circleQuestionView, item.question);
        }
        if (item.content == null || item.content.equals("")) {
            childViewHolder.answerContentTv.setVisibility(View.GONE);
        } else {
            childViewHolder.answerContentTv.setVisibility(View.VISIBLE);
            setContentText(childViewHolder.answerContentTv, item.content);
        }
        setViewVisible(childViewHolder.dividerSpace,  item.question != null && item.content != null);
        // Taps on either text are forwarded to the row, so every part of the row opens the same
        // post.
        childViewHolder.circleQuestionView.setOnClickListener(v -> childViewHolder.itemView.performClick());
        childViewHolder.answerContentTv.setOnClickListener(v -> childViewHolder.itemView.performClick());
        // The listener is set again on each bind, so a recycled holder opens the item it now shows
        // rather than an earlier one.
        childViewHolder.itemView.setOnClickListener(v -> openPostDetail(item, v));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(2131558681, viewGroup, false);
        return new ChildViewHolder(view);
    }

    static class ChildViewHolder extends RecyclerView.ViewHolder {

        @BindView(2131362321)
        TextView circleQuestionView;

        @BindView(2131361999)
        TextView answerContentTv;
        @BindView(2131362566)
        Space dividerSpace;

        public ChildViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
