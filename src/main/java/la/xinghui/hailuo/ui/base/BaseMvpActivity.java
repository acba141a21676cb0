/*
 * Binds a SwitchablePlayer presenter to the activity lifecycle. createPresenter runs before
 * BaseActivity.onCreate, switchOver follows it, and the lifecycle callbacks then call reset, pause
 * and prepare. None of these calls checks for null, so createPresenter must return a presenter.
 */
package la.xinghui.hailuo.ui.base;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import la.xinghui.hailuo.ui.base.player.SwitchablePlayer;

public abstract class BaseMvpActivity<T extends SwitchablePlayer> extends BaseActivity{
    protected T presenter;

    /**
     * 创建关联的Presenter, 要求@{@link SwitchablePlayer}
     * @return presenter
     */
    @NonNull
    protected abstract T createPresenter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        presenter = createPresenter();
        super.onCreate(savedInstanceState);
        attachPresenter();
    }

    @Override
    protected void onDestroy() {
        presenter.prepare();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.reset();
    }

    protected void attachPresenter(){
        presenter.switchOver();
    }
}
