package la.xinghui.hailuo.ui.base;

import io.reactivex.a0.b_2;

public interface BaseView {
    void showToast(String message);
    void addDisposable(b_2 disposable);
    void hideLoading();
}
