/*
 * Pages circle questions and adds the number of free questions that remain.
 */
package la.xinghui.hailuo.entity.ui.circle.resp;

import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.ui.circle.view.CircleQuestionView;

public class GetQuestionsResponse extends PageResponse<CircleQuestionView> {

    public int remainFreeQuestionCount;

}
