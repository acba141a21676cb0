/*
 * Describes a change to an answer under a question. It holds the question view, the answer view
 * and an operation code that is meant to be one of ADD, UPDATE or DELETE.
 */
package la.xinghui.hailuo.entity.event.album;

import la.xinghui.hailuo.entity.ui.album.question.AlbumAnswerView;
import la.xinghui.hailuo.entity.ui.album.question.AlbumQuestionListView;

public class AnswerUpdateEvent {
    public static final int ADD = 0;
    public static final int UPDATE = 1;
    public static final int DELETE = 2;

    public AlbumQuestionListView question;
    public AlbumAnswerView answerView;
    /**
     * Expected to match ADD, UPDATE or DELETE, but the constructor stores any int without checking
     * it.
     */
    public int operType;

    public AnswerUpdateEvent(AlbumQuestionListView question, AlbumAnswerView answerView, int operType){
        this.question = question;
        this.answerView = answerView;
        this.operType = operType;
    }
}
