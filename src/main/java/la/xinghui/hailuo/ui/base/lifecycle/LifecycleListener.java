/*
 * Callback set for eight activity-style lifecycle events, which BaseView implements and can
 * register with an activity.
 */
package la.xinghui.hailuo.ui.base.lifecycle;

/**
 * 生命周期接口
 */
public interface LifecycleListener {

    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onDestroy();

    void onRestart();

    void onStop();

    void onSaveState();
}
