/*
 * Renders a road-show row with two parts: a header that opens a hot-lecture list, and a container
 * holding one inflated item per recent lecture. bindRow sets the header's click to a fixed in-app
 * link. It then passes the row's lecture list to an AdapterBinder, which fills the container
 * through the nested adapter. Each item shows a status tag, the lecture name and avatars of recent
 * members, and a tap sends that item's own action link.
 */
package la.xinghui.hailuo.ui.fund.rows;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.utils.SysUtils;

import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.ui.home.FundRoadShowRow;
import la.xinghui.hailuo.entity.ui.home.RecentLectureItem;
import la.xinghui.hailuo.ui.lecture.view.UserAvatarsView;
import la.xinghui.hailuo.ui.main.holder.BaseRowHolder;
import la.xinghui.hailuo.ui.view.viewgroup.AdapterBinder;
import la.xinghui.hailuo.ui.view.viewgroup.inflate.SingleLayoutAdapter;
import la.xinghui.hailuo.ui.view.viewgroup.recycle.ViewHolder;

public class FundRoadShowHolder extends BaseRowHolder<FundRoadShowRow> {
    public FundRoadShowHolder(Context context) {
        super(context, R.layout.fund_multi_roadshow_list);
    }

    private void openHotLectureList(View v) {
        // The type argument is the constant 2, so every call builds the same link ending in
        // type=2.
        final String action = String.format("app://links.example/hot_lecture_list?type=%d", 2);
        SysUtils.sendUrlIntent(context, action);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void bindRow(BaseHolder holder, FundRoadShowRow data) {
        LinearLayout container = holder.retrieveView(R.id.container);
        View moreLecturesView = holder.retrieveView(R.id.layout_hot_lecture);
        // A new listener is set on every bind and replaces any listener left from an earlier row.
        moreLecturesView.setOnClickListener(v -> openHotLectureList(v));
        // A new adapter and binder are built for each bind, and render fills the container from
        // data.list.
        AdapterBinder binder = new AdapterBinder(container, new RecentLectureAdapter(context, data.list));
        binder.render();
    }

    /**
     * Single-layout adapter that inflates the road-show item layout once for each entry in the
     * list it is given.
     */
    private static class RecentLectureAdapter extends SingleLayoutAdapter<RecentLectureItem> {
        public RecentLectureAdapter(Context context, List<RecentLectureItem> data) {
            super(context, data, R.layout.fund_know_item_road_show);
        }

        private void onItemClick(RecentLectureItem item, View v) {
            SysUtils.sendUrlIntent(context, item.action);
        }

        @Override
        public void bindView(ViewGroup container, ViewHolder viewHolder, RecentLectureItem item, int i) {
            ImageView tagImageView = viewHolder.findView(R.id.tag_image_view);
            TextView titleTextView = viewHolder.findView(R.id.title_text_view);
            UserAvatarsView userAvatarsView = viewHolder.findView(R.id.user_avatars_view);
            // equals is called on lectureStatus, so the status must not be null. Only Ready,
            // Ongoing and End set a tag image; any other value sets none.
            if (item.lectureStatus.equals("Ready")) {
                tagImageView.setImageResource(R.drawable.lecture_tag_ready);
            } else if (item.lectureStatus.equals("Ongoing")) {
                tagImageView.setImageResource(R.drawable.lecture_tag_ongoing);
            } else if (item.lectureStatus.equals("End")) {
                tagImageView.setImageResource(R.drawable.lecture_tag_end);
            }
            titleTextView.setText(item.name);
            userAvatarsView.setRecentUsers(item.recentMembers);
            // The lambda captures this item, so each row's tap sends that row's own action.
            viewHolder.itemView.setOnClickListener(v -> onItemClick(item, v));
        }
    }
}
