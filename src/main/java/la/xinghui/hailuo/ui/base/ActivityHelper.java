/*
 * Helper that a data binding activity hands itself to through attach; afterwards subclasses reach
 * the activity, its binding and its disposables, and override the empty onCreate and onDestroy
 * hooks.
 */
package la.xinghui.hailuo.ui.base;

import androidx.databinding.ViewDataBinding;

import io.reactivex.disposables.CompositeDisposable;

public class ActivityHelper<A extends BaseDataBindingActivity, B extends ViewDataBinding> {
    private A activity;
    private B binding;
    private CompositeDisposable disposable;

    final public A getActivity() {
        return activity;
    }

    final public CompositeDisposable getDisposable() {
        return disposable;
    }

    final public B getBinding() {
        return binding;
    }

    final public void attach(A activity){
        this.activity = activity;
        // The binding is cast unchecked to B, so B must match the activity's actual binding class
        // or a later use fails with ClassCastException.
        this.binding = (B) activity.getBinding();
        this.disposable = this.activity.disposables;
    }

    public void onCreate(){

    }

    public void onDestroy(){

    }
}
