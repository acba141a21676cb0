/*
 * Base activity that sets the layout from getLayoutId and runs initialize, setupViews and
 * setupData in that order inside onCreate. It also passes Android lifecycle callbacks on to
 * registered LifecycleListeners. The listener list exists from onCreate until onDestroy, so
 * registration outside that span is ignored. Callbacks are remapped: onPause sends onSaveState,
 * onStop sends onPause, and a finishing activity also sends onStop first.
 */
package la.xinghui.hailuo.ui.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.ui.base.lifecycle.LifecycleListener;

/**
 * 描述：基础Activity封装，实现初始化流程和生命周期的调用
 */
public abstract class AbsActivity extends BaseActivity {
    protected abstract int getLayoutId();
    protected List<LifecycleListener> lifecycleListeners;


    /**
     * An override that skips super breaks the chain, so setupViews and setupData no longer run.
     */
    protected void initialize(Bundle bundle) {
        setupViews();
    }

    protected void setupViews() {
        setupData();
    }

    protected void setupData() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // The list is made before initialize, so listeners added in setupViews or setupData still
        // receive the onCreate dispatch below.
        lifecycleListeners = new ArrayList<>();
        initialize(savedInstanceState);

        if (lifecycleListeners != null) {
            for (LifecycleListener lifecycleListener : lifecycleListeners) {
                lifecycleListener.onCreate();
            }
        }
    }

    /**
     * Runs only from onStop while finishing, so listeners get onStop just before onPause.
     */
    protected void onFinishing() {
        if (lifecycleListeners != null) {
            for (LifecycleListener lifecycleListener : lifecycleListeners) {
                lifecycleListener.onStop();
            }
        }

    }

    @Override
    protected void onDestroy() {
        if (lifecycleListeners != null) {
            for (LifecycleListener lifecycleListener : lifecycleListeners) {
                lifecycleListener.onDestroy();
            }
            // Once the list is nulled, later addLifecycleListener calls do nothing and the
            // dispatch loops are skipped.
            lifecycleListeners.clear();
            lifecycleListeners = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (lifecycleListeners != null) {
            for (LifecycleListener lifecycleListener : lifecycleListeners) {
                lifecycleListener.onSaveState();
            }
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        if (lifecycleListeners != null) {
            for (LifecycleListener lifecycleListener : lifecycleListeners) {
                lifecycleListener.onRestart();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (lifecycleListeners != null) {
            for (LifecycleListener lifecycleListener : lifecycleListeners) {
                lifecycleListener.onResume();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (lifecycleListeners != null) {
            for (LifecycleListener lifecycleListener : lifecycleListeners) {
                lifecycleListener.onStart();
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();

        if (isFinishing()) {
            onFinishing();
        }

        if (lifecycleListeners != null) {
            for (LifecycleListener lifecycleListener : lifecycleListeners) {
                lifecycleListener.onPause();
            }
        }
    }

    /**
     * A null listener is ignored; the same listener added twice gets every callback twice.
     */
    public void addLifecycleListener(LifecycleListener listener) {
        if (lifecycleListeners != null && listener != null) {
            lifecycleListeners.add(listener);
        }
    }
}
