/*
 * A single hook that a caller invokes once some work has finished.
 */
package la.xinghui.hailuo.ui.game.view;

public interface Callback {
    void onFinished();
}
