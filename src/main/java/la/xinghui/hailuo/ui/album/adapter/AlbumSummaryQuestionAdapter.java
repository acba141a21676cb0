/*
 * Shows one album question summary per row: the question text, a count line, a chat-style time and
 * a marker for items flagged good. Tapping a row opens the question detail through an app URL. The
 * base adapter calls convert with possibly recycled holders, so each conditional view has its
 * visibility set in both branches.
 */
package la.xinghui.hailuo.ui.album.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.utils.DateUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;

import java.util.List;

import la.xinghui.hailuo.entity.ui.album.question.AlbumQuestionSummaryView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.util.UiUtils;

public class AlbumSummaryQuestionAdapter extends BaseRecvQuickAdapter<AlbumQuestionSummaryView> {
    public AlbumSummaryQuestionAdapter(Context context, List<AlbumQuestionSummaryView> questionSummaries) {
        super(context, questionSummaries, 2131558547);
    }


    private void openQuestionDetail(final AlbumQuestionSummaryView item, View v) {
        // The questionId is inserted as given, and fromMain=true is always sent.
        SysUtils.sendUrlIntent(context, String.format("exampleapp://app.example/album_qa_detail?questionId=%s&fromMain=true", item.questionId));
    }

    @Override
    public void convert(BaseViewHolder holder, final AlbumQuestionSummaryView item, int position) {
        holder.setTextValue(2131364043, item.question);

        // A count of zero or less hides the count line completely.
        if (item.count <= 0) {
            holder.getView(2131362000).setVisibility(View.GONE);
        } else {
            TextView commentCountTv = holder.getView(2131362000);
            commentCountTv.setVisibility(View.VISIBLE);
            // Only the number is wrapped in color markup. For a count of 5, the colored "5" is
            // substituted into the string resource, and the result is parsed as HTML so the color
            // applies.
            String strHighLight = UiUtils.colorText(String.valueOf(item.count), R.color.Y1);
            String count = context.getResources().getString(2131820594, strHighLight);
            commentCountTv.setText(Html.fromHtml(count));
        }
        holder.setTextValue(2131364032, DateUtils.formatChatTime(item.date));
        // Each bind replaces the row's listener, so a tap always opens the item currently bound to
        // that row.
        holder.getItemView().setOnClickListener(v -> openQuestionDetail(item, v));
        if (item.good) {
            holder.getView(2131362846).setVisibility(View.VISIBLE);
        } else {
            holder.getView(2131362846).setVisibility(View.GONE);
        }
    }
}
