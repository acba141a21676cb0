/*
 * Adds the list of answers to a lecture question's list entry, giving its detail form.
 */
package la.xinghui.hailuo.entity.ui.alive.question;

import java.util.List;

public class LectureQADetailView extends LectureQAListView{

    public List<LectureAnswerView> answers;

}
