/*
 * Lets the user pick members to mention and returns them to the calling activity. onCreate binds
 * the views, wires the list, search box and pull-to-refresh, reads the post type and key from the
 * intent, then loads the first page through onRetry. The term typed in the box is kept in
 * searchTerm and reused by refresh and load-more, so all three query the same filter. Refresh and
 * search reset postApiModel.skipCount to 0, while load-more leaves it as it is. The selection
 * lives in the adapter, and confirming sends the selected list back as an activity result.
 */
package la.xinghui.hailuo.ui.post.at;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundEditTextView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.PostApiModel;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.ui.post.AtMember;
import la.xinghui.hailuo.entity.ui.post.PostType;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.util.DrawableUtils;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class ChooseAtMembersActivity extends BaseActivity {
  private PostType postType;
  private String refKey;
  @BindView(R.id.header_layout)
  HeaderLayout headerLayout;
  @BindView(R.id.term_editView)
  RoundEditTextView termEditView;
  @BindView(R.id.members_rv)
  RecyclerView membersRv;
  @BindView(R.id.ptr_frame_layout)
  PtrClassicFrameLayout ptrFrameLayout;
  @BindView(R.id.loading_layout)
  LoadingLayout loadingLayout;
  private RecyclerAdapterWithHF wrapperAdapter;
  public static final String POST_TYPE_KEY = "POST_TYPE_KEY";
  public static final String REF_KEY = "REF_KEY";
  private AtMemberAdapter memberAdapter;
  private String searchTerm = "";
  private PostApiModel postApiModel;

  /**
   * Passes the enum by name because readIntentArgs rebuilds it with valueOf; 1100 is the request
   * code that PostCommentListActivity.onActivityResult waits for.
   */
  public static void start(Activity activity, PostType postType, String refKey){
    Intent intent = new Intent(activity, ChooseAtMembersActivity.class);
    intent.putExtra(POST_TYPE_KEY, postType.name());
    intent.putExtra(REF_KEY, refKey);
    activity.startActivityForResult(intent, 1100);
  }

  private void readIntentArgs(){
    // valueOf throws if the extra is missing or names no constant, so this screen must be opened
    // through start.
    postType = PostType.valueOf(getIntent().getStringExtra(POST_TYPE_KEY));
    refKey = getIntent().getStringExtra(REF_KEY);
  }

  /**
   * switchMap drops the pending request for an older term when a new term arrives, so onNext only
   * sees results for the latest text.
   */
  private void bindSearchInput(){
    DrawableUtils.setStartDrawable(context, termEditView, 2131231868);
    // search again 500 ms after the input stops changing
    com.jakewharton.rxbinding2.widget.RxTextView.textChanges(termEditView)
        .debounce(500, TimeUnit.MILLISECONDS)
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .switchMap(this::searchMembers)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<PageResponse<AtMember>>() {
          @Override
          public void onSubscribe(Disposable d) {
            addDisposable(d);
          }

          @Override
          public void onNext(PageResponse<AtMember> value) {
            // A search replaces the list and re-enables paging; hasMore decides whether the
            // load-more footer keeps offering pages.
            memberAdapter.setData(value.list);
            ptrFrameLayout.refreshComplete();
            ptrFrameLayout.setLoadMoreEnable(true);
            ptrFrameLayout.loadMoreComplete(value.hasMore);
          }

          @Override
          public void onError(Throwable e) {

          }

          @Override
          public void onComplete() {

          }
        });
  }

  private void initViews(){
     headerLayout.showBackButton();
     headerLayout.initDefault();
     membersRv.setHasFixedSize(true);
     membersRv.setLayoutManager(new LinearLayoutManager(context));
     // Starts with no data source; the listener keeps the header subtitle in step with the
     // selection.
     memberAdapter = new AtMemberAdapter(context, null, this::updateSelectionHeader);
     wrapperAdapter = new RecyclerAdapterWithHF(memberAdapter);
     membersRv.setAdapter(wrapperAdapter);
    loadingLayout.setOnReloadListener(this::onReloadClick);
    bindSearchInput();
    ptrFrameLayout.setPtrHandler(new PtrHandler() {
      @Override
      public void onRefreshBegin(PtrFrameLayout frame) {
        refreshMembers();
      }
    });
    ptrFrameLayout.setLoadMoreHandler(this::loadMoreMembers);
  }

  /**
   * A failed search calls refreshComplete and then ends as an empty stream instead of an error.
   * The outer textChanges subscription therefore survives, and later typing still searches.
   */
  private Observable<PageResponse<AtMember>> searchMembers(CharSequence charSequence)throws Exception {
    searchTerm = charSequence.toString();
    postApiModel.skipCount = 0;
    return postApiModel.listAtMembers(postType, refKey, searchTerm)
        .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnError(e -> ptrFrameLayout.refreshComplete())
        .onErrorResumeNext(Observable.<PageResponse<AtMember>>empty());
  }

  /**
   * For example, three selected members set the subtitle to 已选 3 人; an empty selection clears it.
   */
  private void updateSelectionHeader(ArrayList<AtMember> selectedMembers){
    if(selectedMembers.isEmpty()){
      headerLayout.setSubTitle("");
    }else{
      headerLayout.setSubTitle(String.format("已选 %d 人", selectedMembers.size()));
    }
  }

  private void onReloadClick(View v){
    onRetry();
  }

  /**
   * Appends the next page using the current searchTerm; a failure marks only the footer as failed
   * and keeps the loaded rows.
   */
  private void loadMoreMembers(){
    postApiModel.listAtMembers(postType, refKey, searchTerm, new RequestInf<PageResponse<AtMember>>() {
      @Override
      public void loadSuccess(PageResponse<AtMember> data) {
        memberAdapter.addAll(data.list);
        ptrFrameLayout.loadMoreComplete(data.hasMore);
      }

      @Override
      public void addDispose(Disposable d) {
        addDisposable(d);
      }

      @Override
      public void loadFailed(Throwable e) {
        ptrFrameLayout.loadMoreFail();
      }
    });
  }

  private void refreshMembers() {
    // Created lazily on the first refresh. searchMembers and loadMoreMembers use this same
    // instance, so they depend on onCreate's onRetry having run first.
    if (postApiModel == null) {
      postApiModel = new PostApiModel(context);
    }
    postApiModel.skipCount = 0;
    postApiModel.listAtMembers(postType, refKey, searchTerm, new RequestInf<PageResponse<AtMember>>() {
      @Override
      public void loadSuccess(PageResponse<AtMember> data) {
        // The complete button is added only after a successful load, so confirming is not offered
        // before a list has been shown.
        headerLayout.setRightButton(com.avoscloud.leanchatlib.R.string.complete, ChooseAtMembersActivity.this::onConfirmClick);
        headerLayout.setRightButtonColor(ChooseAtMembersActivity.this.getResources().getColor(com.avoscloud.leanchatlib.R.color.Y20));
        memberAdapter.setData(data.list);
        ptrFrameLayout.refreshComplete();
        ptrFrameLayout.setLoadMoreEnable(true);
        ptrFrameLayout.loadMoreComplete(data.hasMore);
        loadingLayout.setStatus(LoadingLayout.Success);
      }

      @Override
      public void addDispose(Disposable d) {
        addDisposable(d);
      }

      @Override
      public void loadFailed(Throwable e) {
        ptrFrameLayout.refreshComplete();
        // Only a load started by onRetry, which set Loading, switches to the error view; a failed
        // pull-to-refresh leaves the shown rows in place.
        if(loadingLayout.getStatus() == LoadingLayout.Loading){
          loadingLayout.setStatus(LoadingLayout.Error);
        }
      }
    });
  }

  private void onConfirmClick(View view){
    confirmSelection();
  }

  private void confirmSelection() {
    ArrayList<AtMember> selectedMembers = memberAdapter.getSelectedMembers();
    // An empty selection keeps the user on the screen with a toast. Otherwise the list goes back
    // under SELECTED_MEMBERS, the key PostCommentListActivity reads.
    if(selectedMembers.isEmpty()){
      ToastUtils.showToast(context, "请至少选择一个成员");
    }else{
      Intent intent=new Intent();
      intent.putParcelableArrayListExtra("SELECTED_MEMBERS", selectedMembers);
      setResult(Activity.RESULT_OK, intent);
      finish();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    setContentView(2131558451);
    // Views must be bound before initViews touches them. The intent arguments must be read before
    // onRetry sends the first request, which uses postType and refKey.
    ButterKnife.bind(this);
    initViews();
    readIntentArgs();
    onRetry();
  }

  @Override
  protected void onRetry(){
    // Setting Loading first is what lets loadFailed tell a retry load apart from a
    // pull-to-refresh.
    loadingLayout.setStatus(LoadingLayout.Loading);
    refreshMembers();
  }
}
