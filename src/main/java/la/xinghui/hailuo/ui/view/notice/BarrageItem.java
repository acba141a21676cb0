package la.xinghui.hailuo.ui.view.notice;

import la.xinghui.hailuo.ui.view.typed.TypedItem;

/**
 * One chat or notice line shown as a barrage or a notice. type picks how a notice is shown (3
 * like, 4 system notice, 5 reply, 6 vote started ...); category is the lecture message category
 * it was built from. The question, comment and reply fields are filled for the categories that
 * carry them; data holds the id of the message the item stands for.
 */
public class BarrageItem implements TypedItem {
    public int type;
    public int category;
    public String msgId;
    public String userId;
    public long timestamp;
    public String content;
    public String data;

    public String questionContent;
    public int questionIndex = -1;

    public String commentContent;
    public String replyUserName;
    public int replyQuestionIndex = -1;

    public int replyFloor = -1;
    public String replyContent;
    public String replyName;

    @Override
    public int getType() {
        return type;
    }
}
