package la.xinghui.hailuo.ui.view.observablescrollview;

/**
 * Direction of the last scroll when a touch ends: UP when the content moved up (the list
 * scrolled towards its end), DOWN when it moved back, STOP when it did not move.
 */
public enum ScrollState {
    STOP,
    UP,
    DOWN
}
