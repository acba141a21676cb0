/*
 * Binds one lecture card: subtitle, small poster, name, a time line shown only while the lecture
 * is ongoing, a tag badge and a status badge. A tap on the card opens the lecture's action url.
 * bindTag chooses between the VIP and plain badge styles, and bindStatus styles the status label
 * by matching its text against the names of three LectureStatus values. Most branches set
 * visibility or style both ways, because the same views are rebound for other lectures.
 */
package la.xinghui.hailuo.ui.lecture.all.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.OnDebouncedClickListener;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseItemHolder;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.home.LectureHomeView;

public class LectureHomeHolder extends BaseItemHolder<LectureHomeView> {

    public LectureHomeHolder(Context context) {
        super(context, R.layout.item_lecture_home);
    }

    /**
     * Always makes the badge visible, even when the tag string is empty.
     */
    private void bindTag(RoundTextView textView, String tagText, boolean isVIP) {
        textView.setVisibility(View.VISIBLE);
        textView.setText(tagText);

        // VIP badges use vip_color for the stroke, the text and the tinted icon placed left of the
        // text.
        if (isVIP) {
            textView.setStroke(.5f, context.getResources().getColor(R.color.vip_color));
            textView.setTextColor(context.getResources().getColor(R.color.vip_color));

            Drawable drawable = AppCompatResources.getDrawable(context, R.drawable.vip_dark);
            // The icon is tinted only when the lookup returned one; a null is still passed on and
            // leaves no left icon.
            if (drawable != null) {
                drawable.setTint(context.getResources().getColor(R.color.vip_color));
            }
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            textView.setStroke(.5f, context.getResources().getColor(R.color.Y21));
            textView.setTextColor(context.getResources().getColor(R.color.Y21));
            // Clears the left icon that a reused VIP badge may still carry.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    protected void onBindViewHolder(BaseHolder holder, @NonNull LectureHomeView data) {
        // 子名称
        TextView subNameView = (TextView) holder.retrieveView(R.id.sub_name_view);
        subNameView.setText(data.subName);

        // 封面
        SimpleDraweeView posterView = (SimpleDraweeView) holder.retrieveView(R.id.poster_view);
        posterView.setImageURI(data.smallPoster);

        TextView nameView = (TextView) holder.retrieveView(R.id.name_view);
        RoundTextView tagView = (RoundTextView) holder.retrieveView(R.id.tag_view);
        TextView timeView = (TextView) holder.retrieveView(R.id.time_view);

        nameView.setText(data.name);
        // The time line shows only for ongoing lectures and is hidden otherwise, so a recycled
        // view never keeps another lecture's time.
        if (data.onGoing) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(data.time);
        } else {
            timeView.setVisibility(View.GONE);
        }
        bindTag(tagView, data.getTagString(), data.isVip());

        TextView lectureStatusView = (TextView) holder.retrieveView(R.id.lecture_status);
        bindStatus(lectureStatusView, data);

        // 点击回调
        holder.itemView.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                SysUtils.sendUrlIntent(LectureHomeHolder.this.context, data.actionUrl);
            }
        });
    }

    public void bindStatus(TextView lectureStatusView, LectureHomeView data) {
        // The text is set first and for every status; only the styling depends on the match below.
        lectureStatusView.setText(data.lectureStatus);
        // Ready and Ongoing get a left-to-right two-colour gradient with 2dp corners and white
        // text, and End gets a flat fill with Y4 text. A status that matches none of the three
        // changes only the text, so the background and colour stay as last set on this view.
        if (LectureHomeView.LectureStatus.Ready.getName().equals(data.lectureStatus)) {

            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[] { Color.parseColor("#4EB0FF"), Color.parseColor("#328DFF") });
            drawable.setCornerRadius(PixelUtils.dp2px(2));
            lectureStatusView.setBackground(drawable);
            lectureStatusView.setTextColor(context.getResources().getColor(R.color.white));

        } else if (LectureHomeView.LectureStatus.Ongoing.getName().equals(data.lectureStatus)) {

            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[] { Color.parseColor("#F49A00"), Color.parseColor("#EB7900") });
            drawable.setCornerRadius(PixelUtils.dp2px(2));
            lectureStatusView.setBackground(drawable);
            lectureStatusView.setTextColor(context.getResources().getColor(R.color.white));

        } else if (LectureHomeView.LectureStatus.End.getName().equals(data.lectureStatus)) {

            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor("#F0F0F0"));
            drawable.setCornerRadius(PixelUtils.dp2px(2));
            lectureStatusView.setBackground(drawable);
            lectureStatusView.setTextColor(context.getResources().getColor(R.color.Y4));

        }
    }

    @Override
    protected void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }
}
