/*
 * Declares a single no-argument action that a caller can run later.
 */
package la.xinghui.hailuo.ui.callback;

public interface Callback {

    void execute();
}
