/*
 * Binds the lecture Q&A summary row: a question-count header with an end arrow, and a list of
 * questions rendered into a LinearLayout by an inner adapter. Tapping the row opens the lecture's
 * question list through an app deep link built from the lectureId given at construction. Tapping a
 * single question opens that question's detail by its questionId. Each question line starts with a
 * small question icon, drawn as an image span over the first character of the text.
 */
package la.xinghui.hailuo.ui.lecture.replay.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseItemHolder;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.lecture.LectureQAListView;
import la.xinghui.hailuo.entity.ui.lecture.LectureQAView;
import la.xinghui.hailuo.ui.view.WeakImageSpan;
import la.xinghui.hailuo.ui.view.viewgroup.AdapterBinder;
import la.xinghui.hailuo.ui.view.viewgroup.inflate.SingleLayoutAdapter;
import la.xinghui.hailuo.ui.view.viewgroup.recycle.ViewHolder;
import la.xinghui.hailuo.util.DrawableUtils;

public class QuestionHolder extends BaseItemHolder<LectureQAListView> {
    /**
     * Inserted into the question-list link; it is fixed for the holder's lifetime, not taken from
     * the bound data.
     */
    private String lectureId;

    public QuestionHolder(Context context, String lectureId) {
        super(context, R.layout.item_question);
        this.lectureId = lectureId;
    }

    @Override
    protected void onBindViewHolder(BaseHolder holder, @NonNull final LectureQAListView data) {
        TextView questionNumText = (TextView) holder.retrieveView(R.id.tv_question_num);
        LinearLayout questionList = (LinearLayout) holder.retrieveView(R.id.ll_qa_list);
        DrawableUtils.setEndDrawable(context, questionNumText, R.drawable.arrow_right);
        questionNumText.setText(context.getResources().getString(R.string.question_num, data.questionNum));
        holder.itemView.setOnClickListener(v -> openQuestionList(v));
        // Each bind builds a fresh adapter over data.qaList and renders it into the layout through
        // a new binder.
        new AdapterBinder(questionList, new QuestionAdapter(context, data.qaList)).render();
    }

    private void openQuestionList(View itemView) {
        String url = String.format("demoapp://deeplink.example/lectureQuestions?lectureId=%s", lectureId);
        SysUtils.sendUrlIntent(context, url);
    }

    /**
     * Inflates item_question_content for each LectureQAView and gives each question its own click
     * target.
     */
    private static class QuestionAdapter extends SingleLayoutAdapter<LectureQAView> {
        public QuestionAdapter(Context context, List<LectureQAView> objects) {
            super(context, objects, R.layout.item_question_content);
        }

        @Override
        public void bindView(ViewGroup parent, ViewHolder holder, LectureQAView data, int position) {
            TextView questionText = (TextView) holder.findView(R.id.tv_question_text);
            setQuestionText(questionText, data.question);
            // Only the question text is clickable here; taps elsewhere in the line fall through to
            // the outer row.
            questionText.setOnClickListener(v -> onQuestionClick(data, v));
        }

        private void onQuestionClick(LectureQAView qaView, View itemView) {
            String url = String.format("demoapp://deeplink.example/lecture_qa_detail?qaId=%s", qaView.questionId);
            SysUtils.sendUrlIntent(context, url);
        }

        /**
         * Three leading spaces make room for the icon. The span covers only index 0 to 1, the
         * first space, so the icon replaces that space and the remaining two spaces separate it
         * from the question.
         */
        private void setQuestionText(TextView questionText, String question) {
            SpannableStringBuilder builder = new SpannableStringBuilder("   "
                    + question);
            Drawable d = context.getResources().getDrawable(R.drawable.ic_question_2);
            // A Drawable starts with empty bounds, so without this the span would draw nothing.
            // Here it is sized to 16dp by 16dp.
            d.setBounds(0, 0, PixelUtils.dp2px(16), PixelUtils.dp2px(16));
            WeakImageSpan span = new WeakImageSpan(d);
            builder.setSpan(span, 0, 1, 33);
            questionText.setText(builder);
        }
    }
}
