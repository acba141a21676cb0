/*
 * Holds a list of questions and a question count.
 */
package la.xinghui.hailuo.entity.ui.lecture;

import java.util.List;

public class LectureQAListView {
    public List<LectureQAView> qaList;
    public int questionNum;
}
