/*
 * Shows the comment list and bottom action bar beneath a lecture playback screen, driven by the
 * playback data that the host activity's shared view model publishes. Each time that data arrives,
 * the observer creates or updates a presenter with the post id, sort flag and mute flag, then
 * binds the link icons, like count, reply button state, gift marquee and the first page of
 * comments. The presenter calls back through the view interface to fill, append, remove and clear
 * comment rows in a multi-type adapter whose first row is a sort header. Like presses update the
 * count and animation at once, and are batched into one request after a one-second pause.
 */
package la.xinghui.hailuo.ui.lecture.replay.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.OnDebouncedClickListener;
import com.avoscloud.leanchatlib.base.adapter.multi.MultiTypeAdapter;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.entity.LinkView;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureGiftMessage;
import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import com.jakewharton.rxbinding2.view.RxView;
import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.ALectureService;
import la.xinghui.hailuo.entity.response.lecture.CheckInResponse;
import la.xinghui.hailuo.entity.response.lecture.GetLecturePlaybackResponse;
import la.xinghui.hailuo.entity.response.lecture.GetPrizeDetailResponse;
import la.xinghui.hailuo.entity.ui.lecture.PlaybackPostHeader;
import la.xinghui.hailuo.entity.ui.post.CommentView;
import la.xinghui.hailuo.entity.ui.post.ReplyView;
import la.xinghui.hailuo.ui.base.BaseFragment;
import la.xinghui.hailuo.ui.lecture.LectureHelper;
import la.xinghui.hailuo.ui.lecture.live_room.view.FavorViewFactory;
import la.xinghui.hailuo.ui.lecture.live_room.LectureMsgConverter;
import la.xinghui.hailuo.ui.lecture.replay.LecturePlaybackActivity;
import la.xinghui.hailuo.ui.lecture.replay.holder.CommentHolder;
import la.xinghui.hailuo.ui.lecture.replay.holder.PlaybackHeaderHolder;
import la.xinghui.hailuo.ui.lecture.replay.presenter.PlaybackCommentPresenter;
import la.xinghui.hailuo.ui.lecture.replay.presenter.PlaybackCommentView;
import la.xinghui.hailuo.ui.lecture.replay.view.GiftMarqueeAdapter;
import la.xinghui.hailuo.ui.lecture.replay.vm.LecturePlaybackModel;
import la.xinghui.hailuo.ui.live.dialog.LiveCheckinDialog;
import la.xinghui.hailuo.ui.live.dialog.LiveLinkViewDialog;
import la.xinghui.hailuo.ui.live.dialog.LiveLuckydrawDialog;
import la.xinghui.hailuo.ui.view.favor.SuperLikeLayout;
import la.xinghui.hailuo.ui.view.viewflipper.VMarqueeView;
import la.xinghui.hailuo.util.UiUtils;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import okhttp3.ResponseBody;

public class PlaybackCommentFragment extends BaseFragment implements PlaybackCommentView, CommentHolder.CommentActionListener {

    /**
     * A tension of 4 makes the like button bounce past its target scale before settling; it holds
     * no per-view state, so one static instance serves every press.
     */
    private static final OvershootInterpolator overshootInterpolator = new OvershootInterpolator(4);

    private PtrClassicFrameLayout ptrLayout;
    private RecyclerView commentList;
    private LinearLayout contentLayout;
    private RoundTextView replyButton;
    private TextView questionButton;
    private TextView giftButton;
    private LinearLayout likeButton;
    private TextView likeCountView;
    private SimpleDraweeView primaryLinkView;
    private SimpleDraweeView secondaryLinkView;
    private VMarqueeView marqueeView;
    private SuperLikeLayout superLikeView;
    private MultiTypeAdapter commentAdapter;
    private RecyclerAdapterWithHF headerAdapter;

    private PlaybackCommentPresenter presenter;
    private LecturePlaybackModel playbackModel;
    /**
     * Gift messages for the marquee, taken from the playback response, so this is null until the
     * first data arrives; locally sent gifts are put at the front.
     */
    private List<AVIMLectureGiftMessage> gifts;

    private LinearLayoutManager layoutManager;
    /**
     * True for time order. It is handed to the header holder and copied into the presenter's
     * commentsExpanded flag on every sort change and every data update.
     */
    private boolean sortByTime = true;

