/*
 * Describes a change to one question view, tagged with an operation code. The constants have the
 * same values as in AnswerUpdateEvent: 0 for add, 1 for update, 2 for delete.
 */
package la.xinghui.hailuo.entity.event.album;

import la.xinghui.hailuo.entity.ui.album.question.AlbumQuestionListView;

public class QuestionUpdateEvent {
    public static final int ADD = 0;
    public static final int UPDATE = 1;
    public static final int DELETE = 2;

    public AlbumQuestionListView questionView;
    /**
     * Not validated; any int passed to the constructor is kept as is.
     */
    public int operType;

    public QuestionUpdateEvent(AlbumQuestionListView questionView, int operType) {
        this.questionView = questionView;
        this.operType = operType;
    }
}
