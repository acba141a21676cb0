/*
 * Screen listing friend requests and recommendations, with pull-to-refresh and paging. onCreate
 * binds the views, registers for EventBus, sets up the header, clears the stored new-friend unread
 * count and starts the first load. loadFirstPage always asks the contact service for offset 0 and
 * replaces the list, while loadMoreData asks for the offset kept in nextSkip and appends. Both run
 * the request on the io scheduler, deliver results on the main thread and add the subscription to
 * the inherited disposables collection.
 */
package la.xinghui.hailuo.ui.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.event.TipMessageCountChangeEvent;
import com.avoscloud.leanchatlib.helper.MessageHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.event.NewFriendAddedEvent;
import la.xinghui.hailuo.entity.model.Recommendation;
import la.xinghui.hailuo.entity.response.ListRecommendationResponse;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ContactNewFriendActivity extends BaseActivity {
  @BindView(2131362882)
  HeaderLayout headerLayout;
  @BindView(2131363703)
  RecyclerView newFriendList;
  @BindView(R.id.ptr_frame)
  PtrClassicFrameLayout ptrFrame;
  private List<Recommendation> recommendations = new ArrayList<>();
  private ContactNewFriendsItemAdapter friendsAdapter;
  private RecyclerAdapterWithHF adapterWithHeaderFooter;
  /**
   * Offset for the next load-more request. It comes from the skip value of the latest response and
   * is not counted locally.
   */
  private int nextSkip;

  private void initRecyclerView() {
    // The adapter receives the activity's disposables, so the subscriptions it starts for its
    // friend buttons join the same collection.
    friendsAdapter = new ContactNewFriendsItemAdapter(this, recommendations,disposables);
    adapterWithHeaderFooter = new RecyclerAdapterWithHF(friendsAdapter);
    newFriendList.setLayoutManager(new LinearLayoutManager(this));
    newFriendList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
            .sizeResId(2131165471)
            .marginResId(2131165472, 2131165819)
            .colorResId(R.color.app_line_color2)
            .build());
    newFriendList.setAdapter(adapterWithHeaderFooter);
    // The first load starts here, with the loading view shown, before the pull and load-more
    // handlers are attached.
    onRetry();
    ptrFrame.setPtrHandler(new PtrHandler() {
      @Override
      public void onRefreshBegin(PtrFrameLayout frame) {
        loadFirstPage();
      }
    });
    ptrFrame.setLoadMoreHandler(() -> loadMoreData());
  }

  private void onBackClicked(View view) {
    finish();
  }

  private void loadMoreData() {
    Disposable disposable = RestClient.getInstance().getContactService()
            .listRequestAndRecommendation(nextSkip)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(this::onLoadMoreSuccess, this::onLoadMoreError);
    disposables.add(disposable);
  }

  private void onLoadMoreSuccess(ListRecommendationResponse listRecommendationResponse) throws Exception {
    // hasMore tells the frame whether to keep offering load-more. The response's skip becomes the
    // next offset, so a response carrying skip 20 makes the following request ask for 20.
    ptrFrame.loadMoreComplete(listRecommendationResponse.hasMore);
    nextSkip = listRecommendationResponse.skip;
    friendsAdapter.addAll(listRecommendationResponse.list);
  }

  private void onLoadMoreError(Throwable error) throws Exception {
    ptrFrame.loadMoreFail();
  }

  private void onRefreshSuccess(ListRecommendationResponse listRecommendationResponse)
          throws Exception {
    ptrFrame.refreshComplete();
    nextSkip = listRecommendationResponse.skip;
    // An empty first page shows the empty state. Only a non-empty page replaces the adapter data,
    // enables or disables load-more from hasMore and shows the content.
    if (listRecommendationResponse.list.isEmpty()) {
      loadingManager.showEmpty(2131821177);
    } else {
      friendsAdapter.setData(listRecommendationResponse.list);
      ptrFrame.setLoadMoreEnable(listRecommendationResponse.hasMore);
      loadingManager.showContent();
    }
  }

  private void onRefreshError(Throwable error) throws Exception {
    // The pull indicator is stopped before the retry view appears, just as the success path stops
    // it before showing data.
    ptrFrame.refreshComplete();
    loadingManager.showRetry();
  }

  private void loadFirstPage() {
    Disposable disposable = RestClient.getInstance().getContactService()
            .listRequestAndRecommendation(0)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(this::onRefreshSuccess, this::onRefreshError);
    disposables.add(disposable);
  }

  private void clearNewFriendUnreadCount() {
    // The count is read before it is reset, so the tab badge goes down by exactly the stored
    // amount: a stored 3 sends Minus 3 and leaves 0.
    AppPreferences.ofCurrentUser(context).remove("UNREAD_COUNT_NEW_FRIEND_DETAIL");
    int unreadCount = AppPreferences.ofCurrentUser(context).getInt("UNREAD_COUNT_NEW_FRIEND", 0);
    MessageHelper.sendUnReadTipMessageCountEvent(TipMessageCountChangeEvent.TipType.CONTACT_TAB_NEW_FRI,
            TipMessageCountChangeEvent.Oper.Minus, unreadCount);
    AppPreferences.ofCurrentUser(context).putInt("UNREAD_COUNT_NEW_FRIEND", 0);
  }

  public static void start(Activity launchActivity) {
    launchActivity.startActivity(new Intent(launchActivity, ContactNewFriendActivity.class));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(2131558714);
    ButterKnife.bind(this);
    // This registration is paired with the unregister in onDestroy, and events arrive in onEvent.
    EventBus.getDefault().register(this);
    initHeader();
    initViews();
  }

  private void initViews() {
    // The unread count is cleared as soon as the screen is created, before the loading manager and
    // the list are set up.
    clearNewFriendUnreadCount();
    // This comes before initRecyclerView, whose first load already uses loadingManager.
    initLoadingManager(ptrFrame);
    initRecyclerView();
  }

  private void initHeader() {
    headerLayout.setTitle(App.context.getString(2131821161));
    headerLayout.setBackButtonListener(v -> onBackClicked(v));
  }

  @Override
  protected void onRetry() {
    // Used for the initial load here: it shows the loading state, then requests the first page
    // from offset 0.
    loadingManager.showLoading();
    loadFirstPage();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe
  public void onEvent(NewFriendAddedEvent newFriendAddedEvent) {
    // Only events whose isFromContactNewFriendActivity flag is false start an automatic refresh of
    // the list.
    if (!newFriendAddedEvent.isFromContactNewFriendActivity) {
      ptrFrame.autoRefresh(true);
    }
  }
}
