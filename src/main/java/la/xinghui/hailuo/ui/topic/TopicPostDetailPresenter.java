/*
 * Drives a single topic post screen. It loads the post and its first page of comments through the
 * shared TopicApiModel, fills the header binding and the observable fields the layout binds to,
 * and passes comment lists to the owning activity. Like, comment, delete and share actions each
 * start an asynchronous request, and each request's Disposable is added to the helper's disposable
 * container. currentPost is set only when loadPostDetail succeeds, so actions that read it depend
 * on a load having finished. Successful likes, new comments and deletions are posted on the
 * default EventBus.
 */
package la.xinghui.hailuo.ui.topic;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.helper.ExceptionHandler;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.ImageUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.widget.dialog.CustomSheetDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.obleto.imageselector.bean.PhotoInfo;
import com.obleto.imageselector.ui.PictureBrowseActivity;
import com.obleto.imageselector.ui.PictureBrowseLauncher;
import com.obleto.imageselector.view.ninegridview.NineGridView;
import com.obleto.imageselector.view.ninegridview.NineGridViewAdapter;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.TopicApiModel;
import la.xinghui.hailuo.api.service.TopicService;
import la.xinghui.hailuo.databinding.topic.TopicPostDetailActiviyBinding;
import la.xinghui.hailuo.databinding.topic.TopicPostDetailHeaderBinding;
import la.xinghui.hailuo.entity.event.TopicCommentDelEvent;
import la.xinghui.hailuo.entity.event.TopicPostDelEvent;
import la.xinghui.hailuo.entity.event.TopicPostLikeNumUpdatedEvent;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.topic.TopicPostReplyView;
import la.xinghui.hailuo.entity.ui.topic.TopicPostView;
import la.xinghui.hailuo.ui.base.ActivityHelper;
import la.xinghui.hailuo.ui.common.ShareCaptureScreenActivity;
import la.xinghui.hailuo.ui.view.dialog.AddCommentDialog;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.hailuo.util.FileCacheHelper;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class TopicPostDetailPresenter extends ActivityHelper<TopicPostDetailActivity, TopicPostDetailActiviyBinding> {
  /**
   * Shared request state: loadPostDetail overwrites its topicId, and submitComment overwrites
   * topicId, postId and commentId before each reply request.
   */
  public TopicApiModel apiModel;
  /**
   * Must be non-null when a detail response arrives, because loadSuccess writes to it without a
   * check.
   */
  public TopicPostDetailHeaderBinding headerBinding;
  public ObservableField<String> titleField = new ObservableField<>();
  public ObservableBoolean isAuthor = new ObservableBoolean();
  public ObservableBoolean liked = new ObservableBoolean();
  /**
   * Becomes true on the first successful load and is never reset to false in this class.
   */
  public ObservableBoolean loaded = new ObservableBoolean(false);
  /**
   * Null until the first successful detail load; likePost and openCommentDialog return early while
   * it is null.
   */
  public TopicPostView currentPost;
  public ObservableInt viewStatus = new ObservableInt();
  /**
   * Passed to the comment dialog as its hint. It is reset to empty whenever that dialog is
   * dismissed.
   */
  public String replyHint = "";
  /**
   * Sent as the comment id of the next reply and cleared together with replyHint on dismissal.
   */
  public String replyCommentId = "";
  /**
   * Copied into the header binding on every successful detail load.
   */
  public boolean showCommentCount;

  /**
   * On success this replaces the activity's reply list with the first page of comments, enables
   * load-more, and passes the response's hasMore flag to setRefreshEnabled. On failure the
   * activity's reply list is left unchanged.
   */
  public void loadPostDetail() {
    apiModel.getPostDetail(new RequestInf<TopicService.GetPostDetailResponse>() {
      @Override
      public void loadSuccess(TopicService.GetPostDetailResponse data) {
        loaded.set(true);
        viewStatus.set(LoadingLayout.Success);
        apiModel.topicId = data.detail.topicId;
        currentPost = data.detail;
        liked.set(data.detail.isLike());
        // Compares the author id with the signed-in user's id, so isAuthor is true only on the
        // author's own post.
        isAuthor.set(currentPost.authorId.equals(AppHelper.getCurrentUserId()));
        headerBinding.setPost(currentPost);
        headerBinding.setTopicTitle(data.detail.topicTitle);
        headerBinding.setShowCommentCount(showCommentCount);
        // Tapping a grid image opens the picture browser at the tapped index, with the grid as the
        // source view for the opening animation.
        headerBinding.nineGridView.setAdapter(new NineGridViewAdapter(getActivity(), YJFile.convertPhotoInfos(data.detail.images)) {
          @Override
          protected void openBrowser(Context context, NineGridView nineGridView, int currentIndex, ArrayList<PhotoInfo> imageInfo) {
            PictureBrowseLauncher.Builder builder = PictureBrowseLauncher.with(TopicPostDetailPresenter.this.getActivity(), PictureBrowseActivity.class);
            builder.setPhotos(imageInfo);
            builder.setSourceView(nineGridView);
            builder.setCurrentIndex(currentIndex);
            builder.setAnimEnabled(true);
            builder.start();
          }
        });
        titleField.set(data.detail.topicTitle);
        getActivity().finishRefresh();
        getActivity().setLoadMoreEnabled(true);
        getActivity().setRefreshEnabled(data.hasMore);
        getActivity().setReplies(data.comments);
      }

      @Override
      public void loadFailed(Throwable e) {
        getActivity().finishRefresh();
        // Error state is set on the loading layout directly, while success goes through
        // viewStatus.
        getBinding().loadingLayout.setStatus(LoadingLayout.Error);

        // Code 1000 keeps the default error text
        if (e instanceof ExceptionHandler.ResponeThrowable) {
          ExceptionHandler.ResponeThrowable ex = (ExceptionHandler.ResponeThrowable) e;
          // Any other server code replaces the error text with the server's message. Errors that
          // are not ResponeThrowable also keep the default text.
          if (ex.code != 1000) {
            getBinding().loadingLayout.setErrorText(ex.message);
          }
        }
      }

      @Override
      public void addDispose(Disposable dispose) {
        TopicPostDetailPresenter.this.getDisposable().add(dispose);
      }
    });
  }

  /**
   * Appends the next page of comments and again feeds hasMore to setRefreshEnabled. A failure only
   * stops the refresh indicator.
   */
  protected void loadMoreComments() {
    apiModel.listMoreComments(new RequestInf<TopicService.GetCommentListResponse>() {
      @Override
      public void loadSuccess(TopicService.GetCommentListResponse data) {
        getActivity().addReplies(data.list);
        getActivity().setRefreshEnabled(data.hasMore);
      }

      @Override
      public void loadFailed(Throwable e) {
        getActivity().finishRefresh();
      }

      @Override
      public void addDispose(Disposable dispose) {
        TopicPostDetailPresenter.this.getDisposable().add(dispose);
      }
    });
  }

  public void onBackClick(View v) {
    getActivity().finish();
  }

  /**
   * Does nothing before the post loads or once it is liked. The success callback checks the flag
   * again, so when two taps put two requests in flight, only the first success counts. For
   * example, likeNum 5 becomes 6, and the event carries 6. Failures are ignored and the post stays
   * unliked.
   */
  public void likePost(View v) {
    if (currentPost == null) return;
    if (currentPost.isLike()) return;
    apiModel.likePost(currentPost.postId, new RequestInf<ResponseBody>() {
      @Override
      public void loadSuccess(ResponseBody data) {
        if (currentPost.isLike()) return;
        currentPost.setLike(true);
        currentPost.setLikeNum(currentPost.getLikeNum() + 1);
        liked.set(true);
        EventBus.getDefault().post(new TopicPostLikeNumUpdatedEvent(currentPost.topicId, currentPost.postId, currentPost.getLikeNum()));
      }

      @Override
      public void loadFailed(Throwable e) {

      }

      @Override
      public void addDispose(Disposable dispose) {
        TopicPostDetailPresenter.this.getDisposable().add(dispose);
      }
    });
  }

  /**
   * The dialog's listener forwards the chosen comment type and text to submitComment. Dismissing
   * the dialog clears the reply target, so the next dialog starts with an empty hint and comment
   * id.
   */
  public void openCommentDialog(View v) {
    if (currentPost == null) return;
    AddCommentDialog dialog = new AddCommentDialog(getActivity(), replyHint);
    dialog.setOnCommentListener((integer, s) -> submitComment(dialog, integer, s));
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        replyHint = "";
        replyCommentId = "";
      }
    });
    dialog.show();
  }

  /**
   * Copies the post's ids and the current reply target into apiModel before sending. Success and
   * failure both hide the progress dialog and close the comment dialog. On success the new comment
   * is appended and the comment object itself is posted on the EventBus.
   */
  private void submitComment(AddCommentDialog dialog, int commentType, String content) {
    getActivity().showProgressDialogWithText("正在提交...");
    apiModel.topicId = currentPost.topicId;
    apiModel.postId = currentPost.postId;
    apiModel.commentId = replyCommentId;
    apiModel.replyComment(content, commentType, new RequestInf<TopicService.CommentResponse>() {
      @Override
      public void loadSuccess(TopicService.CommentResponse data) {
        getActivity().hideProgress();
        dialog.superDismiss();
        getActivity().addReply(data.comment);
        EventBus.getDefault().post(data.comment);
      }

      @Override
      public void loadFailed(Throwable e) {
        getActivity().hideProgress();
        dialog.superDismiss();
      }

      @Override
      public void addDispose(Disposable dispose) {
        TopicPostDetailPresenter.this.getDisposable().add(dispose);
      }
    });
  }

  /**
   * Sets viewStatus to Loading first; only a successful reload moves it to Success.
   */
  public void refresh() {
    viewStatus.set(LoadingLayout.Loading);
    loadPostDetail();
  }

  /**
   * The screenshot of loadingLayout is taken on the calling thread, because Java evaluates the
   * argument before just is called. The later steps run on the io scheduler. They append header
   * and footer, draw a 0.2 dp light-grey frame, and save the result at quality 75 into a new
   * screenshot file. The saved path is then delivered on the main thread.
   */
  public void sharePost(View v) {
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
   * Passes the bottom bar height plus half the status bar height as one extent. With integer
   * division, 150 px and 61 px give 150 + 30 = 180 px. It also passes the emptyContainer height
   * and the current title.
   */
  private Bitmap appendHeaderFooter(Bitmap originBitmap) throws Exception {
    return ImageUtils.joinHeaderAndFooter(getActivity(), originBitmap,
        getBinding().bottomBar.getHeight() + ScreenUtils.getStatusHeight(getActivity())/2,
        getBinding().emptyContainer.getHeight(),
        titleField.get());
  }

  /**
   * Opens the share screen with the title, the loaded post's share URL and the saved image path.
   */
  private void shareCapturedImage(String path) throws Exception {
    getActivity().hideProgress();
    ShareCaptureScreenActivity.start(getActivity(), titleField.get(), currentPost.shareUrl, path);
  }

  private void onShareError(Throwable error) throws Exception {
    getActivity().hideProgress();
  }

  /**
   * The sheet has one item, so only position 0 exists, and it leads to the delete confirmation.
   */
  public void showPostMenu(View view) {
    String[] strs = new String[] {
        getActivity().getResources().getString(R.string.delete)
    };
    CustomSheetDialog dialog = new CustomSheetDialog(getActivity(), strs, null);
    dialog.isTitleShow(false);
    dialog.itemTextColor(getActivity().getResources().getColor(R.color.red1));
    dialog.setOnOperItemClickL((parent, itemView, position, id) -> onPostMenuClick(dialog, parent, itemView, position, id));
    dialog.show();
  }

  private void onPostMenuClick(CustomSheetDialog dialog, AdapterView<?> parent, View view, int position, long id) {
    dialog.dismiss();
    if (position == 0) {
      confirmDeletePost();
    }
  }

  private void confirmDeletePost() {
    NormalDialog dialog = DialogUtils.getTwoBtnsDialog(getActivity(), getActivity().getString(2131820849));
    // The first button just closes the dialog; the second starts the deletion.
    dialog.setOnBtnClickL(dialog::dismiss, () -> deletePost(dialog));
  }

  /**
   * On success this posts a TopicPostDelEvent with the post id when the post is loaded, shows a
   * toast and closes the screen. On failure it only hides the progress dialog.
   */
  private void deletePost(NormalDialog dialog) {
    dialog.superDismiss();
    getActivity().showProgressDialog();
    apiModel.deletePost(new RequestInf<ResponseBody>() {
      @Override
      public void loadSuccess(ResponseBody data) {
        getActivity().hideProgress();
        if (currentPost != null) {
          EventBus.getDefault().post(new TopicPostDelEvent(currentPost.postId));
        }
        ToastUtils.showToast(getActivity(), "删除成功");
        getActivity().finish();
      }

      @Override
      public void loadFailed(Throwable e) {
        getActivity().hideProgress();
      }

      @Override
      public void addDispose(Disposable dispose) {
        TopicPostDetailPresenter.this.getDisposable().add(dispose);
      }
    });
  }

  /**
   * Same one-item delete sheet as the post menu, bound to the comment that was long-pressed or
   * tapped.
   */
  public void showCommentMenu(TopicPostReplyView item) {
    String[] strs = new String[] {
        getActivity().getResources().getString(R.string.delete)
    };
    CustomSheetDialog dialog = new CustomSheetDialog(getActivity(), strs, null);
    dialog.isTitleShow(false);
    dialog.itemTextColor(getActivity().getResources().getColor(R.color.red1));
    dialog.setOnOperItemClickL((parent, itemView, position, id) -> onCommentMenuClick(dialog, item, parent, itemView, position, id));
    dialog.show();
  }

  private void onCommentMenuClick(CustomSheetDialog dialog, TopicPostReplyView item, AdapterView<?> parent, View view, int position, long id) {
    dialog.dismiss();
    if (position == 0) {
      confirmDeleteComment(item);
    }
  }

  private void confirmDeleteComment(TopicPostReplyView item) {
    NormalDialog dialog = DialogUtils.getTwoBtnsDialog(getActivity(), getActivity().getString(2131820843));
    dialog.setOnBtnClickL(dialog::dismiss, () -> deleteComment(dialog, item));
  }

  /**
   * On success the comment is removed from the activity's list, the post's comment count drops by
   * one (for example, 4 becomes 3), and a TopicCommentDelEvent carrying the removed item is
   * posted.
   */
  private void deleteComment(NormalDialog dialog, final TopicPostReplyView item) {
    dialog.superDismiss();
    getActivity().showProgressDialog();
    apiModel.deleteComment(item.commentId, new RequestInf<ResponseBody>() {
      @Override
      public void loadSuccess(ResponseBody data) {
        getActivity().hideProgress();
        getActivity().removeReply(item);
        currentPost.setCommentNum(currentPost.getCommentNum()-1);
        if (currentPost != null) {
          EventBus.getDefault().post(new TopicCommentDelEvent(item));
        }
        ToastUtils.showToast(getActivity(), "删除成功");
      }

      @Override
      public void loadFailed(Throwable e) {
        getActivity().hideProgress();
      }

      @Override
      public void addDispose(Disposable dispose) {
        TopicPostDetailPresenter.this.getDisposable().add(dispose);
      }
    });
  }
}
