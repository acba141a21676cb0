/*
 * Checked exception that carries a message for a failed stream push.
 */
package la.xinghui.hailuo.ui.alive.model;

public class RtcPushStreamException extends Exception {

    public RtcPushStreamException(String message) {
        super(message);
    }
}
