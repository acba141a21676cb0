/*
 * Calls a screen offers its logic: toasts, disposable tracking and hiding loading.
 */
package la.xinghui.hailuo.ui.base;

import io.reactivex.disposables.Disposable;

public interface BaseView {
    void showToast(String message);
    void addDisposable(Disposable disposable);
    void hideLoading();
}
