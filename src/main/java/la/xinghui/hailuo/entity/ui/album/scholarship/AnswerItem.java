/*
 * Records one chosen option number for a single question id.
 */
package la.xinghui.hailuo.entity.ui.album.scholarship;

public class AnswerItem {
    public String questionId;
    public int option;
}
