/*
 * Holds exercise questions. refactorQuestionItems rebuilds each question's option items and needs
 * questions to be non-null.
 */
package la.xinghui.hailuo.entity.ui.album.scholarship;

import java.util.List;

public class QuestionDetailResponse {
    public List<QuestionItem> questions;

    public void refactorQuestionItems() {
        for (QuestionItem questionItem : questions) {
            questionItem.genOptionItems();
        }
    }
}
