/*
 * Static hooks that BaseView's lifecycle callbacks forward to; each body is empty, so forwarding a
 * create, start, restart, save-state or stop event has no effect.
 */
package la.xinghui.hailuo.ui.base.lifecycle;

/**
 * 基于接口的生命周期方法，默认为空实现
 */
public final class LifecycleDispatch {

    public static void dispatchCreate(LifecycleListener listener) {
    }

    public static void dispatchStop(LifecycleListener listener) {
    }

    public static void dispatchRestart(LifecycleListener listener) {
    }

    public static void dispatchSaveState(LifecycleListener listener) {
    }

    public static void dispatchStart(LifecycleListener listener) {
    }
}
