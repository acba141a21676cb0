/*
 * Receives the actions chosen in LectureHelper.showMessageMenu, with one method per action that
 * reaches the caller.
 */
package la.xinghui.hailuo.ui.lecture;

public interface MessageActionCallback<T> {
    void onView(T object);

    void onReply(T object);

    void onDelete(T object);
}
