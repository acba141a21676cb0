/*
 * Helper that a data binding fragment hands itself to through attach; afterwards subclasses reach
 * the fragment, its binding and its disposables.
 */
package la.xinghui.hailuo.ui.base;

import androidx.databinding.ViewDataBinding;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Fragment的附属帮助类，持有Fragment及其binding
 */
public class FragmentHelper<F extends BaseDataBindingFragment, B extends ViewDataBinding> {
    private F fragment;
    private B binding;

    final public CompositeDisposable getDisposables() {
        // Read from the fragment on each call, so attach must run first or this throws
        // NullPointerException.
        return fragment.disposables;
    }

    final public B getBinding() {
        return binding;
    }

    final public F getFragment() {
        return fragment;
    }

    final public void attach(F fragment){
        this.fragment = fragment;
        // The binding is captured once at attach, with an unchecked cast to B.
        this.binding = (B) fragment.getBinding();
    }

    public void onCreate(){

    }

    public void onDestroy(){

    }
}
