package la.xinghui.hailuo.ui.base.vm;

import androidx.lifecycle.ViewModel;

import io.reactivex.a0.a;
import io.reactivex.a0.b_2;

/**
 * viewmodel基类，需要控制disposable生命周期
 */
public class BaseViewModel extends ViewModel {
    protected a disposables;

    /**
     * The container is created lazily on the first add.
     */
    public void addSubscription(b_2 disposable) {
        if (disposables == null) {
            disposables = new a();
        }
        disposables.b(disposable);
    }

    protected void clearDisposables() {
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
            // Nulled after disposal so a later addSubscription creates a new container instead of
            // adding to the disposed one.
            disposables = null;
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        clearDisposables();
    }
}
