/*
 * Plain holder for an indexed live Q&A question and its text.
 */
package la.xinghui.hailuo.entity.ui.lecture;

public class LiveQAListView {
    public int index;
    public String questionId;
    public String content;
}