    private ALectureService lectureService;

    /**
     * Total shown on the like button: reset to the server's count on each bind and raised locally
     * by one per press.
     */
    private int likeCount;
    /**
     * Presses not yet confirmed by the server; sendLikes sends this value, and a success clears it
     * except for presses made while the request was in flight.
     */
    private int pendingLikeCount;
    /**
     * -1 means not yet measured; onLikeClicked computes both coordinates on the first press and
     * reuses them for every later press.
     */
    private int likeOriginX = -1;
    private int likeOriginY = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playback_comment, container, false);
        findViews(view);
        return view;
    }

    /**
     * @return the lecture id of the playback model shared with the activity
     */
    private String getLectureId() {
        // Fetches the model lazily. The activity is the owner, so this returns the same instance
        // that observePlaybackData and the activity use.
        if (playbackModel == null) {
            FragmentActivity owner = getActivity();
            playbackModel = new ViewModelProvider(Objects.requireNonNull(owner),
                    ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication()))
                    .get(LecturePlaybackModel.class);
        }
        return playbackModel.getLectureId();
    }

    private void initContentViews() {
        layoutManager = new LinearLayoutManager(activity);
        superLikeView.setProvider(FavorViewFactory.createFavorView(activity));

        commentList.setLayoutManager(layoutManager);
        // Divider height comes from getDividerSize per position, so only comment rows get a line
        // and header rows get none.
        commentList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity)
                .margin(PixelUtils.dp2px(51), PixelUtils.dp2px(15))
                .colorResId(R.color.divider_color)
                .bgColor(getResources().getColor(R.color.comment_item_bg))
                .sizeProvider((position, parent) -> getDividerSize(position, parent))
                .build());
        RecyclerViewUtils.applyNoCangeAnim(commentList);

        // The header holder receives the current sort flag and reports the user's toggle back
        // through onSortChanged.
        commentAdapter = new MultiTypeAdapter.Builder()
                .bind(PlaybackPostHeader.class, new PlaybackHeaderHolder(activity, sortByTime, sortByTime -> onSortChanged(sortByTime)))
                .bind(CommentView.class, new CommentHolder(activity, this))
                .build();

        // The adapter starts with exactly one PlaybackPostHeader row. appendComment looks for it
        // to place new comments right after it, and clearComments leaves it in place because it
        // removes only CommentView rows.
        List<Object> headerData = new ArrayList<>();
        headerData.add(new PlaybackPostHeader());
        commentAdapter.setDatas(headerData);

        // The header/footer wrapper is what the list shows; positions used elsewhere in this class
        // are positions in commentAdapter.
        headerAdapter = new RecyclerAdapterWithHF(commentAdapter);
        commentList.setAdapter(headerAdapter);

        ptrLayout.setPullToRefresh(false);
        // A refresh reloads comments from the first page through the presenter.
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshComments();
            }
        });
        ptrLayout.setLoadMoreHandler(() -> loadMoreComments());
        // Each click runs onLikeClicked at once; debounce lets an event through only after 1000 ms
        // with no further click. Example: five taps 200 ms apart give five animations and +5 on
        // the count, then one sendLikes about a second after the last tap, carrying 5.
        addDisposable(RxView.clicks(likeButton)
                .doOnNext(aVoid -> onLikeClicked(aVoid))
                .debounce(1000, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> sendLikesDebounced(aVoid)));
    }

    private void bindReplyButton() {
        // Opens the comment dialog with whatever reply target the presenter currently holds;
        // bindPlaybackInfo sets whether the button is clickable.
        replyButton.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                presenter.showCommentDialog(v);
            }
        });
    }

    private void observePlaybackData() {
        FragmentActivity owner = getActivity();
        playbackModel = new ViewModelProvider(Objects.requireNonNull(owner),
                ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication()))
                .get(LecturePlaybackModel.class);
        // The observer is tied to the view lifecycle and rebinds everything on each emission,
        // while the presenter is created only once and then kept.
        playbackModel.getPlaybackData().observe(getViewLifecycleOwner(), new Observer<GetLecturePlaybackResponse>() {
            @Override
            public void onChanged(GetLecturePlaybackResponse response) {
                // link views
                bindLinkView(secondaryLinkView, response.link);
                bindLinkView(primaryLinkView, response.link2);

                if (presenter == null) {
                    presenter = new PlaybackCommentPresenter(PlaybackCommentFragment.this);
                }
                // bind presenter for comment request
                presenter.postId = response.postId;
                // The presenter follows the current sortByTime, so a later emission keeps the
                // order the user chose.
                presenter.commentsExpanded = sortByTime;
                presenter.muted = response.ban;

                bindPlaybackInfo(response);
            }
        });
    }

    private void findViews(View view) {
        ptrLayout = view.findViewById(R.id.ptr_frame);
        commentList = view.findViewById(R.id.comment_list);
        contentLayout = view.findViewById(R.id.ll_bottom);
        replyButton = view.findViewById(R.id.reply_button);
        questionButton = view.findViewById(R.id.tv_question);
        giftButton = view.findViewById(R.id.tv_gift);
        likeButton = view.findViewById(R.id.ll_like);
        likeCountView = view.findViewById(R.id.tv_like_count);
        primaryLinkView = view.findViewById(R.id.primary_link_view);
        secondaryLinkView = view.findViewById(R.id.secondary_link_view);
        marqueeView = view.findViewById(R.id.live_marquee_view);
        superLikeView = view.findViewById(R.id.superLikeLayout);
    }

    /**
     * Returns 0.5 dp for comment rows and 0 for anything else, so no divider is drawn under the
     * header.
     */
    private int getDividerSize(int pos, RecyclerView rv) {
        if (commentAdapter.getItem(pos) instanceof CommentView) {
            return PixelUtils.dp2px(0.5F);
        }
        return 0;
    }

    private void onSortChanged(boolean sortByTime) {
        // Before the first data arrives the presenter is null, and the toggle is ignored entirely,
        // including the stored flag.
        if (presenter != null) {
            this.sortByTime = sortByTime;
            presenter.commentsExpanded = sortByTime;
            // Reloads from the first page only when there is a post to load from.
            if (!TextUtils.isEmpty(presenter.postId)) {
                presenter.loadMoreComments(true);
            }
        }
    }

    private void loadMoreComments() {
        presenter.loadMoreComments(false);
    }

    private void onLikeClicked(Object aVoid) throws Exception {
        ScreenUtils.performHapticFeedback(likeButton);
        playLikeAnimation(likeButton);
        pendingLikeCount++;
        likeCount++;
        updateLikeCount();

        // x is the centre of the like button on screen; y is its centre converted into the
        // super-like layout's coordinates. Example: button top at 1800 on screen, host top at 200,
        // height 100 gives y = 1800 − 200 + 50 = 1650.
        if (likeOriginX == -1 || likeOriginY == -1) {
            //float animation start point
            int[] location = new int[2];
            int[] posHost = new int[2];
            likeButton.getLocationOnScreen(location);
            superLikeView.getLocationOnScreen(posHost);
            likeOriginX = location[0] + likeButton.getWidth() / 2;
            likeOriginY = location[1] - posHost[1] + likeButton.getHeight() / 2;
        }
        superLikeView.launch(likeOriginX, likeOriginY);
    }

    private void sendLikesDebounced(Object aVoid) throws Exception {
        sendLikes();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the marquee's flipping when the view is torn down.
        if (marqueeView != null && marqueeView.isFlipping()) {
            marqueeView.stopFlipping();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void onGiftReceived(int checkedBtnIndex, AVIMLectureGiftMessage message) {
        // Gives the locally sent gift a fresh id: a random UUID with its four hyphens removed, 32
        // hex characters.
        message.setMessageId(UUID.randomUUID().toString().replace("-", ""));
        // Index 0 puts the newest gift first in the marquee.
        gifts.add(0, message);
        if (marqueeView.getAdapter() == null) {
            gifts.add(message);
            marqueeView.setAdapter(new GiftMarqueeAdapter(activity, gifts));
        } else {
            marqueeView.getAdapter().setItems(gifts);
        }
        // Shown again here because hideMarquee hides the view after each full loop.
        marqueeView.setVisibility(View.VISIBLE);
        marqueeView.startFlipping();
    }

    private void onCheckinFailed(Throwable throwable) throws Exception {
        LogUtils.logException(throwable);
        dismissProgressDialog();
    }

    private void onCheckinSuccess(CheckInResponse response) throws Exception {
        dismissProgressDialog();
        // Stamps the check-in response with the current lecture id before the dialog uses it.
        response.lectureId = getLectureId();
        LiveCheckinDialog dialog = new LiveCheckinDialog(activity, response);
        dialog.show();
    }

    /**
     * Runs when the prize request succeeds: it dismisses the loading dialog and opens the
     * lucky-draw dialog for the same prize id.
     */
    private void onLuckydrawSuccess(String prizeId, GetPrizeDetailResponse response) throws Exception {
        dismissProgressDialog();
        LiveLuckydrawDialog dialog = new LiveLuckydrawDialog(activity, prizeId, response);
        dialog.show();
    }

    private void onLuckydrawFailed(Throwable throwable) throws Exception {
        LogUtils.logException(throwable);
        dismissProgressDialog();
    }

    private void onLikeSent(ResponseBody aVoid) throws Exception {
        // sendLikes adds back, after this reset, any presses made during the request.
        pendingLikeCount = 0;
    }

    private void hideMarquee() {
        marqueeView.setVisibility(View.GONE);
    }

    private void showGiftPicker(GetLecturePlaybackResponse response, View anchorView) {
        // Passes the lecture id and the speakers from the playback detail; the dialog's result
        // goes to onGiftReceived.
        LectureHelper.showGiftDialog(activity, getLectureId(), response.detail.speakers(),
                (checkedBtnIndex, message) -> onGiftReceived(checkedBtnIndex, message));
    }

    private void refreshMarquee(List<AVIMLectureGiftMessage> gifts) {
        // Reuses the existing adapter when there is one, and starts flipping only when there is at
        // least one gift.
        if (marqueeView.getAdapter() == null) {
            marqueeView.setAdapter(new GiftMarqueeAdapter(activity, gifts));
        } else {
            marqueeView.getAdapter().setItems(gifts);
        }
        if (!gifts.isEmpty()) {
            marqueeView.startFlipping();
        }
    }

    private void requestCheckin() {
        // The loading dialog opened here is dismissed by both the success and the failure handler.
        showLoadingDialog();
        addDisposable(RestClient.getInstance().getLiveService()
                .getCheckinDetail(getLectureId())
                .compose(RxUtils.io_main())
                .subscribe(response -> onCheckinSuccess(response), throwable -> onCheckinFailed(throwable)));
    }

    private void requestLuckydraw(String prizeId) {
        showLoadingDialog();
        addDisposable(RestClient.getInstance().getLiveService()
                .getPrizeDetail(prizeId)
                .compose(RxUtils.io_main())
                .subscribe(response -> onLuckydrawSuccess(prizeId, response), throwable -> onLuckydrawFailed(throwable)));
    }

    private void playLikeAnimation(View view) {
        // Cancelling first makes rapid taps restart from 0.85 instead of stacking. The view then
        // grows to 0.95 over 80 ms with overshoot and snaps to full size when the animation ends.
        view.animate().cancel();
        view.setScaleX(0.85f);
        view.setScaleY(0.85f);
        view.animate().scaleX(0.95f).scaleY(0.95f).setDuration(80).setInterpolator(overshootInterpolator).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
            }
        }).start();
    }

    private void sendLikes() {
        if (lectureService == null) {
            // The service is created on the first send and reused after that.
            lectureService = RestClient.getInstance().create(ALectureService.class);
        }
        // The count is read when the request is built. Later presses add to the same field, and
        // they are kept when this request succeeds.
        int sentCount = pendingLikeCount;
        addDisposable(lectureService.likeLecture(playbackModel.getLectureId(), sentCount)
                .compose(RxUtils.io_main())
                .subscribe(aVoid -> {
                    // Example: 3 are sent, and 2 taps during the request raise the pending count
                    // to 5; on success, unsentCount is 2, onLikeSent sets 0, and 2 remain for the
                    // next send. On failure nothing is reset, so those presses go out with the
                    // next send.
                    int unsentCount = pendingLikeCount - sentCount;
                    onLikeSent(aVoid);
                    pendingLikeCount += unsentCount;
                }, throwable -> LogUtils.logException(throwable)));
    }

    private void refreshComments() {
        // Does nothing before the first playback data has created the presenter.
        if (presenter != null) {
            presenter.loadMoreComments(true);
        }
    }

    private void updateLikeCount() {
        // The press path formats the count with formatCount, while bindPlaybackInfo writes the raw
        // number.
        likeCountView.setText(UiUtils.formatCount(likeCount));
    }

    private void bindPlaybackInfo(GetLecturePlaybackResponse response) {
        // The server's count replaces the local total on every emission.
        likeCount = response.likeNum;
        likeCountView.setText(String.valueOf(likeCount));
        ((LecturePlaybackActivity) activity).setFloatBottomMargin(PixelUtils.dp2px(50));

        // Reply is enabled only when a post exists and the response is not banned; otherwise the
        // button is made unclickable, greyed and given a fixed muted label.
        if (!TextUtils.isEmpty(presenter.postId) && !response.ban) {
            replyButton.setClickable(true);
            replyButton.setTextColor(getResources().getColor(R.color.color_292929));
            replyButton.setRv_backgroundColor(getResources().getColor(com.avoscloud.leanchatlib.R.color.windows_color));
            replyButton.setText(getString(com.avoscloud.leanchatlib.R.string.leave_message_tips2));
        } else {
            replyButton.setClickable(false);
            replyButton.setRv_backgroundColor(getResources().getColor(com.avoscloud.leanchatlib.R.color.window_disable));
            replyButton.setTextColor(getResources().getColor(com.avoscloud.leanchatlib.R.color.app_unusable_info));
            replyButton.setText("主持人已设置禁言");
        }
        // With no post id, no comments are requested and the list keeps only its header.
        if (!TextUtils.isEmpty(presenter.postId)) {
            refreshComments();
        }
        // Replaced by the server's list on every emission, which drops gifts added locally before
        // it.
        gifts = LectureMsgConverter.toLectureGiftMessages(response.giftMsgs);

        //bind reply button
        bindReplyButton();

        contentLayout.setVisibility(View.VISIBLE);
        // The question button only shows a toast, since asking guests is not offered during
        // playback.
        questionButton.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                ToastUtils.showToast(activity, "直播已结束，无法向嘉宾提问");
            }
        });
        // Hides the marquee after each full loop; a new gift shows it again.
        marqueeView.setOnFinishOneLoopListener(() -> hideMarquee());
        // The lambda captures this response, so the picker uses the speakers from the latest bind.
        giftButton.setOnClickListener(v -> showGiftPicker(response, v));

        refreshMarquee(gifts);
    }

    private void bindLinkView(SimpleDraweeView draweeView, final LinkView link) {
        // For a non-null link, shows the icon and handles the link's callbacks: check-in and lucky
        // draw go through network requests here, and a plain link opens a dialog.
        if (link != null) {
            draweeView.setVisibility(View.VISIBLE);
            FrescoImageLoader.loadImage(draweeView, link.icon);
            draweeView.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                protected void onDebouncedClick(View v) {
                    link.openLink(activity, new LinkView.OnLinkViewClickListener() {
                        @Override
                        public void showCheckInDialog(Context context, LinkView linkView, String lectureId) {
                            requestCheckin();
                        }

                        @Override
                        public void showLuckydraw(Context context, LinkView linkView, String prizeId) {
                            requestLuckydraw(prizeId);
                        }

                        @Override
                        public void showViewLinkDialog(Context context, LinkView linkView) {
                            LiveLinkViewDialog dialog = new LiveLinkViewDialog(context, linkView);
                            dialog.show();
                        }
                    });
                }
            });
        } else {
            draweeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showComments(List<CommentView> comments, boolean end) {
        // Appends one loaded page after the rows already present.
        commentAdapter.addAll(comments);
    }

    @Override
    public void appendComment(CommentView comment) {
        // Scans for the header and inserts right after it, so the new comment shows first.
        // Example: header at 0 with three comments below inserts at 1. When the header is the last
        // row, the comment is appended instead. If no header is found, nothing changes, including
        // the shared count.
        for (int i = 0; i < commentAdapter.getItemCount(); i++) {
            if (commentAdapter.getItem(i) instanceof PlaybackPostHeader) {
                int insertPos = i + 1;
                if (insertPos < commentAdapter.getItemCount()) {
                    commentAdapter.addItem(insertPos, comment);
                } else {
                    commentAdapter.addItem(comment);
                }
                playbackModel.incrementCount();
                // Scrolls to the header row, which keeps the new comment just below it in view.
                commentList.scrollToPosition(i);
                break;
            }
        }
    }

    @Override
    public void removeComment(CommentView comment) {
        int deletePos = -1;
        // Matches by commentId. The first match is removed and the model's count is decremented;
        // with no match, nothing changes.
        for (int i = 0; i < commentAdapter.getItemCount(); i++) {
            if (commentAdapter.getItem(i) instanceof CommentView) {
                CommentView view = (CommentView) commentAdapter.getItem(i);
                if (view.commentId.equals(comment.commentId)) {
                    deletePos = i;
                    break;
                }
            }
        }
        if (deletePos != -1) {
            commentAdapter.removeItem(deletePos);
            playbackModel.decrementCount();
        }
    }

    @Override
    public void onLike(TextView likeCountView, CommentView comment) {
        presenter.likeComment(likeCountView, comment);
    }

    @Override
    public void onReply(View v, String commentId, String replyId, String replyText, String replyType) {
        // The presenter gets the reply target before the dialog opens, so the submitted text is
        // attached to that comment and reply.
        presenter.replyId = replyId;
        presenter.title = replyText;
        presenter.commentId = commentId;
        presenter.showCommentDialog(v);
    }

    @Override
    public void onDelete(CommentView comment) {
        presenter.confirmDeleteComment(comment);
    }

    @Override
    public void onReplyRemove(CommentView comment, ReplyView reply, int pos) {
        presenter.confirmDeleteReply(comment, reply, pos);
    }

    @Override
    public void removeReply(int pos, ReplyView reply) {
        // pos is the adapter position that onReplyRemove handed to the presenter. The type check
        // keeps a header row at that position from being cast.
        if (commentAdapter.getItem(pos) instanceof CommentView) {
            CommentView view = (CommentView) commentAdapter.getItem(pos);
            view.removeReply(reply);
            commentAdapter.notifyItemChanged(pos);
        }
    }

    @Override
    public void appendReply(String commentId, ReplyView reply) {
        if (commentAdapter != null) {
            for (int i = 0; i < commentAdapter.getItemCount(); i++) {
                Object item = commentAdapter.getItem(i);
                if (item instanceof CommentView) {
                    CommentView view = (CommentView) item;
                    // Only the first comment with the id gets the reply, and its row is redrawn.
                    if (view.commentId.equals(commentId)) {
                        view.addReply(reply);
                        commentAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onLoadMoreFailed(boolean refresh) {
        // A failed refresh just ends the pull indicator; a failed page load marks the footer as
        // failed.
        if (refresh) {
            ptrLayout.refreshComplete();
        } else {
            ptrLayout.loadMoreFail();
        }
    }

    /**
     * Returns the activity as the context the presenter works with.
     */
    public Context getHostContext() {
        return activity;
    }

    @Override
    public void setHasMore(boolean enable) {
        // Passes the flag to the footer's load-more state.
        ptrLayout.loadMoreComplete(enable);
    }

    @Override
    public void clearComments() {
        if (commentAdapter.getItemCount() > 0) {
            int lastIndex = -1;
            int removeCount = 0;
            // Walks backward so each removal leaves unvisited indices unchanged, and removes
            // without notifying. It then sends one range notice starting at the lowest removed
            // index. Example: header plus 4 comments removes 4..1, so lastIndex is 1 and the
            // notice is (1, 4).
            for (int i = commentAdapter.getItemCount() - 1; i >= 0; i--) {
                if (commentAdapter.getItem(i) instanceof CommentView) {
                    commentAdapter.removeData(i);
                    lastIndex = i;
                    removeCount++;
                }
            }
            if (lastIndex != -1) {
                commentAdapter.notifyItemRangeRemoved(lastIndex, removeCount);
            }
        }
    }

    @Override
    public void setLoadFinished(boolean enable) {
        // Ends the refresh indicator whatever the flag.
        ptrLayout.refreshComplete();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers the observer before the adapter is built; LiveData delivers only once the view
        // lifecycle is started, which is after initContentViews has run.
        observePlaybackData();
        initContentViews();
    }
}
