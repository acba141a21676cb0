package la.xinghui.hailuo.ui.base.presenter;

import io.reactivex.disposables.Disposable;

/**
 * 抽象出展示中和取消disposable的方法
 */
public interface Presenter {
    void showLoadingDialog();

    void showProgress();

    void dismissProgressDialog();

    void showProgress(String message);

    /**
     * Takes the same Disposable type that BaseViewModel.addSubscription accepts.
     */
    void addDisposable(Disposable s);
}
