package la.xinghui.hailuo.ui.base;

import androidx.lifecycle.LifecycleOwner;

import la.xinghui.hailuo.ui.base.player.SwitchablePlayer;
import la.xinghui.hailuo.ui.base.presenter.Presenter;

import org.greenrobot.eventbus.EventBus;

public abstract class LifecyclePresenter<T extends Presenter> implements SwitchablePlayer {
    private final T view;
    private final LifecycleOwner lifecycleOwner;

    public LifecyclePresenter(T view, LifecycleOwner lifecycleOwner) {
        this.view = view;
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    public void prepare() {
        if(isEventBusEnabled())EventBus.getDefault().unregister(this);
    }

    public boolean isEventBusEnabled() {
        return false;
    }

    public T getView() {
        return view;
    }

    @Override
    public void pause(){

    }

    @Override
    public void stop() {

    }

    @Override
    public void reset() {

    }
}
