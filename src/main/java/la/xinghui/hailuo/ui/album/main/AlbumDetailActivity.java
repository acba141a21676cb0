/*
 * Shows an album's detail screen. It reads albumId and albumName from the query parameters into
 * the presenter, loads the detail, and shows two tabs whose fragments are created on first use
 * inside one container. Scrolling fades in the header's bottom line and title, and keeps the
 * content layout pinned once it reaches the top. The presenter holds the shared state:
 * detailResponse, membership and buyClicked. Membership is re-read on BeMembershipEvent. The event
 * bus registration in initView is paired with unregistration in onDestroy.
 */
package la.xinghui.hailuo.ui.album.main;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.obleto.imageselector.utils.StatusBarUtils;

import java.util.Arrays;
import java.util.List;

import la.xinghui.hailuo.api.model.AlbumApiModel;
import la.xinghui.hailuo.databinding.album.main.AlbumDetailActiviyBinding;
import la.xinghui.hailuo.entity.event.BeMembershipEvent;
import la.xinghui.hailuo.ui.album.fragment.AlbumContentFragment;
import la.xinghui.hailuo.ui.album.fragment.AlbumCourseInfoFragment;
import la.xinghui.hailuo.ui.base.BaseDataBindingActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AlbumDetailActivity extends BaseDataBindingActivity<AlbumDetailActiviyBinding, AlbumDetailPresenter> {

	protected LoadingLayout loadingLayout;
	/**
	 * Lets onResume skip a refresh on its first call.
	 */
	private boolean isFirstResume = true;
	private AlbumCourseInfoFragment courseInfoFragment;
	private AlbumContentFragment contentFragment;

	/**
	 * Fragments are hidden, not removed, so they keep their state between tab switches.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (courseInfoFragment != null) {
			transaction.hide(courseInfoFragment);
		}
		if (contentFragment != null) {
			transaction.hide(contentFragment);
		}
	}

	//失败后点击重新加载
	private void onReload(View v) {
		loadData();
	}

	private void loadData() {
		getViewModel().reload();
	}

	/**
	 * A fragment is created on its first selection and only shown afterwards. Any position other
	 * than 0 or 1 just hides both fragments.
	 */
	private void showTab(int position) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		hideFragments(transaction);
		switch (position) {
			case 0:
				if (courseInfoFragment == null) {
					// detailResponse and its detail must already be loaded before the first tab is
					// shown.
					courseInfoFragment = AlbumCourseInfoFragment.newInstance(getViewModel().detailResponse.detail.cells);
					transaction.add(com.avoscloud.leanchatlib.R.id.fragment_container, courseInfoFragment);
				} else {
					transaction.show(courseInfoFragment);
				}
				break;
			case 1:
				if (contentFragment == null) {
					contentFragment = AlbumContentFragment.newInstance(getViewModel().detailResponse);
					transaction.add(com.avoscloud.leanchatlib.R.id.fragment_container, contentFragment);
				} else {
					transaction.show(contentFragment);
				}
				break;
		}
		// commit schedules the transaction; it does not run immediately.
		transaction.commit();
	}

	@Override
	public void onPostInit() {
		getViewModel().albumId = queryParams.get("albumId");
		getViewModel().albumName = queryParams.get("albumName");
		// albumId must be set first, because the API model is built with it.
		getViewModel().albumApi = new AlbumApiModel(this, getViewModel().albumId);
		getViewModel().membership.set(AppHelper.getMembership(context));
		loadData();
	}

	@Override
	public void initView() {
		// Registration lets onEvent receive BeMembershipEvent.
		EventBus.getDefault().register(this);
		HeaderLayout headerLayout = getBinding().headerLayout;
		headerLayout.showBackButton();
		headerLayout.setBackButtonIcon(R.drawable.btn_nav_back);
		headerLayout.setTitleColor(getResources().getColor(R.color.Y1));
		headerLayout = getBinding().headerLayout;
		// The bottom line and title start hidden; the scroll listener reveals them.
		headerLayout.setBottomLineAlpha(0F);
		headerLayout.hideTitle();
		loadingLayout = LoadingLayout.wrap(getBinding().centerPanel);
		loadingLayout.setOnReloadListener(v -> onReload(v));
		// OR-ing in the flag adds strike-through and keeps the existing paint flags.
		getBinding().refreshText.setPaintFlags(getBinding().refreshText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		refreshLayout = getBinding().refreshLayout;
		refreshLayout.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				getViewModel().loadDetail(true);
			}
		});
		// The order of these titles fixes which tab index reaches which case in showTab.
		List<String> contentTabs = Arrays.asList(
				context.getResources().getString(com.avoscloud.leanchatlib.R.string.question_tab_tips),
				context.getResources()
						.getString(com.avoscloud.leanchatlib.R.string.search_tab_tips));
		getBinding().searchTabs.setTitles(contentTabs);
		getBinding().searchTabs.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				showTab(position);
			}

			@Override
			public void onTabReselect(int position) {
			}
		});
		getBinding().scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
			@Override
			public void onScrollChange(final NestedScrollView v, final int scrollX, final int scrollY, final int oldScrollX, final int oldScrollY) {
				// The bias is scrollY divided by 40dp, capped at 1. At density 3 (120px): scrollY
				// 12 gives 0.1, so the line alpha is 0. scrollY 60 gives 0.5, so the alpha is 0.5.
				// At 108px or more the title shows, and the line keeps its last alpha.
				float scrollBias = (float) scrollY / PixelUtils.dp2px(40F);
				scrollBias = Math.min(1.0F, scrollBias);
				if (scrollBias < 0.9) {
					getBinding().headerLayout.hideTitle();
					if (scrollBias < 0.2) {
						getBinding().headerLayout.setBottomLineAlpha(0F);
					} else {
						getBinding().headerLayout.setBottomLineAlpha(scrollBias);
					}
				} else {
					getBinding().headerLayout.showTitle();
				}
				updateHeaderPosition(scrollY);
			}
		});
	}

	@Override
	public void initViewModel() {
		getBinding().setViewModel(getViewModel());
	}

	protected void alignHeaderOnLayout() {
		// This runs after the first layout only. It moves the content layout and divider to the
		// shadow view's top, then removes itself.
		getBinding().scrollView.getViewTreeObserver()
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						int top = getBinding().shadowView.getTop();
						getBinding().contentLayout.setTranslationY(top);
						getBinding().divider.setTranslationY(top);
						getBinding().scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
				});
	}

	public void updateHeaderPosition(int scrollTop) {
		int shadowTop = getBinding().shadowView.getTop();
		// Example: with shadowTop 500, a scroll of 200 keeps the translation at 500 and hides the
		// divider. A scroll of 700 moves both to 700 and shows the divider.
		int top = Math.max(scrollTop, shadowTop);
		getBinding().contentLayout.setTranslationY(top);
		if (scrollTop >= getBinding().shadowView.getTop()) {
			getBinding().divider.setVisibility(View.VISIBLE);
		} else {
			getBinding().divider.setVisibility(View.GONE);
		}
		getBinding().divider.setTranslationY(top);
	}

	protected void selectTab(int index) {
		// Each fragment is removed in its own transaction and its field is cleared. The next
		// showTab then builds fresh fragments from the current data.
		if (courseInfoFragment != null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.remove(courseInfoFragment);
			courseInfoFragment = null;
			transaction.commit();
		}
		if (contentFragment != null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.remove(contentFragment);
			contentFragment = null;
			transaction.commit();
		}
		getBinding().searchTabs.setCurrentTab(index);
	}

	@Override
	public void onAttachFragment(final Fragment fragment) {
		super.onAttachFragment(fragment);
		// When Android recreates the activity, it reattaches the restored fragments. Re-linking
		// them here makes showTab show them instead of adding duplicates.
		if (courseInfoFragment == null && fragment instanceof AlbumCourseInfoFragment) {
			courseInfoFragment = (AlbumCourseInfoFragment) fragment;
		} else if (contentFragment == null && fragment instanceof AlbumContentFragment) {
			contentFragment = (AlbumContentFragment) fragment;
		}
	}

	@Override
	public int getLayoutId() {
		return com.avoscloud.leanchatlib.R.layout.activity_album_detail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		StatusBarUtils.setTranslucentStatus(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onEvent(BeMembershipEvent e) {
		// Re-reads membership whenever the event is posted.
		getViewModel().membership.set(AppHelper.getMembership(context));
	}

	@Override
	public void onResume() {
		super.onResume();
		//处理购买回调
		if (getViewModel().buyClicked) {
			getViewModel().buyClicked = false;
			loadData();
		} else if (!isFirstResume) {
			getViewModel().refresh();
		}
		isFirstResume = false;
	}
}
