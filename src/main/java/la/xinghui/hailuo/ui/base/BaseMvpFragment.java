/*
 * Drives a SwitchablePlayer presenter from the fragment lifecycle. It is created before
 * BaseFragment.onCreate and switched over after it, then reset on resume, paused on pause, stopped
 * on stop and prepared after destruction. Each call is skipped when createPresenter returned null.
 * Unlike BaseMvpActivity, prepare runs after super.onDestroy, and onStop also calls stop.
 */
package la.xinghui.hailuo.ui.base;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import la.xinghui.hailuo.ui.base.player.PlayerControl;
import la.xinghui.hailuo.ui.base.player.SwitchablePlayer;

/**
 * 该类要求使用 mvp 模式，继承该类{@link #presenter}需要是实现了{@link PlayerControl} 接口的对象。
 */
public abstract class BaseMvpFragment<T extends SwitchablePlayer> extends BaseFragment {
    protected T presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        this.presenter = createPresenter();
        super.onCreate(savedInstanceState);
        if(presenter!=null)presenter.switchOver();
    }

    /**
     * 定义@{@link SwitchablePlayer}类型的Presenter
     * @return {@link #presenter}
     */
    @NonNull
    abstract protected T createPresenter();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(presenter!=null)presenter.prepare();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(presenter!=null)presenter.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(presenter!=null)presenter.reset();
    }

    @Override
    public void onStop() {
        super.onStop();
        if(presenter!=null)presenter.stop();
    }
}
