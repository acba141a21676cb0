/*
 * Binds each LectureAnswerView to one row of the answer list, showing the author's avatar and
 * nickname and the answer text. The detail screen wraps this adapter with a header, and the
 * callbacks add and remove its items.
 */
package la.xinghui.hailuo.ui.alive.qa;

import android.content.Context;

import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.ui.alive.question.LectureAnswerView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class RtcLectureAnswerItemAdapter extends BaseRecvQuickAdapter<LectureAnswerView> {

    public RtcLectureAnswerItemAdapter(Context context, List<LectureAnswerView> dataList) {
        super(context, dataList, R.layout.rv_item_rtc_lecture_question_answer);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, LectureAnswerView lectureAnswerView, int i) {
        baseViewHolder.loadImage(R.id.iv_answer_avatar, lectureAnswerView.author.avatar);
        baseViewHolder.setTextValue(R.id.tv_answer_nick, lectureAnswerView.author.nickname);
        baseViewHolder.setTextValue(R.id.tv_content, lectureAnswerView.content);
    }
}
