/*
 * Binds each question to a row of the video question layout through the base quick adapter's
 * holder: the title shows the question's index as text and the description shows its content.
 */
package la.xinghui.hailuo.ui.live.questions;

import android.content.Context;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.lecture.LiveQAListView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class VideoLiveQuestionItemAdapter extends BaseRecvQuickAdapter<LiveQAListView> {


    public VideoLiveQuestionItemAdapter(Context context, List<LiveQAListView> list) {
        super(context, list, R.layout.video_live_question_list_item);
    }

    @Override
    public void convert(BaseViewHolder holder, LiveQAListView i, int position) {
        holder.setTextValue(R.id.item_title, String.valueOf(i.index));
        holder.setTextValue(R.id.item_desc, i.content);
    }
}
