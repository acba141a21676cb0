/*
 * Binds one lecture row for each list item: the speaker line, poster image, title with an optional
 * price-type badge, date and a status tag, and makes the whole row open the lecture's action URL.
 * convert calls the private helpers in turn for each row, and they all draw on the adapter's
 * context. Because rows are recycled, each helper sets the text it owns on every bind rather than
 * only once.
 */
package la.xinghui.hailuo.ui.lecture.all;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.entity.ui.home.LectureHomeView;
import la.xinghui.hailuo.ui.base.BaseMultiRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.ui.view.WeakImageSpan;

public class LectureAllListItemAdapter extends BaseMultiRecvQuickAdapter<LectureHomeView> {

    protected LectureAllListItemAdapter() {
        super(null, null, null);
    }

    @Override
    public void convert(BaseViewHolder helper, LectureHomeView item, int position) {
        TextView tvSpeaker = (TextView) helper.getView(R.id.tv_speaker);
        setSpeakerText(tvSpeaker, item.speaker);
        helper.loadImage(R.id.iv_poster, item.smallPoster);
        TextView tvTitle = (TextView) helper.getView(R.id.tv_title);
        setTypeLabel(tvTitle, item.name, item.freeType);
        helper.setTextValue(R.id.tv_date, item.time);

        TextView tvStatus = (TextView) helper.getView(R.id.tv_status);
        setStatusStyle(tvStatus, item, position == (getItemCount() - 1));
        // A new listener is attached on every bind, so a recycled row always opens the URL of the
        // item it currently shows.
        helper.itemView.setOnClickListener(view -> openActionUrl(item, view));
    }

    private void openActionUrl(LectureHomeView item, View view) {
        SysUtils.sendUrlIntent(context, item.actionUrl);
    }

    /**
     * Maps freeType 1, 2 and 3 to a badge drawable; any other value leaves resId at -1, and the
     * title is set as plain text.
     */
    private void setTypeLabel(TextView tvTitle, String title, int freeType) {
        int resId = -1;
        if (freeType == 1) {
            resId = R.drawable.label_lecture_free;
        } else if (freeType == 2) {
            resId = R.drawable.label_lecture_free_limited;
        } else if (freeType == 3) {
            resId = R.drawable.label_lecture_pay;
        }
        if (resId == -1) {
            tvTitle.setText(title);
        } else {
            // The three leading spaces reserve room for the badge, because the image span covers
            // only index 0. For freeType 2 and the title "Intro", the text becomes "   Intro",
            // with the badge drawn over the first space and the other two spaces as the gap before
            // the title.
            String tempStr = "   " + title;
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tempStr);
            WeakImageSpan span = new WeakImageSpan(context, resId);
            spannableStringBuilder.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTitle.setText(spannableStringBuilder);
        }
    }

    /**
     * The separator is appended only when the buffer already holds something. Nickname "A" with
     * org "B" gives "A | B", an empty nickname with org "B" gives just "B", and a null speaker
     * sets the view to an empty string.
     */
    private void setSpeakerText(TextView tvSpeaker, UserSummary speaker) {
        StringBuffer sb = new StringBuffer();
        if (speaker != null) {
            sb.append(speaker.getNickName());
            String displayOrg = speaker.getDisplayOrg();
            if (!TextUtils.isEmpty(displayOrg)) {
                if (sb.length() > 0) {
                    sb.append(" | ");
                }
                sb.append(displayOrg);
            }
        }
        tvSpeaker.setText(sb.toString());
    }

    /**
     * Always sets the status text, then styles the tag by matching the text against the names of
     * the three LectureStatus values. Ready and Ongoing each get a two-stop left-to-right gradient
     * with B4 text, and End gets a flat fill with Y4 text. Any other string keeps whatever
     * background and text color the recycled view already had.
     */
    public void setStatusStyle(TextView textView, LectureHomeView lectureHomeView, boolean isLast) {
        String lectureStatus = lectureHomeView.lectureStatus;
        textView.setText(lectureStatus);
        if (LectureHomeView.LectureStatus.Ready.getName().equals(lectureStatus)) {
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{Color.parseColor("#4EB0FF"), Color.parseColor("#328DFF")});
            // A fresh drawable is built on every bind, with corners rounded by 2dp converted to
            // pixels.
            drawable.setCornerRadius(PixelUtils.dp2px(2));
            textView.setBackgroundDrawable(drawable);
            textView.setTextColor(context.getResources().getColor(R.color.B4));
        } else if (LectureHomeView.LectureStatus.Ongoing.getName().equals(lectureStatus)) {
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{Color.parseColor("#F49A00"), Color.parseColor("#EB7900")});
            drawable.setCornerRadius(PixelUtils.dp2px(2));
            textView.setBackgroundDrawable(drawable);
            textView.setTextColor(context.getResources().getColor(R.color.B4));
        } else if (LectureHomeView.LectureStatus.End.getName().equals(lectureStatus)) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor("#F0F0F0"));
            drawable.setCornerRadius(PixelUtils.dp2px(2));
            textView.setBackgroundDrawable(drawable);
            textView.setTextColor(context.getResources().getColor(R.color.Y4));
        }
    }
}
