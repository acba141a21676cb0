/*
 * Shows the user's mobile contacts in a paged, pull-to-refresh list. onCreate binds views and sets
 * a header whose back button finishes the activity. It then configures the recycler view with its
 * refresh and load-more handlers, and showContactsView starts the first refresh. A refresh
 * requests offset 0 and replaces the adapter's data; each load-more requests from skip and
 * appends. Both kinds of request subscribe on the io scheduler, deliver on the main thread and are
 * registered through addDisposable.
 */
package la.xinghui.hailuo.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.model.Contact;
import la.xinghui.hailuo.entity.response.ListContactsResponse;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class InviteFriendsActivity extends BaseActivity {
  @BindView(R.id.header)
  HeaderLayout headerLayout;
  @BindView(R.id.common_reclyer_view)
  RecyclerView commonReclyerView;
  @BindView(R.id.ptr_frame)
  PtrClassicFrameLayout ptrFrame;
  @BindView(R.id.ll_friends)
  LinearLayout llFriends;
  @BindView(R.id.btn_open_contact)
  Button btnOpenContact;
  @BindView(R.id.ll_no_permission)
  LinearLayout llNoPermission;


  private InviteFriendsItemAdapter adapter;
  private RecyclerAdapterWithHF wrapperAdapter;
  /**
   * Passed to the adapter at construction; rows change only through the adapter's setData and
   * addAll.
   */
  private List<Contact> contacts = new ArrayList<>();

  /**
   * Offset of the next load-more page, overwritten by each successful response's skip rather than
   * incremented here; e.g. a response with skip 40 makes the next request ask for 40.
   */
  private int skip;

  public static void start(Context context) {
    Intent intent = new Intent(context, InviteFriendsActivity.class);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_invite_friends);
    ButterKnife.bind(this);
    initIntent();
    initHeader();
    // Must precede showContactsView so the PtrHandler exists when the automatic refresh begins.
    initRecyclerView();
    showContactsView();
  }

  private void initIntent() {
    Intent intent = getIntent();
  }

  private void initHeader() {
    headerLayout.setTitle(App.instance.getString(R.string.contact_invite_friends));
    headerLayout.setBackButtonListener(this::onBackClick);
  }

  /**
   * Requests the page at the current skip; results go to onLoadMoreSuccess or onLoadMoreError on
   * the main thread.
   */
  private void loadContacts () {
    addDisposable(RestClient.getInstance().getContactService().listMobileContact(skip)
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(
                              this::onLoadMoreSuccess,
                              this::onLoadMoreError));

  }


  private void onBackClick(View view) {
    finish();
  }

  private void onLoadMoreSuccess(ListContactsResponse response) throws Exception {
    // Reports whether more pages exist before skip and the rows are updated; a response with
    // hasMore false ends further loading.
    ptrFrame.loadMoreComplete(response.hasMore);
    skip = response.skip;
    adapter.addAll(response.list);
  }

  private void onLoadMoreError(Throwable error) throws Exception {
    // skip stays unchanged, so the next load-more asks for the same page again.
    ptrFrame.loadMoreFail();
  }

  private void showContactsView() {
    // Starts the refresh handled by the PtrHandler set in initRecyclerView, and shows the contact
    // list while hiding the no-permission layout.
    ptrFrame.autoRefresh(true, 150);
    llFriends.setVisibility(View.VISIBLE);
    llNoPermission.setVisibility(View.GONE);
  }

  private void initRecyclerView() {
    adapter = new InviteFriendsItemAdapter(this, contacts, disposables);
    wrapperAdapter = new RecyclerAdapterWithHF(adapter);
    commonReclyerView.setLayoutManager(new LinearLayoutManager(this));
    HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder
      (this).sizeResId(R.dimen.common_divider_decoration_size_1).marginResId(R.dimen
      .common_divider_decoration_margin_start, R.dimen
      .common_divider_decoration_margin_end).colorResId(com.avoscloud.leanchatlib.R.color.app_line_color2).build();
    commonReclyerView.addItemDecoration(itemDecoration);
    commonReclyerView.setAdapter(wrapperAdapter);
    // Auto load-more is switched on here, but loading is only enabled after a refresh reports
    // hasMore.
    ptrFrame.setAutoLoadMoreEnable(true);
    ptrFrame.setPtrHandler(new PtrHandler() {
      @Override
      public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // A refresh always starts again from offset 0.
        addDisposable(RestClient.getInstance().getContactService()
                                .listMobileContact(0)
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .subscribe(response -> handleRefreshSuccess(response),
                                           throwable -> handleRefreshError(throwable)));
      }

      private void handleRefreshSuccess(ListContactsResponse response) throws Exception {
        ptrFrame.refreshComplete();
        skip = response.skip;
        // Replaces all rows, so pages appended earlier are dropped.
        adapter.setData(response.list);
        ptrFrame.setLoadMoreEnable(response.hasMore);
      }

      private void handleRefreshError(Throwable error) throws Exception {
        // Failure only ends the refresh; rows and skip are kept.
        ptrFrame.refreshComplete();
      }
    });
    // Every load-more reuses loadContacts, which reads skip at the time it is called.
    ptrFrame.setLoadMoreHandler(() -> loadContacts());
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

}
