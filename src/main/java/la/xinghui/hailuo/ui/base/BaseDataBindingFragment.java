/*
 * Fragment base that inflates a data-binding layout and creates, by reflection, a view model of
 * the second type argument each time the view is created. onCreateView runs instantiation,
 * initViewModel, initView, attach, the view model's onCreate and onPostInit, then returns the
 * binding root. onDestroyView releases the view model and the binding. The refresh helpers act
 * only once a subclass has set refreshLayout.
 */
package la.xinghui.hailuo.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import java.lang.reflect.ParameterizedType;

import la.xinghui.ptr_lib.PtrFrameLayout;

public abstract class BaseDataBindingFragment<B extends ViewDataBinding, M extends FragmentHelper> extends BaseFragment {
  private B binding;
  private M viewModel;
  protected PtrFrameLayout refreshLayout;

  public void finishRefresh() {
    if (refreshLayout != null) {
      refreshLayout.refreshComplete();
    }
  }

  public void autoRefresh() {
    if (refreshLayout != null) {
      refreshLayout.autoRefresh();
    }
  }

  public void setRefreshEnabled(boolean enabled) {
    if (refreshLayout != null) {
      refreshLayout.loadMoreComplete(enabled);
    }
  }


  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    // Inflated without attaching to the container; the fragment manager attaches the returned
    // root.
    binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
    // A subclass must extend this class directly with concrete type arguments, or the generic cast
    // fails.
    final Class<M> viewModelClass = (Class<M>) ((ParameterizedType) getClass()
        .getGenericSuperclass()).getActualTypeArguments()[1];
    try {
      // M needs an accessible no-argument constructor. A failure is rethrown.
      viewModel = viewModelClass.newInstance();
      initViewModel();
    } catch (Exception e) {
      // Any reflection or initViewModel failure is rethrown from onCreateView as a
      // RuntimeException.
      throw new RuntimeException(e);
    }
    initView();
    viewModel.attach(this);
    //初始化viewModel
    viewModel.onCreate();
    onPostInit();
    return binding.getRoot();
  }

  public abstract void initView();

  public abstract void initViewModel();

  public abstract int getLayoutId();


  @Override
  public void onDestroyView() {
    // A new view model is built on every onCreateView, so each one is destroyed here along with
    // its view's binding.
    viewModel.onDestroy();
    getBinding().unbind();
    super.onDestroyView();
  }

  public void onPostInit() {
  }

  public void setLoadMoreEnabled(boolean enabled){
    if (refreshLayout != null) {
      refreshLayout.setLoadMoreEnable(enabled);
    }
  }

  public final B getBinding() {
    return binding;
  }

  public Context getHostActivity() {
    // getActivity returns null while the fragment is not attached.
    return getActivity();
  }

  public final M getViewModel() {
    return viewModel;
  }
}
