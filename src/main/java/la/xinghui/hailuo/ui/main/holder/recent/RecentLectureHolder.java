/*
 * Binds a lecture group row by showing only its first lecture as a single card: poster, enrollment
 * info, name, status and tags, with a tap that opens the lecture's action URL. bindItem is
 * protected so that subclasses supplying their own layout through the second constructor can reuse
 * this card binding. Their layout must keep the same view ids.
 */
package la.xinghui.hailuo.ui.main.holder.recent;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.avoscloud.leanchatlib.base.OnDebouncedClickListener;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.home.GroupLectureItemView;
import la.xinghui.hailuo.entity.ui.home.RecentLectureItem;
import la.xinghui.hailuo.ui.lecture.view.UserAvatarsView;
import la.xinghui.hailuo.ui.main.holder.BaseRowHolder;
import la.xinghui.hailuo.ui.view.home.LectureStatusView;

public class RecentLectureHolder extends BaseRowHolder<GroupLectureItemView> {

    public RecentLectureHolder(Context context) {
        super(context, R.layout.item_group_recent_lecture);
    }

    /**
     * Used by subclasses whose layout adds views around the card, such as the grid holder's nested
     * list.
     */
    public RecentLectureHolder(Context context, @LayoutRes int layoutRes) {
        super(context, layoutRes);
    }

    @Override
    public void bindRow(BaseHolder holder, GroupLectureItemView groupItemView) {
        List<RecentLectureItem> dataList = groupItemView.list;
        // A null or empty list returns without touching any view, so the row keeps whatever it
        // showed before.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        //只显示第1个
        RecentLectureItem item = dataList.get(0);
        bindItem(holder, item);
    }

    protected void bindItem(BaseHolder holder, final RecentLectureItem item) {
        View container = holder.retrieveView(R.id.container);
        SimpleDraweeView posterView = holder.retrieveView(R.id.cover_poster);
        LectureStatusView statusView = holder.retrieveView(R.id.lecture_status_view);
        UserAvatarsView avatarsView = holder.retrieveView(R.id.avatars_view);
        TextView numBoughtView = holder.retrieveView(R.id.enroll_user_num);
        TextView nameView = holder.retrieveView(R.id.item_name);
        TextView tagsView = holder.retrieveView(R.id.tag_view);

        posterView.setImageURI(YJFile.getUrl(item.poster));
        // The enrollment count and avatars appear only from 3 enrollees up; with 2, both are
        // hidden. Both branches set visibility so that a reused view does not keep the state of an
        // earlier lecture.
        if (item.enrollNum >= 3) {
            numBoughtView.setVisibility(View.VISIBLE);
            avatarsView.setVisibility(View.VISIBLE);
            numBoughtView.setText(context.getResources().getString(R.string.lecture_enrolled_user_info_view_text, item.enrollNum));
            avatarsView.setRecentUsers(item.recentMembers);
        } else {
            numBoughtView.setVisibility(View.GONE);
            avatarsView.setVisibility(View.GONE);
        }
        nameView.setVisibility(View.VISIBLE);
        nameView.setText(item.name);
        statusView.updateStatus(item.lectureId, item.lectureStatus, item.start);
        // The tag line is hidden when getTagString returns null or empty text, so an empty
        // TextView takes no space.
        if (TextUtils.isEmpty(item.getTagString())) {
            tagsView.setVisibility(View.GONE);
        } else {
            tagsView.setVisibility(View.VISIBLE);
            tagsView.setText(item.getTagString());
        }

        // item is final so the anonymous listener can capture it. Each bind replaces the previous
        // listener, so a tap opens the lecture most recently bound.
        container.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                SysUtils.sendUrlIntent(context, item.action);
            }
        });
    }
}
