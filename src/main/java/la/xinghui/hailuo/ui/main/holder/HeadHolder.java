/*
 * Binds a section header row: a title that may carry a smaller trailing extra, an optional icon
 * and an optional "more" link. bindRow gets the text from buildTitle, shows or hides each view
 * from the Head's fields, and when moreLink is set makes the row open that link through
 * SysUtils.sendUrlIntent.
 */
package la.xinghui.hailuo.ui.main.holder;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.home.Head;

public class HeadHolder extends BaseRowHolder<Head> {
    public HeadHolder(Context context) {
        super(context, R.layout.hl_holder_head);
    }

    /**
     * An empty title yields "" so bindRow hides the view even when titleExtra is set. With both,
     * e.g. "Lectures" and "12", the text is "Lectures 12" and the 13sp span runs from index 9
     * (title length plus the space) to the end, so only the extra shrinks.
     */
    private CharSequence buildTitle(Head head) {
        if (TextUtils.isEmpty(head.title))
            return "";
        if (TextUtils.isEmpty(head.titleExtra))
            return head.title;
        SpannableStringBuilder ssb = new SpannableStringBuilder(head.title);
        ssb.append(" ").append(head.titleExtra);
        ssb.setSpan(new AbsoluteSizeSpan(PixelUtils.sp2px(13)), head.title.length() + 1, ssb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return ssb;
    }

    @Override
    public void bindRow(BaseHolder holder, @NonNull Head head) {
        TextView title = holder.retrieveView(R.id.tv_title);
        ImageView icon = holder.retrieveView(R.id.iv_title);
        TextView more = holder.retrieveView(R.id.tv_more);
        CharSequence text = buildTitle(head);
        if (TextUtils.isEmpty(text)) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(text);
        }
        // Resource id 0 means no icon; setting it clears any image left from an earlier bind
        // before the view is hidden.
        if (head.iconResId == 0) {
            icon.setImageResource(head.iconResId);
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(head.iconResId);
        }
        if (!TextUtils.isEmpty(head.moreLink)) {
            more.setVisibility(View.VISIBLE);
            // Clickability and the listener go on the whole row, not on tv_more, so a tap anywhere
            // on the row opens moreLink.
            holder.itemView.setClickable(true);
            holder.itemView.setOnClickListener(v -> onMoreClick(head, v));
        } else {
            holder.itemView.setClickable(false);
            more.setVisibility(View.GONE);
        }

    }

    private void onMoreClick(@NonNull Head head, View v) {
        SysUtils.sendUrlIntent(context, head.moreLink);
    }
}
