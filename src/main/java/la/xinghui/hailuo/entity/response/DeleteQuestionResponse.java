/*
 * Result of deleting a question, carrying the remaining free question count.
 */
package la.xinghui.hailuo.entity.response;

public class DeleteQuestionResponse {
    /**
     * 提问免费赠送剩余次数，已付费提问忽略
     */
    public Integer remainFreeQuestionCount;
}
