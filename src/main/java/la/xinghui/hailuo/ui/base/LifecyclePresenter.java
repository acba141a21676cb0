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

    /**
     * Called once the view is created: a presenter with EventBus enabled starts receiving its
     * events here; prepare, at the end, stops them again.
     */
    public void init() {
        if (isEventBusEnabled() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Called each time the view comes back to the foreground; nothing by default.
     */
    public void resume() {
    }

    /**
     * Nothing to hand over by default.
     */
    @Override
    public void switchOver() {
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
