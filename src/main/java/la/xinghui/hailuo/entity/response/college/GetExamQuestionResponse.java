/*
 * Holds practice questions, whose option items are generated by refactorQuestionItems.
 */
package la.xinghui.hailuo.entity.response.college;

import java.util.List;

import la.xinghui.hailuo.entity.ui.album.scholarship.QuestionItem;

/**
 * 获取大学传习的课后练习题
 */
public class GetExamQuestionResponse {

    public List<QuestionItem> questions;

    /**
     * Calls genOptionItems on each question and requires questions to be non-null.
     */
    public void refactorQuestionItems() {

        for (QuestionItem questionItem : questions) {
            questionItem.genOptionItems();
        }
    }
}
