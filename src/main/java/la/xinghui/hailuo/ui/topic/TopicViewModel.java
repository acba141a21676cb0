/*
 * Drives a topic screen. It loads the topic detail and its first page of posts, binds the header,
 * title, button text and share URL, and inserts an optional vote card into the post list. It also
 * pages in more posts, likes list items, submits votes and shares a framed screenshot. Each
 * request registers its Disposable with the helper's container, and success and failure callbacks
 * update the activity's refresh, load-more and loading-status state.
 */
package la.xinghui.hailuo.ui.topic;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.ImageUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.TopicApiModel;
import la.xinghui.hailuo.api.service.TopicService;
import la.xinghui.hailuo.databinding.topic.TopicActiviyBinding;
import la.xinghui.hailuo.databinding.topic.TopicHeaderBinding;
import la.xinghui.hailuo.databinding.topic.TopicVoteItemBinding;
import la.xinghui.hailuo.entity.event.TopicPostLikeNumUpdatedEvent;
import la.xinghui.hailuo.entity.ui.topic.TopicPostListView;
import la.xinghui.hailuo.ui.base.ActivityHelper;
import la.xinghui.hailuo.ui.common.ShareCaptureScreenActivity;
import la.xinghui.hailuo.ui.view.actions.IntegerAction;
import la.xinghui.hailuo.util.FileCacheHelper;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class TopicViewModel extends ActivityHelper<TopicActivity, TopicActiviyBinding> {
  public TopicApiModel apiModel;
  public ObservableField<String> titleField = new ObservableField<>();
  public ObservableField<String> buttonText = new ObservableField<>("");
  public TopicHeaderBinding headerBinding;
  /**
   * Set to true on the first successful detail load and not reset here.
   */
  public ObservableBoolean detailLoaded = new ObservableBoolean(false);
  /**
   * Null until the topic detail loads; the share flow passes it to the share screen.
   */
  public String shareUrl;
  public ObservableInt viewStatus = new ObservableInt();

  /**
   * Wraps the vote in a list item of type 1. A null vote gives null, and the caller then skips the
   * insertion.
   */
  private TopicPostListView createVoteItem(TopicService.Vote vote) {
    if (vote != null) {
      TopicPostListView topicPostListView = new TopicPostListView();
      topicPostListView.itemType = 1;
      topicPostListView.vote = vote;
      return topicPostListView;
    }
    return null;
  }

  /**
   * Opens the add-post URL for the current topic with request code 10, so the result comes back to
   * the activity under that code.
   */
  public void openAddPost(View v) {
    SysUtils.sendUrlIntent(getActivity(), String.format("app://topic.example/add_post?topicId=%s", getActivity().getTopicId()), 10);
  }

  /**
   * Same guard and double-check as the detail screen's like. The item's own flag and count are
   * updated, and the new count is broadcast with the topic and post ids.
   */
  public void likePostItem(final TopicPostListView item) {
    if (item.isLike()) return;
    apiModel.likePost(item.postId, new RequestInf<ResponseBody>() {
      @Override
      public void loadSuccess(ResponseBody data) {
        if (item.isLike()) return;
        item.setLike(true);
        item.setLikeNum(item.getLikeNum() + 1);
        EventBus.getDefault().post(new TopicPostLikeNumUpdatedEvent(item.topicId, item.postId, item.getLikeNum()));
      }

      @Override
      public void loadFailed(Throwable e) {

      }

      @Override
      public void addDispose(Disposable dispose) {
        TopicViewModel.this.getDisposable().add(dispose);
      }
    });
  }

  /**
   * On success this sets a 52 dp floating bottom margin, binds the header, and re-adds the share
   * action. It stores the share URL, title and button text, then publishes the post list with the
   * vote card placed.
   */
  protected void loadTopicDetail() {
    apiModel.getTopicDetail(new RequestInf<TopicService.GetTopicDetailResponse>() {
      @Override
      public void loadSuccess(TopicService.GetTopicDetailResponse data) {
        getActivity().setFloatBottomMargin(PixelUtils.dp2px(52));
        detailLoaded.set(true);
        headerBinding.setDetail(data.detail);
        addShareAction();
        shareUrl = data.detail.shareUrl;
        titleField.set(data.detail.title);
        buttonText.set(data.detail.btnText);
        getActivity().finishRefresh();
        getActivity().setLoadMoreEnabled(true);
        getActivity().setRefreshEnabled(data.hasMore);

        // The vote card goes right after the description post, otherwise at the top
        TopicPostListView voteItem = createVoteItem(data.vote);
        // A null list becomes empty so the vote card can still appear alone. For example, [desc,
        // A, B] becomes [desc, vote, A, B], and [A, B] becomes [vote, A, B].
        if (data.posts == null || data.posts.isEmpty()) {
          if (data.posts == null) {
            data.posts = new ArrayList<>();
          }
          if (voteItem != null)
            data.posts.add(voteItem);
        } else {
          TopicPostListView firstItem = data.posts.get(0);
          if (firstItem != null && firstItem.isDesc) {
            if (voteItem != null)
              data.posts.add(1, voteItem);
          } else {
            if (voteItem != null)
              data.posts.add(0, voteItem);
          }
        }
        getActivity().setPosts(data.posts);
        viewStatus.set(LoadingLayout.Success);
      }

      @Override
      public void loadFailed(Throwable e) {
        getActivity().finishRefresh();
        // Failure switches the loading layout to its error state through viewStatus.
        viewStatus.set(LoadingLayout.Error);
      }

      @Override
      public void addDispose(Disposable dispose) {
        TopicViewModel.this.getDisposable().add(dispose);
      }
    });
  }

  /**
   * Appends the next page of posts and passes its hasMore flag to setRefreshEnabled. A failure
   * only stops the refresh indicator.
   */
  protected void loadMorePosts() {
    apiModel.listMorePost(new RequestInf<TopicService.GetPostListResponse>() {
      @Override
      public void loadSuccess(TopicService.GetPostListResponse data) {
        getActivity().addPosts(data.list);
        getActivity().setRefreshEnabled(data.hasMore);
      }

      @Override
      public void loadFailed(Throwable e) {
        getActivity().finishRefresh();
      }

      @Override
      public void addDispose(Disposable dispose) {
        TopicViewModel.this.getDisposable().add(dispose);
      }
    });
  }

  public void refresh() {
    viewStatus.set(LoadingLayout.Loading);
    loadTopicDetail();
  }

  /**
   * Sends the chosen option index. On success the returned vote replaces the item's vote, so a
   * rebound row keeps the result. The bar animates to the returned left and right percentages, and
   * both options become unclickable. A failed vote leaves the options clickable.
   */
  public void vote(TopicPostListView item, int optionIndex, TopicVoteItemBinding binding) {
    getActivity().showProgressDialog();
    apiModel.votePoint(optionIndex, new RequestInf<TopicService.Vote>() {
      @Override
      public void loadSuccess(TopicService.Vote data) {
        getActivity().hideProgress();
        binding.setVote(data);
        item.vote = data;
        binding.voteBar.setShowDescTv(false);
        binding.voteBar.startAnimation(data.getLeftPercent(), data.getRightPercent());
        binding.leftOption.setClickable(false);
        binding.rightOption.setClickable(false);
      }

      @Override
      public void loadFailed(Throwable e) {
        getActivity().hideProgress();
      }

      @Override
      public void addDispose(Disposable dispose) {
        TopicViewModel.this.getDisposable().add(dispose);
      }
    });
  }

  /**
   * Clears the header actions first, so repeated detail loads leave exactly one share action.
   */
  private void addShareAction() {
    getBinding().headerLayout.clearActions();
    getBinding().headerLayout.addAction(new IntegerAction(2131230962, this::shareScreen));
  }

  /**
   * The screenshot of loadingLayout is taken on the calling thread, before the chain exists.
   * Framing and saving at quality 75 run on the io scheduler, and the path is delivered on the
   * main thread.
   */
  public void shareScreen(View v) {
    getActivity().showProgressDialog();

    RxUtils.just(ImageUtils.captureScreenByDraw(getBinding().loadingLayout))
        .map(this::appendHeaderFooter)
        .map(bitmap -> ImageUtils.addFrame(bitmap, PixelUtils.dp2px(0.2f), Color.parseColor("#dddddd")))
        .flatMap(bitmap -> {
          File shotdir = FileCacheHelper.createScreenshotFile();
          String shotname = shotdir.getPath();
          ImageUtils.saveBitmapFile(bitmap, shotname, 75);
          return RxUtils.just(shotname);
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .subscribe(bitmap -> shareCapturedImage(bitmap), error -> onShareError(error));
  }

  /**
   * Passes the headerLayout height plus half the status bar height, then the contentContainer
   * height and the title.
   */
  private Bitmap appendHeaderFooter(Bitmap originBitmap) throws Exception {
    return ImageUtils.joinHeaderAndFooter(getActivity(), originBitmap,
        getBinding().headerLayout.getHeight() + ScreenUtils.getStatusHeight(getActivity())/2,
        getBinding().contentContainer.getHeight(),
        titleField.get());
  }

  private void shareCapturedImage(String path) throws Exception {
    getActivity().hideProgress();
    ShareCaptureScreenActivity.start(getActivity(), titleField.get(), shareUrl, path);
  }

  private void onShareError(Throwable error) throws Exception {
    getActivity().hideProgress();
  }
}
