/*
 * Shows the user's friends in a RecyclerView, with one extra header row and a side letter bar for
 * jumping between alphabetical groups. The header row holds recommended people, a new-friend entry
 * and a search entry. onCreateView inflates and binds the main layout and a separate header
 * layout. onActivityCreated then builds the API model, header, click handlers, list and letter
 * bar, starts the first load, and registers with EventBus. ContactApiModel results arrive through
 * RequestInf callbacks, and each callback puts its Disposable into the shared disposables set.
 * Friend lists go through showFriends into ContactFragmentAdapter. That adapter is wrapped by
 * RecyclerAdapterWithHF, so list rows are offset by the header count. Pull-to-refresh and incoming
 * events reload recommendations, friends or the badge.
 */
package la.xinghui.hailuo.ui.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.model.NotificationData;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.dialog.widget.NormalListDialog;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.ContactApiModel;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.SortFriend;
import la.xinghui.hailuo.entity.event.NewFriendAddedEvent;
import la.xinghui.hailuo.entity.event.RequestSentEvent;
import la.xinghui.hailuo.entity.model.Recommendation;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.entity.response.ListRecommendationResponse;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.BaseFragment;
import la.xinghui.hailuo.ui.view.EnLetterView;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.util.UiUtils;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ContactFragment extends BaseFragment {

  private ContactApiModel apiModel;

  @BindView(R.id.list_view) RecyclerView friendsListview;

  @BindView(R.id.ptr_classic_frame) PtrClassicFrameLayout ptrFrame;

  @BindView(R.id.dialog) TextView dialog;
  @BindView(R.id.right_letter) EnLetterView rightLetter;
  @BindView(R.id.header_layout) HeaderLayout headerLayout;

  /**
   * Root of the header layout, inflated without a parent. It is added as the header row of
   * adapterWithHF, and its child views are bound into headerViewHolder.
   */
  View headerView;

  private RecyclerAdapterWithHF adapterWithHF;
  private ContactFragmentAdapter adapter;
  /**
   * Null until the first non-empty recommendation load; each later non-empty load replaces it with
   * a new adapter.
   */
  private ContactHeaderRecommendItemAdater recommendAdapter;

  /**
   * The holder object is created once with the fragment, but its fields are rebound to fresh views
   * in every onCreateView.
   */
  private ListHeaderViewHolder headerViewHolder = new ListHeaderViewHolder();

  /**
   * The letter bar's own layout params, kept so the RequestSentEvent handler can change its top
   * margin in place.
   */
  private RelativeLayout.LayoutParams rightLetterLayoutParams;

  static class ListHeaderViewHolder {

    @BindView(R.id.my_recommendation_label) TextView myRecommendationLabel;
    @BindView(R.id.unread_recommend_friend_count) TextView unreadRecommendFriendCount;
    @BindView(R.id.forword_action) TextView forwordAction;
    @BindView(R.id.re_my_recommendation) RelativeLayout reMyRecommendation;
    @BindView(R.id.recommend_rv) RecyclerView recommendRv;
    @BindView(R.id.ll_my_recommendation) LinearLayout llMyRecommendation;

    @BindView(R.id.new_friend_icon) ImageView newFriendIcon;
    @BindView(R.id.new_friend_title) TextView newFriendTitle;
    @BindView(R.id.new_friend_unread_number) TextView newFriendUnreadNumber;
    @BindView(R.id.new_friend_detail) TextView newFriendDetail;
    @BindView(R.id.layout_new) RelativeLayout layoutNew;
    @BindView(R.id.search_friend_fl) FrameLayout searchFriendFl;
  }

  /**
   * Passes letter touches on to the fragment through a weak reference, so the letter view's
   * listener alone does not keep the fragment reachable.
   */
  private static class WeakLetterListener implements EnLetterView.OnTouchingLetterChangedListener {

    private WeakReference<ContactFragment> fragmentRef;

    public WeakLetterListener(ContactFragment fragment) {
      fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void onTouchingLetterChanged(String letter) {
      ContactFragment fragment = fragmentRef.get();
      // Friend rows sit after the header rows in adapterWithHF, so the adapter index must be
      // shifted. Example: with one header row, if the first 'B' friend is at adapter index 4, the
      // list scrolls to row 5.
      int headerCount = fragment.adapterWithHF.getHeaderCount();
      // The first character of the touched letter is the section key. getPositionForSection
      // returns -1 when no friend's sort letters start with it, and then nothing scrolls.
      int position = fragment.adapter.getPositionForSection(letter.charAt(0));

      if (position != -1) {
        fragment.friendsListview.scrollToPosition(position + headerCount);
      }
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Order matters here. apiModel must exist before initFriendsList, whose onReload call uses it.
    // headerViewHolder and the other bound views come from onCreateView, which has already run.
    initApiModel();
    initHeader();
    initHeaderClicks();
    initFriendsList();
    initLetterView();
    // Paired with the unregister in onDestroyView, as each new view registers again.
    EventBus.getDefault().register(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_contact_main, container, false);
    unbinder = ButterKnife.bind(this, view);
    // Inflated with a null root, so it gets its layout params only once the header adapter
    // attaches it to the list.
    headerView = inflater.inflate(R.layout.layout_contact_list_header, null, false);
    ButterKnife.bind(headerViewHolder, headerView);
    // rightLetter is available here only because ButterKnife.bind ran two lines above.
    rightLetterLayoutParams = (RelativeLayout.LayoutParams) rightLetter.getLayoutParams();
    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Acts on notification types 6, 4 and 3; every other type is ignored.
   */
  @Subscribe
  public void onEvent(NotificationData actionData) {
    switch (actionData.type) {
      case 6:
        // remove the friend named by the notification from the list
        String userId = (String) actionData.metaData.get("userId");
        if (userId != null) {
          int position = findFriendPosition(userId);
          if (position != -1) {
            adapter.removeItem(position);
          }
        }
        break;
      // Type 4 reloads only the recommendation header.
      case 4:
        loadRecommendation();
        break;
      case 3:
        // The "rStatus" text is compared with the Recommendation.Status names. Pending shows the
        // stored unread new-friend count on the badge, using 0 when nothing is stored. Done starts
        // a refresh on the pull-to-refresh frame.
        String status = (String) actionData.metaData.get("rStatus");
        if (status.equals(Recommendation.Status.Pending.name())) {
          int unreadCount = AppPreferences.ofCurrentUser(activity).getInt("UNREAD_COUNT_NEW_FRIEND", 0);
          UiUtils.setBadgeCount(headerViewHolder.newFriendUnreadNumber, unreadCount);
        } else if (status.equals(Recommendation.Status.Done.name())) {
          ptrFrame.autoRefresh(true);
        }
        break;
      default:
        break;
    }
  }

  @Subscribe
  public void onEvent(NewFriendAddedEvent event) {
    // Reloads the whole friend list from the remote call instead of adding the new friend to the
    // current list.
    loadAllFriends();
  }

  @Subscribe
  public void onEvent(RequestSentEvent event) {
    if (recommendAdapter != null) {
      for (int i = 0; i < recommendAdapter.getItemCount(); i++) {
        UserSummary userSummary = recommendAdapter.getItem(i);
        if (event.userId.equals(userSummary.userId)) {
          recommendAdapter.removeItem(i);
        }
      }
      if (recommendAdapter.getItemCount() == 0) {
        headerViewHolder.llMyRecommendation.setVisibility(View.GONE);
        rightLetterLayoutParams.setMargins(0, 0, 0, 0);
      } else {
        rightLetterLayoutParams.setMargins(0, PixelUtils.dp2px(160), 0, 0);
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // The badge count and detail text are read from the current user's preferences each time the
    // fragment resumes.
    int unreadCount = AppPreferences.ofCurrentUser(activity).getInt("UNREAD_COUNT_NEW_FRIEND", 0);
    UiUtils.setBadgeCount(headerViewHolder.newFriendUnreadNumber, unreadCount);
    String newFriendDetail = AppPreferences.ofCurrentUser(activity).getStringOrNull("UNREAD_COUNT_NEW_FRIEND_DETAIL");
    // When no detail is stored, the text falls back to the "no new friends" string resource.
    if (newFriendDetail == null) {
      headerViewHolder.newFriendDetail.setText(getString(R.string.account_contact_new_friends_none));
    } else {
      headerViewHolder.newFriendDetail.setText(newFriendDetail);
    }
  }

  @Override
  protected void onReload() {
    loadRecommendation();
    apiModel.loadFriends(
        new RequestInf<List<SortFriend>>() {
          @Override
          public void loadSuccess(List<SortFriend> data) {
            // Both success and failure end the refresh indicator, so the frame does not stay in
            // its refreshing state.
            ptrFrame.refreshComplete();
            showFriends(data);
          }

          @Override
          public void addDispose(Disposable disposableHandler) {
            disposables.add(disposableHandler);
          }

          @Override
          public void loadFailed(Throwable t) {
            ptrFrame.refreshComplete();
          }
        });
  }

  /**
   * position is an index into the adapter's data, not a list row, because onFriendLongClick has
   * already subtracted the header rows. The first button only dismisses; the second dismisses and
   * deletes.
   */
  private void showDeleteFriendDialog(final int position) {
    final NormalDialog dialog = DialogUtils.getTwoBtnsDialog(activity, getString(R.string.sure_to_delete_friend), getString(R.string.cancel),
        getString(R.string.ok));
    dialog.setOnBtnClickL(dialog::dismiss, () -> breakOffFriend(dialog, position));
  }

  private void breakOffFriend(NormalDialog dialog, final int position) {
    dialog.dismiss();
    // The same index read here is the one removed once the server confirms.
    SortFriend sortFriend = adapter.getData().get(position);
    apiModel.breakOffOneFriend(
        sortFriend.getContact().userId,
        position,
        new RequestInf<ResponseBody>() {
          @Override
          public void loadSuccess(ResponseBody responseBodyResponse) {
            // The row is removed only when the call succeeds; on failure the list stays as it was.
            adapter.removeItem(position);
          }

          @Override
          public void addDispose(Disposable disposableHandler) {
            disposables.add(disposableHandler);
          }

          @Override
          public void loadFailed(Throwable t) {
          }
        });
  }

  private void initApiModel() {
    apiModel = new ContactApiModel(activity);
  }

  private void initHeader() {
    headerLayout.setTitle(App.instance.getString(R.string.join_contacts));
    headerLayout.hideLeftButton();
  }

  private void initFriendsList() {
    // The recommendation block starts hidden, and loadRecommendation shows it once it finds
    // entries.
    headerViewHolder.llMyRecommendation.setVisibility(View.GONE);
    initRecommendList();
    // The adapter starts with null data; rows appear when showFriends calls setData.
    adapter = new ContactFragmentAdapter(getActivity(), null);
    adapterWithHF = new RecyclerAdapterWithHF(adapter);
    adapterWithHF.addHeader(headerView);
    friendsListview.setLayoutManager(new LinearLayoutManager(activity));
    friendsListview.setHasFixedSize(true);
    friendsListview.addItemDecoration(
        new HorizontalDividerItemDecoration.Builder(activity)
            .sizeResId(R.dimen.divider_height)
            .margin(PixelUtils.dp2px(80), 0)
            .colorResId(R.color.article_item_line_color)
            .visibilityProvider((position, parent) -> position == 0)
            .build());
    friendsListview.setAdapter(adapterWithHF);
    ptrFrame.disableWhenHorizontalMove(true);
    // The first load runs before the refresh handler is attached.
    onReload();
    ptrFrame.setPtrHandler(
        new PtrHandler() {
          @Override
          public void onRefreshBegin(PtrFrameLayout frame) {
            // A pull reloads both parts. Only the friend callbacks call refreshComplete, so the
            // indicator ends when the friend request finishes.
            loadRecommendation();
            loadAllFriends();
          }
        });
    adapter.setOnItemLongClickListener(this::onFriendLongClick);
  }

  private void onFriendLongClick(RecyclerView.Adapter adapter1, RecyclerView.ViewHolder holder, int position) {
    String[] operNames = new String[] {"删除该好友"};
    // Turns the list row into a friend index. Example: with one header row, a long press on row 3
    // targets friend index 2.
    int friendIndex = position - adapterWithHF.getHeaderCount();
    NormalListDialog dialog = DialogUtils.getMenusDialog(activity, operNames);
    dialog.setOnOperItemClickL((parent, view, menuPosition, id) -> onMenuItemClick(friendIndex, dialog, parent, view, menuPosition, id));
  }

  private void onMenuItemClick(int position, NormalListDialog dialog, AdapterView<?> parent, View view, int menuPosition, long id) {
    // The menu has only one entry, so only position 0 does anything. The dialog is dismissed in
    // every case.
    switch (menuPosition) {
      case 0:
        showDeleteFriendDialog(position);
        break;
    }
    dialog.dismiss();
  }

  private void initHeaderClicks() {
    headerViewHolder.layoutNew.setOnClickListener(this::onNewFriendClick);
    headerViewHolder.searchFriendFl.setOnClickListener(this::onSearchFriendClick);
  }

  private void initRecommendList() {
    headerViewHolder.recommendRv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
  }

  private void initLetterView() {
    // While a letter is being touched, the letter bar shows it in the dialog TextView.
    rightLetter.setTextView(dialog);
    rightLetter.setOnTouchingLetterChangedListener(new WeakLetterListener(this));
  }

  private void onNewFriendClick(View view) {
    // Clears the badge and detail text on screen. onResume reads both from preferences again, so
    // what it shows then depends on the stored values.
    UiUtils.updateDotVisibility(headerViewHolder.newFriendUnreadNumber, 0);
    ContactNewFriendActivity.start(getActivity());
    headerViewHolder.newFriendDetail.setText(getResources().getString(R.string.account_contact_new_friends_none));
  }

  private void onSearchFriendClick(View view) {
    Intent intent = new Intent(activity, SearchFriendActivity.class);
    activity.startActivity(intent);
  }

  /**
   * Unlike onReload, this leaves recommendations alone and reloads only friends.
   */
  private void loadAllFriends() {
    apiModel.loadAllFriendsFromRemote(
        new RequestInf<List<SortFriend>>() {
          @Override
          public void loadSuccess(List<SortFriend> data) {
            ptrFrame.refreshComplete();
            showFriends(data);
          }

          @Override
          public void addDispose(Disposable disposableHandler) {
            disposables.add(disposableHandler);
          }

          @Override
          public void loadFailed(Throwable t) {
            ptrFrame.refreshComplete();
          }
        });
  }

  private void loadRecommendation() {
    apiModel.getRecommendationSummary(
        new RequestInf<ListRecommendationResponse>() {
          @Override
          public void loadSuccess(ListRecommendationResponse data) {
            // An empty list hides the recommendation block. A non-empty list shows it and installs
            // a new adapter. The forwordAction text changes only when the count is positive, so a
            // count of 0 keeps the previous text.
            if (!data.list.isEmpty()) {
              headerViewHolder.llMyRecommendation.setVisibility(View.VISIBLE);
              if (data.count > 0) {
                headerViewHolder.forwordAction.setText(String.valueOf(data.count));
              }
              recommendAdapter = new ContactHeaderRecommendItemAdater(activity, data.list);
              headerViewHolder.recommendRv.setAdapter(recommendAdapter);
            } else {
              headerViewHolder.llMyRecommendation.setVisibility(View.GONE);
            }
          }

          @Override
          public void addDispose(Disposable disposableHandler) {
            disposables.add(disposableHandler);
          }

          @Override
          public void loadFailed(Throwable t) {
          }
        });
  }

  /**
   * Linear search by contact userId that returns the first matching index into the adapter data,
   * or -1. The result is not a list row.
   */
  private int findFriendPosition(String userId) {
    for (int i = 0; i < adapter.getData().size(); i++) {
      if (adapter.getData().get(i).getContact().userId.equals(userId)) {
        return i;
      }
    }
    return -1;
  }

  private void showFriends(List<SortFriend> data) {
    // An empty result hides the letter bar but skips setData, so the adapter keeps the rows it
    // already has.
    if (data.isEmpty()) {
      rightLetter.setVisibility(View.GONE);
    } else {
      rightLetter.setVisibility(View.VISIBLE);
      adapter.setData(data);
    }
  }
}
