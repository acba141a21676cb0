/*
 * Shows the contact list of one team, with pull to refresh and loading, empty and retry states.
 * onCreate binds the views, reads the team id from the intent into a TeamApiModel, sets the
 * header, and then builds the loading manager around the refresh frame. That last step sets up the
 * list and at once starts the first load through onRetry. Every load, whether from onRetry or a
 * pull, goes through loadTeamContacts, whose callback ends the refresh and switches the manager to
 * the empty, content or retry state, while the request's disposable goes into the base activity's
 * disposables.
 */
package la.xinghui.hailuo.ui.team.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.loadandretry.LoadingAndRetryLayout;
import com.avoscloud.leanchatlib.loadandretry.LoadingAndRetryManager;
import com.avoscloud.leanchatlib.loadandretry.OnLoadingAndRetryListener;
import com.avoscloud.leanchatlib.utils.PixelUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.TeamApiModel;
import la.xinghui.hailuo.entity.ui.team.TeamContactView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrDefaultHandler;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class OrgTeamContactActivity extends BaseActivity {
  @BindView(2131362882)
  HeaderLayout headerLayout;
  @BindView(R.id.ptr_frame)
  PtrClassicFrameLayout ptrFrame;
  @BindView(2131362404)
  RecyclerView recyclerView;
  private LoadingAndRetryManager listLoadingManager;
  private String teamId;
  private TeamApiModel teamApiModel;
  private RecyclerAdapterWithHF adapterWithHF;
  private OrgTeamContactItemAdapter itemAdapter;

  /**
   * Stores the team id under the TEAM_ID key, which is the key parseIntent reads back.
   */
  public static void start(Context context, String teamId) {
    Intent intent = new Intent(context, OrgTeamContactActivity.class);
    intent.putExtra("TEAM_ID", teamId);
    context.startActivity(intent);
  }

  private void initLoadingLayout() {
    listLoadingManager = LoadingAndRetryManager.generate(ptrFrame, new OnLoadingAndRetryListener() {

      @Override
      public void setRetryEvent(View retryView) {
        OrgTeamContactActivity.this.setRetryEvent(retryView);
      }

      @Override
      public void showHeader(LoadingAndRetryLayout loadingAndRetryLayout) {
        super.showHeader(loadingAndRetryLayout);
        // The back button on the loading layout's own header finishes the activity, and
        // setShowHeader(false) then turns that header off, so this screen relies on headerLayout
        // instead.
        loadingAndRetryLayout.setOnBackBtnClickListener(OrgTeamContactActivity.this::onBackClicked);
        loadingAndRetryLayout.setShowHeader(false);
      }
    });
    // initViews ends by calling onRetry, which uses listLoadingManager, so the manager must exist
    // before this call.
    initViews();
  }

  private void onBackClicked(View view) {
    finish();
  }

  private void parseIntent() {
    if (getIntent() != null) {
      teamId = getIntent().getStringExtra("TEAM_ID");
      teamApiModel = new TeamApiModel(context, teamId);
    }
  }

  private void initHeader() {
    headerLayout.setTitle(2131821448);
    headerLayout.showBackButton();

  }

  private void initViews() {
    itemAdapter = new OrgTeamContactItemAdapter(this);
    adapterWithHF = new RecyclerAdapterWithHF(itemAdapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    // Dividers vary by row. When the first row is the current user, its divider has no left margin
    // and is 8dp tall, which sets that row apart. Every other divider starts 79dp from the left
    // and is 0.6dp tall. The colour is transparent for all of them, so only the spacing shows.
    recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).marginProvider(new HorizontalDividerItemDecoration.MarginProvider() {
      @Override
      public int dividerLeftMargin(int position, RecyclerView parent) {
        if (position == 0) {
          TeamContactView contactView=itemAdapter.getItem(position);
          if(contactView!=null&&AppHelper.isCurrentUser(context,contactView.userId)){
            return 0;
          }
        }
        return PixelUtils.dp2px(79);
      }

      @Override
      public int dividerRightMargin(int position, RecyclerView parent) {
        return 0;
      }
    }).colorProvider((position, parent) -> getDividerColor(position, parent))
                                                                        .sizeProvider((position, parent) -> getDividerSize(position, parent))
                                                                        .build());

    recyclerView.setAdapter(adapterWithHF);
    ptrFrame.disableWhenHorizontalMove(true);
    // The first load starts here, before the pull handler is attached, so it shows the full
    // loading state rather than the pull header.
    onRetry();

    ptrFrame.setPtrHandler(new PtrDefaultHandler() {
      @Override
      public void onRefreshBegin(PtrFrameLayout frame) {
        loadTeamContacts();
      }
    });
  }

  private int getDividerColor(int position, RecyclerView parent) {
    return context.getResources().getColor(R.color.transparent);
  }

  /**
   * For example, if item 0 is the current user, the gap below it is dp2px(8), while for item 3 it
   * is dp2px(0.6f). A first row holding someone else also gets dp2px(0.6f).
   */
  private int getDividerSize(int position, RecyclerView parent) {
    if (position == 0) {
      TeamContactView contactView=itemAdapter.getItem(position);
      if(contactView!=null&&AppHelper.isCurrentUser(context,contactView.userId)){
        return PixelUtils.dp2px(8);
      }
    }
    return PixelUtils.dp2px(0.6f);
  }

  private void loadTeamContacts() {
    teamApiModel.listTeamContact(new RequestInf<List<TeamContactView>>() {
      @Override
      public void loadSuccess(List<TeamContactView> data) {
        ptrFrame.refreshComplete();
        // An empty result shows the empty state and does not touch the data the adapter already
        // holds.
        if (data.isEmpty()) {
          listLoadingManager.showEmpty();
        } else {
          itemAdapter.setData(data);
          // The whole list comes from this one request, so loadMoreComplete(false) tells the frame
          // there is no further page to fetch.
          ptrFrame.setLoadMoreEnable(true);
          ptrFrame.loadMoreComplete(false);
          listLoadingManager.showContent();
        }
      }

      @Override
      public void addDispose(Disposable disposable) {
        disposables.add(disposable);
      }

      @Override
      public void loadFailed(Throwable e) {
        // On failure the refresh indicator is stopped first, then the retry state replaces the
        // list.
        ptrFrame.refreshComplete();
        listLoadingManager.showRetry();
      }
    });
  }

  @Override
  protected void onRetry() {
    // The full loading state is shown before the request. initViews calls this once for the first
    // load.
    listLoadingManager.showLoading();
    loadTeamContacts();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(2131558702);
    ButterKnife.bind(this);
    parseIntent();
    initHeader();
    initLoadingLayout();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }
}
