/*
 * Activity base that sets a data-binding layout and creates, by reflection, a view model of the
 * second type argument. onCreate runs a fixed order: BaseActivity setup, setContentView with
 * getLayoutId, view model instantiation, initViewModel, initView, attach, the view model's
 * onCreate, then onPostInit. onDestroy tears down the view model and then the binding before
 * BaseActivity's cleanup. The refresh helpers forward to refreshLayout only once a subclass has
 * set it.
 */
package la.xinghui.hailuo.ui.base;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import java.lang.reflect.ParameterizedType;

import la.xinghui.ptr_lib.PtrFrameLayout;

public abstract class BaseDataBindingActivity<B extends ViewDataBinding, M extends ActivityHelper> extends BaseActivity {
	private B binding;
	private M viewModel;
	protected PtrFrameLayout refreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The view-model type is read from this class's direct generic superclass. A subclass must
		// therefore extend this class directly with concrete type arguments, or the
		// ParameterizedType cast fails.
		super.onCreate(savedInstanceState);
		// Set content view for activity.
		binding = DataBindingUtil.setContentView(this, getLayoutId());
		// Create ViewModel object.
		final Class<M> viewModelClass = (Class<M>) ((ParameterizedType) getClass()
						.getGenericSuperclass()).getActualTypeArguments()[1];
		// 反射实例化VM

		try {
			// M needs an accessible no-argument constructor. A failure is rethrown.
			viewModel = viewModelClass.newInstance();
			initViewModel();
		} catch (Exception e) {
			// Any reflection or initViewModel failure crashes onCreate as a RuntimeException.
			throw new RuntimeException(e);
		}
		//init view
		initView();
		viewModel.attach(this);
		//初始化viewModel
		viewModel.onCreate();
		onPostInit();
	}

	public abstract void initView();

	public abstract void initViewModel();

	public abstract int getLayoutId();

	@Override
	protected void onDestroy() {
		// The view model and binding are released before BaseActivity removes the float player,
		// unbinds and disposes requests.
		viewModel.onDestroy();
		getBinding().unbind();
		super.onDestroy();
	}

	public void onPostInit() {
	}

	public void setRefreshEnabled(boolean enabled) {
		if (refreshLayout != null) {
			// Forwards to loadMoreComplete(enabled).
			refreshLayout.loadMoreComplete(enabled);
		}
	}

	public void setLoadMoreEnabled(boolean enabled) {
		if (refreshLayout != null) {
			refreshLayout.setLoadMoreEnable(enabled);
		}
	}

	public void finishRefreshWithMessage(boolean hasMore, String msg) {
		if (refreshLayout != null) {
			refreshLayout.loadMoreCompleteWithEmptyText(hasMore, msg);
		}
	}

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

	public final B getBinding() {
		return binding;
	}

	public final M getViewModel() {
		return viewModel;
	}
}
