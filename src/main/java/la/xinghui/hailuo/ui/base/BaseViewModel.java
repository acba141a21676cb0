package la.xinghui.hailuo.ui.base;

import androidx.databinding.ViewDataBinding;

/**
 * Presenter helper of a data-binding fragment: holds the fragment F and its binding B through
 * FragmentHelper. Not the androidx ViewModel of ui.base.vm.
 */
public class BaseViewModel<F extends BaseDataBindingFragment, B extends ViewDataBinding> extends FragmentHelper<F, B> {
}
