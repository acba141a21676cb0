/*
 * Fills banner pages for ongoing lectures from RecentLectureItem data. convert sets the poster,
 * resolved through YJFile.getUrl, along with the name and status, an audit tag when needAudit() is
 * true, and the enrollment count with recent member avatars when at least three have enrolled. A
 * tap opens the item's action URL. Each page's status view is refreshed when attached and paused
 * when detached, so its updates follow the page's visibility.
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

import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.home.RecentLectureItem;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.ui.lecture.view.UserAvatarsView;
import la.xinghui.hailuo.ui.view.home.LectureStatusView;

public class HotOngoingLectureItemAdapter extends BaseRecvQuickAdapter<RecentLectureItem> {
    public HotOngoingLectureItemAdapter(Context context, List<RecentLectureItem> data) {
        super(context, data, 2131558930);
    }

    @Override
    public void convert(BaseViewHolder holder, RecentLectureItem booth, int position) {
        SimpleDraweeView imageView = holder.getView(2131363167);
        LectureStatusView statusTextView = holder.getView(2131363176);
        TextView nameTv = holder.getView(2131363185);
        TextView tagTv = holder.getView(2131363188);
        UserAvatarsView userAvatarsView = holder.getView(2131364212);
        TextView lectureSignupNumTv = holder.getView(2131362650);

        imageView.setImageURI(YJFile.getUrl(booth.poster));
        nameTv.setText(booth.name);

        // The status view gets the lecture id, status and start time.
        statusTextView.updateStatus(booth.lectureId, booth.lectureStatus, booth.start);
        //报名人数达到3人时显示最近报名的用户
        if(booth.enrollNum >= 3) {
            lectureSignupNumTv.setVisibility(View.VISIBLE);
            userAvatarsView.setVisibility(View.VISIBLE);
            lectureSignupNumTv.setText(context.getResources().getString(2131820907, booth.enrollNum));
            userAvatarsView.setRecentUsers(booth.recentMembers);
        } else {
            // Both views are hidden explicitly because a recycled page keeps the visibility it had
            // for its previous item.
            lectureSignupNumTv.setVisibility(View.GONE);
            userAvatarsView.setVisibility(View.GONE);
        }
        if(booth.needAudit()) {
            tagTv.setVisibility(View.VISIBLE);
            tagTv.setText(booth.getTagString());
        } else {
            // Hidden for the same reason: a reused view could still show an earlier item's tag.
            tagTv.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind so it captures this item's action; the debounced
        // listener filters repeated taps.
        holder.itemView.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                SysUtils.sendUrlIntent(context, booth.action);
            }
        });

    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        LectureStatusView statusTextView = holder.getView(2131363176);
        // Resumes the status view when its page comes on screen.
        statusTextView.refresh();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        LectureStatusView statusTextView = holder.getView(2131363176);
        // Paused when its page leaves the window; onViewAttachedToWindow resumes it.
        statusTextView.pause();
    }
}
