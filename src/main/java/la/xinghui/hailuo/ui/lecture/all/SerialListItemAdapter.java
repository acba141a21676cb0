/*
 * Quick adapter for lecture series rows: convert fills in the poster image, title, description and
 * an updated-count line from each LectureSeriesView, and tapping the row opens the series' action
 * URL.
 */
package la.xinghui.hailuo.ui.lecture.all;

import android.content.Context;
import android.view.View;

import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.lecture.LectureSeriesView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class SerialListItemAdapter extends BaseRecvQuickAdapter<LectureSeriesView> {
    public SerialListItemAdapter(Context context, List<LectureSeriesView> data) {
        super(context, data, R.layout.lecture_series_list_item);
    }

    private void onItemClick(LectureSeriesView series, View v) {
        openSeriesUrl(series);
    }

    @Override
    public void convert(BaseViewHolder helper, final LectureSeriesView item, int position) {
        SimpleDraweeView poster = (SimpleDraweeView) helper.getView(R.id.poster_view);
        poster.setImageURI(item.poster.url);
        helper.setTextValue(R.id.title_tv, item.title);
        helper.setTextValue(R.id.desc_tv, item.desc);
        // The count is formatted into the series_updated_content string resource.
        helper.setTextValue(R.id.updated_one_tv, context.getResources().getString(R.string.series_updated_content, item.count));
        // Set on every convert, so a reused row opens the series it now shows.
        helper.itemView.setOnClickListener(v -> onItemClick(item, v));
    }

    /**
     * Protected, so a subclass can change what a tap opens.
     */
    protected void openSeriesUrl(LectureSeriesView series) {
        SysUtils.sendUrlIntent(context, series.actionUrl);
    }
}
