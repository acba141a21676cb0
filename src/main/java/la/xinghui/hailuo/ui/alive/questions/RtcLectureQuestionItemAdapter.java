/*
 * Binds each question row: its index, its text, and an answered tag that is shown only for
 * answered questions.
 */
package la.xinghui.hailuo.ui.alive.questions;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.alive.question.LectureQAListView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

/**
 * describing:现场问答适配器item
 *
 */
public class RtcLectureQuestionItemAdapter extends BaseRecvQuickAdapter<LectureQAListView> {
    public RtcLectureQuestionItemAdapter(Context context, List<LectureQAListView> datas) {
        super(context, datas, R.layout.rtc_item_lecture_question);
    }

    @Override
    public void convert(BaseViewHolder helper, LectureQAListView item, int position) {
        helper.setTextValue(R.id.questionIdxTv, String.valueOf(item.index));
        helper.setTextValue(R.id.questionTv, item.content);

        TextView tag = (TextView) helper.getView(R.id.questionAnsweredTagTv);
        // Both branches set visibility because row views are reused; setting only VISIBLE would
        // leave the tag on unanswered rows that reuse an answered row's view, and GONE also
        // removes the tag's space.
        if (item.isAnswer) {
            tag.setVisibility(View.VISIBLE);
        } else {
            tag.setVisibility(View.GONE);
        }
    }
}
