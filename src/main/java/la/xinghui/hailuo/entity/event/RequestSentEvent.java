/*
 * Keeps the user id given to its constructor in a public field.
 */
package la.xinghui.hailuo.entity.event;

public class RequestSentEvent {
    public String userId;

    public RequestSentEvent(String userId) {
        this.userId = userId;
    }
}
