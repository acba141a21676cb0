/*
 * Shows a circle's members in a pull-to-refresh list that loads more pages as the user scrolls.
 * onCreate binds the views and reads the circle id from the base activity's queryParams into a
 * CircleApiModel. It then builds the loading manager and the list, and the first load runs through
 * onRetry, which shows the loading view and refreshes. A refresh replaces the rows and decides
 * whether load-more stays enabled; load-more results are appended.
 */
package la.xinghui.hailuo.ui.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.loadandretry.LoadingAndRetryLayout;
import com.avoscloud.leanchatlib.loadandretry.LoadingAndRetryManager;
import com.avoscloud.leanchatlib.loadandretry.OnLoadingAndRetryListener;

import io.reactivex.disposables.Disposable;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.CircleApiModel;
import la.xinghui.hailuo.databinding.circle.CircleMembersItemBinding;
import la.xinghui.hailuo.entity.ui.circle.resp.GetMembersResponse;
import la.xinghui.hailuo.entity.ui.circle.view.CircleMemberView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class CircleMembersActivity extends BaseActivity {
	@BindView(R.id.headerlayout)
	HeaderLayout headerLayout;
	@BindView(R.id.rv_list)
	RecyclerView recyclerView;
	@BindView(R.id.ptr_frame)
	PtrClassicFrameLayout ptrFrame;
	@BindView(R.id.ll_root_view)
	LinearLayout llRootView;
	/**
	 * Binds each CircleMemberView to its item layout by data binding. headerFooterAdapter wraps
	 * it, and that wrapper is what the RecyclerView receives.
	 */
	private SingleBindAdapter<CircleMemberView, CircleMembersItemBinding> memberAdapter;
	private RecyclerAdapterWithHF headerFooterAdapter;
	/**
	 * Switches the area around ptrFrame between the loading, content, empty and retry views.
	 */
	private LoadingAndRetryManager listLoadingManager;
	private CircleApiModel apiModel;
	private String circleId;
	private void initLoadingManager() {

		listLoadingManager = LoadingAndRetryManager.generate(ptrFrame, new OnLoadingAndRetryListener() {

			@Override
			public void setRetryEvent(View retryView) {
				CircleMembersActivity.this.setRetryEvent(retryView);
			}

			@Override
			public void showHeader(LoadingAndRetryLayout loadingAndRetryLayout) {
				// The loading layouts hide their header, but their back button still finishes the
				// activity.
				super.showHeader(loadingAndRetryLayout);
				loadingAndRetryLayout.setOnBackBtnClickListener(v -> onBackClick(v));
				loadingAndRetryLayout.setShowHeader(false);
			}
		});

		// initList calls onRetry, which uses listLoadingManager, so it has to run after generate.
		initList();
	}

	private void onBackClick(View view) {
		this.finish();
	}

	private void readIntent() {
		if (getIntent() != null) {
			// circleId comes from queryParams, inherited from BaseActivity; apiModel is created
			// only when getIntent returns non-null.
			circleId = queryParams.get("circleId");
			apiModel = new CircleApiModel(context,circleId);
		}
	}

	private void initHeader() {
		headerLayout.setTitle(R.string.circle_members_headline);

		headerLayout.showBackButton();
	}

	private void initList() {
		memberAdapter = new SingleBindAdapter<CircleMemberView, CircleMembersItemBinding>(R.layout.circle_members_list_item, null) {
			@Override
			public void convert(CircleMemberView item, int position, CircleMembersItemBinding binding, BaseBindViewHolder<CircleMembersItemBinding> holder) {
				binding.setMember(item);
			}
		};

		headerFooterAdapter = new RecyclerAdapterWithHF(memberAdapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(headerFooterAdapter);

		ptrFrame.setAutoLoadMoreEnable(true);
		// The first load runs before the pull and load-more handlers are set, so it goes through
		// onRetry's loading view rather than a pull gesture.
		onRetry();
		ptrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				refreshMembers();
			}
		});

		ptrFrame.setLoadMoreHandler(()->loadMoreMembers());
	}

	private void loadMoreMembers() {
		apiModel.listMembers(new RequestInf<GetMembersResponse>() {
			@Override
			public void loadSuccess(GetMembersResponse data) {
				// hasMore tells the frame whether to keep asking for pages, and the new rows are
				// appended to those already shown.
				ptrFrame.loadMoreComplete(data.hasMore);
				memberAdapter.addDatas(data.list);
			}

			@Override
			public void addDispose(Disposable d) {
				disposables.add(d);
			}

			@Override
			public void loadFailed(Throwable th) {
				ptrFrame.loadMoreFail();
			}
		});
	}

	private void refreshMembers() {
		// Resetting skipCount restarts the listing from the first member; loadMoreMembers leaves
		// it untouched.
		apiModel.skipCount = 0;
		apiModel.listMembers(new RequestInf<GetMembersResponse>() {
			@Override
			public void loadSuccess(GetMembersResponse data) {
				ptrFrame.refreshComplete();
				// An empty first page shows the empty view. Otherwise the rows are replaced,
				// load-more is enabled only when hasMore is true, and the content view is shown.
				if (data.list.isEmpty()) {
					listLoadingManager.showEmpty();
				} else {
					memberAdapter.setDatas(data.list);
					ptrFrame.setLoadMoreEnable(data.hasMore);
					listLoadingManager.showContent();
				}

			}

			@Override
			public void addDispose(Disposable d) {
				disposables.add(d);
			}

			@Override
			public void loadFailed(Throwable th) {
				// The pull indicator is released on both outcomes; on failure the retry view is
				// shown, with its action wired through setRetryEvent.
				ptrFrame.refreshComplete();
				listLoadingManager.showRetry();
			}
		});
	}

	@Override
	protected void onRetry() {
		listLoadingManager.showLoading();
		refreshMembers();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_members);
		ButterKnife.bind(this);
		llRootView.setBackgroundColor(getResources().getColor(com.avoscloud.leanchatlib.R.color.Y13));

		// readIntent must run before initLoadingManager, because the first refresh already uses
		// apiModel.
		readIntent();
		initHeader();
		initLoadingManager();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
