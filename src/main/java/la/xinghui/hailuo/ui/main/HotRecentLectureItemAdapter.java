/*
 * Fills the rows of the recent-lecture list from LectureHomeView data. Each row gets the poster,
 * name, subName summary and status, plus a tag shown only when needAudit() is true. A debounced
 * tap opens actionUrl. Unlike the banner adapter, the poster string is passed to the image view as
 * given, without YJFile.getUrl. Status views are refreshed on attach and paused on detach.
 */
package la.xinghui.hailuo.ui.main;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.avoscloud.leanchatlib.base.OnDebouncedClickListener;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import la.xinghui.hailuo.entity.ui.home.LectureHomeView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.ui.view.home.LectureStatusView;

/**
 * 热门fragment讲座列表adapter
 */

public class HotRecentLectureItemAdapter extends BaseRecvQuickAdapter<LectureHomeView> {

    public HotRecentLectureItemAdapter(Context context, List<LectureHomeView> data) {
        super(context, data, 2131558932);
    }

    @Override
    public void convert(BaseViewHolder holder, LectureHomeView lecture, int position) {
        SimpleDraweeView posterImg = holder.getView(2131363167);
        LectureStatusView statusView = holder.getView(2131363176);
        TextView lectureNameTv = holder.getView(2131363185);
        TextView tagItemTv = holder.getView(2131363188);
        TextView lectureSummaryTv = holder.getView(2131363178);

        // The poster value is set directly as the image URI.
        posterImg.setImageURI(lecture.poster);
        lectureNameTv.setText(lecture.name);
        lectureSummaryTv.setText(lecture.subName);

        statusView.updateStatus(lecture.lectureId, lecture.lectureStatus, lecture.start);
        if (lecture.needAudit()) {
            tagItemTv.setVisibility(View.VISIBLE);
            tagItemTv.setText(lecture.getTagString());
        } else {
            // The tag is hidden explicitly because recycled rows keep an earlier lecture's
            // visibility.
            tagItemTv.setVisibility(View.GONE);
        }

        // Rebound on every convert so the click opens this row's lecture and not a recycled row's
        // earlier one.
        holder.itemView.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                SysUtils.sendUrlIntent(context, lecture.actionUrl);
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        LectureStatusView statusTextView = holder.getView(2131363176);
        // Restarts status updates when the row scrolls into view.
        statusTextView.refresh();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        LectureStatusView statusTextView = holder.getView(2131363176);
        // Stops status updates while the row is off screen; onViewAttachedToWindow resumes them.
        statusTextView.pause();
    }
}
