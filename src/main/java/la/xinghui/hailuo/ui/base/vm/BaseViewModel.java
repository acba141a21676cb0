/*
 * ViewModel base that gathers Rx subscriptions in one composite and disposes all of them when the
 * ViewModel is cleared.
 */
package la.xinghui.hailuo.ui.base.vm;

import androidx.lifecycle.ViewModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * viewmodel基类，需要控制disposable生命周期
 */
public class BaseViewModel extends ViewModel {
    protected CompositeDisposable disposables;

    public void addSubscription(Disposable disposable) {
        // Created lazily, so a view model that never subscribes allocates nothing.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    protected void clearDisposables() {
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
            // Nulling the field lets a later addSubscription start a fresh composite instead of
            // adding to a disposed one.
            disposables = null;
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        clearDisposables();
    }
}
