/*
 * Pairs an exercise id with the list of answers given for it.
 */
package la.xinghui.hailuo.entity.ui.album.scholarship;

import java.util.List;

public class AnswerForm {
    public String exerciseId;
    public List<AnswerItem> answers;
}
