/*
 * One circle question with the remaining free question count.
 */
package la.xinghui.hailuo.entity.response;

import la.xinghui.hailuo.entity.ui.circle.view.CircleQuestionView;

public class QuestionResponse {
    public CircleQuestionView detail;
    /**
     * 提问免费赠送剩余次数，已付费提问忽略
     */
    public Integer remainFreeQuestionCount;
}
