/*
 * Backs a circle essence item, either a post or a question, as a data binding observable; setting
 * content or answerCount notifies bound views through their generated binding ids. Click handlers
 * open the answer screen or the circle's question list, and a helper gives the width for a
 * nine-cell image grid.
 */
package la.xinghui.hailuo.entity.ui.circle.view;

import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;

import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.ui.circle.CircleEnums;
import la.xinghui.hailuo.ui.circle.CircleAnswerQuestionActivity;
import la.xinghui.hailuo.ui.circle.question.AllQuestionsActivity;

public class CirclePostEssenceView extends BaseObservable {

    public String circleId;
    public String postId;
    public CircleEnums.PostType type;
    public CircleQuestionView question;

    public int answerCount = 0;
    public CirclePostContentView content;

    @Bindable
    public CirclePostContentView getContent() {
        return content;
    }

    /**
     * The literal ids 17 here and 5 in setAnswerCount must equal the generated binding ids for
     * those properties, or bound views refresh the wrong property.
     */
    public void setContent(CirclePostContentView content) {
        this.content = content;
        // binding id of "content"
        notifyPropertyChanged(17);
    }

    @Bindable
    public int getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
        // binding id of "answerCount"
        notifyPropertyChanged(5);
    }

    /**
     * Passes the circle id, the post id and question.question to the answer screen, so question
     * must be set before a click.
     */
    public void addNewAnswer(View view){
        CircleAnswerQuestionActivity.start(view.getContext(),circleId,postId,question.question);
    }

    public void viewAllQuestions(View view){
        AllQuestionsActivity.start(view.getContext(),circleId);
    }

    /**
     * Screen width minus 46dp in pixels; for example, a 1080px screen at density 3 gives 1080 -
     * 138 = 942.
     */
    public int cacNineGridViewWidth(){
        return ScreenUtils.getScreenWidth(App.instance) - PixelUtils.dp2px(46);
    }
}
