/*
 * Error event posted by LiveModel, carrying a status code and message text.
 */
package la.xinghui.hailuo.ui.live.model.status;

import la.xinghui.hailuo.ui.base.vm.event.TextEvent;

public class LiveErrorMessage extends TextEvent {

    public LiveErrorMessage(int status) {
        super(status);
    }
}
