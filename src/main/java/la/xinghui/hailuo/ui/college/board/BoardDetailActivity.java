/*
 * Shows one class's message board: a pull-to-refresh list of posts under a header card with the
 * class name, member avatars and a flipping strip of recent events, plus a floating button that
 * opens the new-post screen. onCreate binds the views, registers with EventBus, builds the views
 * and reads classId from the query parameters; a classId leads through onRetry to refreshBoard,
 * which loads the first page, fills the header and list and then reveals the button. loadMoreMsgs
 * appends later pages through the same lazily created CollegeApiModel. Scrolling fades the header
 * bar from a transparent gradient to opaque white, and EventBus events keep the posts' counts and
 * membership in step with changes made on other screens.
 */
package la.xinghui.hailuo.ui.college.board;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.base.itemDecoration.OverlapItemDecoration;
import com.avoscloud.leanchatlib.helper.ExceptionHandler;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.obleto.imageselector.utils.StatusBarUtils;

import java.util.List;

import io.reactivex.disposables.Disposable;
import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.CollegeApiModel;
import la.xinghui.hailuo.api.model.PostApiModel;
import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.databinding.college.BoardMsgHeaderBinding;
import la.xinghui.hailuo.entity.event.post.CommentNumChangeEvent;
import la.xinghui.hailuo.entity.event.post.PostLikeNumChangeEvent;
import la.xinghui.hailuo.entity.event.post.TopicPostUpdateEvent;
import la.xinghui.hailuo.entity.response.college.GetMsgBoardResponse;
import la.xinghui.hailuo.entity.ui.college.msg.MsgBoardItemView;
import la.xinghui.hailuo.entity.ui.post.PostListView;
import la.xinghui.hailuo.entity.ui.post.PostToolbarView;
import la.xinghui.hailuo.entity.ui.post.PostType;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.college.MemberAvatarItemAdapter;
import la.xinghui.hailuo.ui.college.MsgBoardAdapter;
import la.xinghui.hailuo.ui.post.AddTopicPostActivity;
import la.xinghui.hailuo.ui.post.topic.PostListItemAdapter;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.observablescrollview.ColorBlendUtils;
import la.xinghui.hailuo.ui.view.observablescrollview.ObservableRecyclerView;
import la.xinghui.hailuo.ui.view.observablescrollview.ObservableScrollViewCallbacks;
import la.xinghui.hailuo.ui.view.observablescrollview.ScrollState;
import la.xinghui.hailuo.util.DrawableUtils;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BoardDetailActivity extends BaseActivity implements ObservableScrollViewCallbacks {
  /**
   * The seven view fields below are assigned by ButterKnife.bind in onCreate, so they are null
   * until then.
   */
  @BindView(R.id.board_content_rv)
  ObservableRecyclerView boardContentRv;
  @BindView(R.id.ptr_frame)
  PtrClassicFrameLayout ptrFrame;
  @BindView(R.id.header_layout)
  HeaderLayout headerLayout;
  @BindView(R.id.commentEditBtn)
  View commentEditBtn;
  @BindView(R.id.loading_layout)
  LoadingLayout loadingLayout;
  @BindView(R.id.commentEditIcon)
  ImageView commentEditIcon;
  @BindView(R.id.commentEditLabel)
  TextView commentEditLabel;

  /**
   * headerFooterAdapter wraps postListAdapter so the header card sits above the posts; a
   * RecyclerView position is therefore a post index plus getHeaderCount().
   */
  private PostListItemAdapter postListAdapter;
  private RecyclerAdapterWithHF headerFooterAdapter;
  private LinearLayoutManager layoutManager;
  /**
   * Tracks whether the light-mode status bar (dark icons) is on, so onScrollChanged changes the
   * bar, title and back icon only when the threshold is crossed, not on every scroll event.
   */
  private boolean statusBarDark = false;
  private String classId;

  /**
   * Created on the first refresh or load-more with the current classId and reused by every later
   * call.
   */
  private CollegeApiModel collegeApiModel;
  private BoardMsgHeaderBinding headerBinding;
  private PostApiModel postApiModel;


  /**
   * Like taps on a post go to onPostLike, divider heights come from getDividerSize, and the
   * activity receives scroll callbacks that drive the header fade.
   */
  private void initRecyclerView() {
    layoutManager = new LinearLayoutManager(context);
    boardContentRv.setLayoutManager(layoutManager);
    postListAdapter = new PostListItemAdapter(context, null);
    postListAdapter.setLikeListener(this::onPostLike);
    headerFooterAdapter = new RecyclerAdapterWithHF(postListAdapter);
    boardContentRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
            .sizeProvider(this::getDividerSize)
            .colorResId(R.color.windowBackground)
            .build());
    boardContentRv.setAdapter(headerFooterAdapter);
    boardContentRv.setScrollViewCallbacks(this);
  }

  /**
   * With no classId nothing is requested here and the screen keeps whatever state initViews left
   * it in.
   */
  private void readClassId() {
    classId = queryParams.get("classId");
    if (classId != null) {
      onRetry();
    }
  }

  /**
   * Must run before readClassId, because refreshBoard uses headerBinding, ptrFrame and the
   * adapters built here. The header bar starts transparent with a white back icon and hidden
   * title, since it overlays the board header.
   */
  private void initViews() {
    StatusBarUtils.setTranslucentStatus(this);
    StatusBarUtils.setLightMode(this, statusBarDark);
    headerLayout.setTitle("班级留言板");
    headerLayout.hideTitle();
    headerLayout.setBackButtonIcon(R.drawable.btn_nav_back_white);
    headerLayout.setBottomLineAlpha(0);
    headerLayout.showBackButton();
    headerLayout.setStatusBarPadding(true);
    headerLayout.setBackground(getResources().getDrawable(R.drawable.bg_header_transition));
    // Inflated with no parent; refreshBoard later adds its root as the list header.
    headerBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.msg_board_header_view, null, false);
    headerBinding.avatarList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    // A negative offset makes neighbouring avatars overlap by 5dp.
    headerBinding.avatarList.addItemDecoration(new OverlapItemDecoration(-PixelUtils.dp2px(5)));
    DrawableUtils.setEndDrawable(context, headerBinding.classMembersTv, R.drawable.ic_right2);
    loadingLayout.setOnReloadListener(this::onReload);
    ptrFrame.setPtrHandler(new PtrHandler() {
      @Override
      public void onRefreshBegin(PtrFrameLayout frame) {
        refreshBoard();
      }
    });
    ptrFrame.setLoadMoreHandler(this::loadMoreMsgs);
    initRecyclerView();
    headerBinding.classMembersLayout.setOnClickListener(this::openClassLink);
  }

  /**
   * Returns 0 for position 0 and for a position equal to the post count, 5dp otherwise; for
   * example, with 3 posts, positions 0 and 3 get no divider while 1 and 2 get 5dp.
   */
  private int getDividerSize(int position, RecyclerView recyclerView) {
    if (position == postListAdapter.getItemCount() || position == 0) {
      return 0;
    }
    return PixelUtils.dp2px(5);
  }

  private void onReload(View v) {
    onRetry();
  }

  private void openClassLink(View view) {
    if (classId != null) {
      SysUtils.sendUrlIntent(context, String.format(AppConstants.WebUrls.collegeMemberListUrl, classId));
    }
  }

  /**
   * Applies the animated integer as the button width in pixels; requestLayout is what makes each
   * new width take effect on the next frame.
   */
  private void updateCommentEditWidth(ValueAnimator valueAnimator) {
    int animatedValue = (Integer) valueAnimator.getAnimatedValue();
    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) commentEditBtn.getLayoutParams();
    layoutParams.width = animatedValue;
    commentEditBtn.requestLayout();
  }

  /**
   * Tags the toolbar data with the College type and this classId, the same two fields
   * onEvent(TopicPostUpdateEvent) matches on when the new post is announced.
   */
  private void openAddPost(PostToolbarView toolbarView, View view) {
    toolbarView.postType = PostType.College;
    toolbarView.refKey = classId;
    AddTopicPostActivity.start(context, toolbarView);
  }

  /**
   * Only liking is handled: an already-liked post is ignored. On success the same view object is
   * updated in place, e.g. a count of 4 becomes 5 and the post is marked liked.
   */
  private void onPostLike(final PostListView postView) {
    if (postView.isLike) {
      return;
    }
    if (postApiModel == null) {
      postApiModel = new PostApiModel(context);
    }
    postApiModel.likePost(postView.postId, new LoadingRequestCallback<ResponseBody>() {
      @Override
      public void loadSuccess(ResponseBody data) {
        super.loadSuccess(data);
        postView.setLikeNum(postView.getLikeNum() + 1);
        postView.setLike(true);
      }
    });
  }

  /**
   * The first call creates the flipper's adapter and later refreshes swap items into it; flipping
   * starts only when there is at least one event.
   */
  private void showEvents(List<MsgBoardItemView> events) {
    if (headerBinding.eventFlipper.getAdapter() == null) {
      MsgBoardAdapter childAdapter = new MsgBoardAdapter(context, events, true);
      headerBinding.eventFlipper.setAdapter(childAdapter);
    } else {
      headerBinding.eventFlipper.getAdapter().setItems(events);
    }
    if (!events.isEmpty()) {
      headerBinding.eventFlipper.startFlipping();
    }
  }

  /**
   * Asks for the next page (true); hasMore tells ptrFrame whether further load-more is allowed,
   * and a failure puts load-more into its failed state.
   */
  private void loadMoreMsgs() {
    if (collegeApiModel == null) {
      collegeApiModel = new CollegeApiModel(context, classId);
    }
    collegeApiModel.listBoardMsgs(true, new RequestInf<GetMsgBoardResponse>() {
      @Override
      public void loadSuccess(GetMsgBoardResponse data) {
        ptrFrame.loadMoreComplete(data.hasMore);
        postListAdapter.addDatas(data.list);
      }

      @Override
      public void addDispose(Disposable disposable) {
        // Hands the request's subscription to the activity's addDisposable.
        addDisposable(disposable);
      }

      @Override
      public void loadFailed(Throwable error) {
        ptrFrame.loadMoreFail();
      }
    });
  }

  /**
   * Loads the first page (false). On success it stops the spinner, re-enables load-more, fills the
   * header card and avatar list, adds the header, replaces the posts, shows content and then
   * reveals the comment button.
   */
  private void refreshBoard() {
    if (collegeApiModel == null) {
      collegeApiModel = new CollegeApiModel(context, classId);
    }
    collegeApiModel.listBoardMsgs(false, new RequestInf<GetMsgBoardResponse>() {
      @Override
      public void loadSuccess(GetMsgBoardResponse data) {
        ptrFrame.refreshComplete();
        ptrFrame.setLoadMoreEnable(true);
        ptrFrame.loadMoreComplete(data.hasMore);
        headerBinding.setDetail(data.detail);
        headerBinding.classNameTv.setText(data.detail.className);
        showEvents(data.detail.events);
        headerBinding.avatarList.setAdapter(new MemberAvatarItemAdapter(context, data.detail.avatars, PixelUtils.dp2px(28)));
        headerFooterAdapter.addHeader(headerBinding.getRoot());
        setListData(data);
        // 0: content shown
        loadingLayout.setStatus(LoadingLayout.Success);

        showCommentButton(data.toolbar);

      }

      @Override
      public void addDispose(Disposable disposable) {
        addDisposable(disposable);
      }

      @Override
      public void loadFailed(Throwable error) {
        ptrFrame.refreshComplete();
        // 2: error state
        loadingLayout.setStatus(LoadingLayout.Error);

        // A server message replaces the error text only for known error codes; with UNKNOWN the
        // layout keeps its own text.
        if (error instanceof ExceptionHandler.ResponeThrowable) {
          ExceptionHandler.ResponeThrowable throwable = (ExceptionHandler.ResponeThrowable) error;
          if (throwable.code != ExceptionHandler.ERROR.UNKNOWN) {
            loadingLayout.setErrorText(throwable.message);
          }
        }
      }
    });
  }

  /**
   * The button is shown on every successful refresh, but the collapse animation runs only while
   * the label is still visible; the hide listener sets it GONE, so later refreshes skip the
   * animation. The click listener is re-set each time so it carries the latest toolbar data.
   */
  private void showCommentButton(final PostToolbarView toolbarView) {
    commentEditBtn.setVisibility(View.VISIBLE);
    if (commentEditLabel.getVisibility() == View.VISIBLE) {
      // Slide the button to the side while shrinking it to an icon-only button
      int translationAmount = (ScreenUtils.getScreenWidth(context) - PixelUtils.dp2px(44)) / 2 - PixelUtils.dp2px(15);
      AnimatorSet animatorSet = new AnimatorSet();
      // All three animations wait 350 ms, then run together.
      animatorSet.setStartDelay(350);
      ObjectAnimator move = ObjectAnimator.ofFloat(commentEditBtn, "translationX", translationAmount)
              .setDuration(1000);
      ObjectAnimator hide = ObjectAnimator.ofFloat(commentEditLabel, "alpha", 0.0f)
              .setDuration(300);
      hide.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          commentEditLabel.setVisibility(View.GONE);
        }
      });

      // Shrinks the width from 140dp to 44dp over the same 1000 ms as the slide, while the label
      // fades out within the first 300 ms.
      ValueAnimator colpase = ValueAnimator.ofInt(PixelUtils.dp2px(140), PixelUtils.dp2px(44))
              .setDuration(1000);
      colpase.addUpdateListener(this::updateCommentEditWidth);
      animatorSet.playTogether(move, hide, colpase);

      animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
      animatorSet.start();
    }
    commentEditBtn.setOnClickListener(v -> openAddPost(toolbarView, v));
  }

  private void setListData(GetMsgBoardResponse data) {
    postListAdapter.setDatas(data.list);
  }

  /**
   * realAlpha is scrollY over 120dp, capped at 1: at density 3, 120dp is 360px, so scrollY 180
   * gives 0.5, a half-opaque white bar and a bottom line at 0.5. At scrollY ≤ 0 the gradient
   * drawable returns, and below 0.2 the line stays hidden.
   */
  @Override
  public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
    int flexibleSpace = PixelUtils.dp2px(120);
    int baseColor = getResources().getColor(R.color.white);
    float realAlpha = Math.min(1, (float) scrollY / flexibleSpace);

    if (scrollY <= 0) {
      headerLayout.setBackground(getResources().getDrawable(R.drawable.bg_header_transition));
      headerLayout.setBottomLineAlpha(0);
    } else {
      headerLayout.setBackgroundColor(ColorBlendUtils.getColorWithAlpha(realAlpha, baseColor));
      if (realAlpha < 0.2) {
        headerLayout.setBottomLineAlpha(0);
      } else {
        headerLayout.setBottomLineAlpha(realAlpha);
      }
    }
    // Above 0.9 (scrollY over 324px in that example) the bar switches to dark status icons,
    // visible title and dark back icon; statusBarDark makes each switch happen once per crossing.
    if (realAlpha > 0.9) {
      if (!statusBarDark) {
        statusBarDark = true;
        StatusBarUtils.setLightMode(this, statusBarDark);
        headerLayout.showTitle();
        headerLayout.setBackButtonIcon(R.drawable.btn_nav_back);
      }
    } else {
      if (statusBarDark) {
        statusBarDark = false;
        StatusBarUtils.setLightMode(this, statusBarDark);
        headerLayout.hideTitle();
        headerLayout.setBackButtonIcon(R.drawable.btn_nav_back_white);
      }
    }
  }

  /**
   * Required by ObservableScrollViewCallbacks; touch events need no handling here.
   */
  @Override
  public void onDownMotionEvent() {

  }

  @Override
  public void onUpOrCancelMotionEvent(ScrollState scrollState) {

  }

  /**
   * Shows the loading state before each full reload; reached from readClassId and the reload
   * button.
   */
  @Override
  protected void onRetry() {
    // 4: loading state
    loadingLayout.setStatus(LoadingLayout.Loading);
    refreshBoard();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Order matters: the layout must be set before ButterKnife.bind, and bound views must exist
    // before initViews and readClassId use them. The EventBus registration is paired with the
    // unregister in onDestroy.
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_board_detail);
    ButterKnife.bind(this);
    EventBus.getDefault().register(this);
    initViews();
    readClassId();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Handles only College posts for this classId. A new post is inserted after the pinned ones and
   * scrolled to: with 2 pinned posts and one header it goes to index 2 and the list scrolls to
   * position 3. Any other update removes the first post with the same postId.
   */
  @Subscribe
  public void onEvent(TopicPostUpdateEvent event) {
    if (event.postType != PostType.College) {
      return;
    }
    if (classId == null || !classId.equals(event.refKey)) {
      return;
    }
    if (event.isNewAdded) {
      if (postListAdapter == null) {
        return;
      }
      // New posts are inserted below the pinned ones
      int topPostCount = 0;
      for (PostListView postListView : postListAdapter.getDatas()) {
        if (postListView.isTop) {
          topPostCount++;
        }
      }
      postListAdapter.addItem(topPostCount, event.detailView);
      boardContentRv.scrollToPosition(topPostCount + headerFooterAdapter.getHeaderCount());
    } else {
      if (event.detailView == null || postListAdapter == null) {
        return;
      }
      for (int i = 0; i < postListAdapter.getItemCount(); i++) {
        if (event.detailView.postId.equals(postListAdapter.getItem(i).postId)) {
          postListAdapter.removeItem(i);
          break;
        }
      }
    }
  }

  /**
   * headerBinding is created in onCreate, so it exists here; flipping resumes on each return and
   * is stopped in onStop.
   */
  @Override
  protected void onResume() {
    headerBinding.eventFlipper.startFlipping();
    super.onResume();
  }

  @Override
  protected void onStop() {
    super.onStop();
    headerBinding.eventFlipper.stopFlipping();
  }

  /**
   * Copies the event's like count onto the first post with that postId and marks it liked.
   */
  @Subscribe
  public void onEvent(PostLikeNumChangeEvent event) {
    if (event.postId == null || postListAdapter == null) {
      return;
    }

    for (int i = 0; i < postListAdapter.getItemCount(); i++) {
      if (event.postId == null || !event.postId.equals(postListAdapter.getItem(i).postId)) {
        continue;
      }
      postListAdapter.getItem(i).setLikeNum(event.likeNum);
      postListAdapter.getItem(i).setLike(true);
      break;
    }
  }

  /**
   * Copies the event's comment count onto the first post with that postId.
   */
  @Subscribe
  public void onEvent(CommentNumChangeEvent event) {
    if (event.postId == null || postListAdapter == null) {
      return;
    }

    for (int i = 0; i < postListAdapter.getItemCount(); i++) {
      if (event.postId == null || !event.postId.equals(postListAdapter.getItem(i).postId)) {
        continue;
      }
      postListAdapter.getItem(i).setCommentNum(event.commentNum);
      break;
    }
  }
}
