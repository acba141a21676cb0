/*
 * Adapter for the small lecture cells shown inside the grid, list and pager rows. The caller fixes
 * each cell's poster width and whether avatars may show. onCreateViewHolder applies the width once
 * per created view, and convert fills each cell from a RecentLectureItem. The attach and detach
 * callbacks drive the lecture status view as cells enter and leave the window.
 */
package la.xinghui.hailuo.ui.main.holder.recent;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.avoscloud.leanchatlib.base.OnDebouncedClickListener;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.home.RecentLectureItem;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.ui.lecture.view.UserAvatarsView;
import la.xinghui.hailuo.ui.view.home.LectureStatusView;

public class RecentLectureItemAdapter extends BaseRecvQuickAdapter<RecentLectureItem> {

    /**
     * When false, avatars stay hidden even for lectures with 3 or more enrollees, and only the
     * count text is shown.
     */
    private boolean showAvatars;

    /**
     * Poster width in pixels, computed by the owning holder from the screen width.
     */
    private int itemWidth;

    public RecentLectureItemAdapter(Context context, List<RecentLectureItem> data, int itemWidth, boolean showAvatars) {
        super(context, data, R.layout.item_recent_lecture_list);
        this.itemWidth = itemWidth;
        this.showAvatars = showAvatars;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        SimpleDraweeView posterView = viewHolder.getView(R.id.cover_poster);
        ViewGroup.LayoutParams layoutParams = posterView.getLayoutParams();
        // The width is written into the existing layout params before the view is laid out. Every
        // cell this adapter creates therefore gets the same poster width, overriding the value
        // from the layout file.
        layoutParams.width = itemWidth;
        return viewHolder;
    }

    @Override
    public void convert(BaseViewHolder holder, RecentLectureItem item, int pos) {
        SimpleDraweeView posterView = holder.getView(R.id.cover_poster);
        LectureStatusView statusView = holder.getView(R.id.lecture_status_view);
        UserAvatarsView avatarsView = holder.getView(R.id.avatars_view);
        TextView numBoughtView = holder.getView(R.id.enroll_user_num);
        TextView nameView = holder.getView(R.id.item_name);
        TextView tagsView = holder.getView(R.id.tag_view);
        TextView subNameView = holder.getView(R.id.item_sub_name);

        posterView.setImageURI(YJFile.getUrl(item.poster));
        // Same threshold as the single-card holder: 3 or more enrollees show the count, and
        // avatars additionally need showAvatars to be true.
        if (item.enrollNum >= 3) {
            numBoughtView.setVisibility(View.VISIBLE);
            if (showAvatars) {
                avatarsView.setVisibility(View.VISIBLE);
            } else {
                avatarsView.setVisibility(View.GONE);
            }
            numBoughtView.setText(context.getResources().getString(R.string.lecture_enrolled_user_info_view_text, item.enrollNum));
            avatarsView.setRecentUsers(item.recentMembers);
        } else {
            numBoughtView.setVisibility(View.GONE);
            avatarsView.setVisibility(View.GONE);
        }
        nameView.setText(item.name);
        subNameView.setText(item.subName);
        statusView.updateStatus(item.lectureId, item.lectureStatus, item.start);
        if (TextUtils.isEmpty(item.getTagString())) {
            tagsView.setVisibility(View.GONE);
        } else {
            tagsView.setVisibility(View.VISIBLE);
            tagsView.setText(item.getTagString());
        }
        // The listener is set on the whole cell and replaced on each bind, so a recycled cell
        // opens the lecture it currently shows.
        holder.itemView.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                SysUtils.sendUrlIntent(context, item.action);
            }
        });
    }

    /**
     * RecyclerView can reattach a cached cell without calling convert again. The status view is
     * therefore refreshed on every attach and paused on every detach, keeping the two calls paired
     * for each cell.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        LectureStatusView statusView = holder.getView(R.id.lecture_status_view);
        statusView.refresh();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        LectureStatusView statusView = holder.getView(R.id.lecture_status_view);
        statusView.pause();
    }
}
