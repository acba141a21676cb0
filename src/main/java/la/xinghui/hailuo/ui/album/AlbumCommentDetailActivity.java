/*
 * Shows one album comment in detail. It reads a "commentId" query parameter, fetches the comment
 * together with its chapter and cover through AlbumApiModel, and fills in the author, comment
 * text, reply list and related-chapter bar. onCreate parses the intent, sets up the header and
 * then the views, in that order. initViews builds the loading manager before it checks the id, so
 * a manager exists even when nothing loads. It then calls onRetry, which is also the hook the
 * retry view uses. Tapping the bottom bar either hands an audio chapter to PlayService and opens
 * the player screen, or opens the chapter's content URL.
 */
package la.xinghui.hailuo.ui.album;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.rv.RVSimpleAdapter;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.loadandretry.LoadingAndRetryLayout;
import com.avoscloud.leanchatlib.loadandretry.LoadingAndRetryManager;
import com.avoscloud.leanchatlib.loadandretry.OnLoadingAndRetryListener;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.AlbumApiModel;
import la.xinghui.hailuo.api.service.AlbumService;
import la.xinghui.hailuo.entity.ui.album.ChapterListView;
import la.xinghui.hailuo.entity.ui.comment.CommentView;
import la.xinghui.hailuo.entity.ui.comment.ReplyView;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.media.PlayService;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.main.eachdayaudio.AudioDetailPlayActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class AlbumCommentDetailActivity extends BaseActivity {
    @BindView(R.id.header_layout)
    HeaderLayout headerLayout;
    @BindView(R.id.img_user_avatar)
    SimpleDraweeView imgUserAvatar;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.user_org)
    TextView userOrg;
    @BindView(R.id.ll_txt_details)
    LinearLayout llTxtDetails;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.rv_reply_comments)
    RecyclerView rvReplyComments;
    @BindView(R.id.cover_img)
    SimpleDraweeView coverImg;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.fr_play_layout)
    FrameLayout frPlayLayout;
    @BindView(R.id.relative_album_tv)
    TextView relativeAlbumTv;
    @BindView(R.id.forward_action)
    TextView forwardAction;
    @BindView(R.id.re_bottom_bar)
    RelativeLayout reBottomBar;

    /**
     * Created in initViews only when commentId is non-null; onRetry depends on it being set.
     */
    private AlbumApiModel albumApiModel;
    /**
     * Taken from the inherited queryParams map; when it stays null, no request is ever made.
     */
    private String commentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558539);
        ButterKnife.bind(this);
        // Must run before initViews, because initViews returns early when commentId is null.
        initIntentData();
        initHeader();
        initViews();
    }

    private void initHeader() {
        headerLayout.showBackButton();
        headerLayout.setTitle(2131821364);
    }

    private void initLoadingManager() {
        // Drives the inherited loadingManager through its loading, content and retry states; the
        // retry view is wired back to the activity's inherited setRetryEvent.
        loadingManager = LoadingAndRetryManager.generate(this, new OnLoadingAndRetryListener() {
            @Override
            public void setRetryEvent(View retryView) {
                AlbumCommentDetailActivity.this.setRetryEvent(retryView);
            }

            @Override
            public void showHeader(LoadingAndRetryLayout layout) {
                // Keeps the header visible and does not hide the content, so the back button still
                // works while loading or after a failure; that button finishes the activity.
                super.showHeader(layout);
                layout.setShowHeader(true);
                layout.setContentShouldGone(false);
                layout.setOnBackBtnClickListener(v -> onBackClick(v));
            }

            private void onBackClick(View v) {
                AlbumCommentDetailActivity.this.finish();
            }
        });
    }

    @Override
    protected void onRetry() {
        // Shows the loading state, then requests the detail. On success it switches to content
        // before filling the views; on failure it shows the retry view. The subscription is added
        // to the inherited disposables collection.
        loadingManager.showLoading();
        albumApiModel.getCommentDetail(commentId, new RequestInf<AlbumService.GetCommentDetailResponse>() {
            @Override
            public void loadSuccess(AlbumService.GetCommentDetailResponse data) {
                loadingManager.showContent();
                showCommentDetail(data);
            }

            @Override
            public void addDispose(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                loadingManager.showRetry();
            }
        });
    }

    private void initViews() {

        initLoadingManager();
        // Without a comment id, no model is created and no request is sent. Only the loading
        // manager has been set up.
        if (commentId == null) return;
        albumApiModel = new AlbumApiModel(context);

        rvReplyComments.setLayoutManager(new LinearLayoutManager(context));
        // Nested scrolling is off so the reply list moves with its scrolling parent instead of
        // scrolling on its own.
        rvReplyComments.setNestedScrollingEnabled(false);
        onRetry();
    }


    private void showCommentDetail(AlbumService.GetCommentDetailResponse data) {
        CommentView commentDetail = data.commentDetail;
        final ChapterListView chapterDetail = data.chapterDetail;
        // The avatar, name, org line and comment text are all set only when an author is present;
        // otherwise they keep their layout defaults.
        if (commentDetail.author != null) {
            QNImageLoaderFactory.getInstance().createQNImageLoader(context, imgUserAvatar)
                    .addUserAvatarUrl(commentDetail.author.avatar).display();
            // An anonymous author gets a fixed anonymous label and the org line is hidden;
            // otherwise the name and brief are shown and the org line is made visible again.
            if (commentDetail.author.isAnonymous) {
                tvUserName.setText("匿名用户");
                userOrg.setVisibility(View.GONE);
            } else {
                tvUserName.setText(commentDetail.author.name);
                userOrg.setVisibility(View.VISIBLE);
                userOrg.setText(commentDetail.author.brief);
            }
            tvComment.setText(commentDetail.content);
        }
        // The play icon appears only for chapters of type Audio.
        ivPlay.setVisibility(chapterDetail.type == ChapterListView.Type.Audio ? View.VISIBLE : View.GONE);
        List models = new ArrayList<>();
        // A null or empty reply list hides the RecyclerView and clears its background. Otherwise
        // each ReplyView is wrapped in a ReplyCommentCell, and a new adapter is set on every call.
        if (commentDetail.replies == null || commentDetail.replies.isEmpty()) {
            rvReplyComments.setVisibility(View.GONE);
            rvReplyComments.setBackgroundDrawable(null);
        } else {
            rvReplyComments.setBackgroundDrawable(context.getResources().getDrawable(2131231951));
            rvReplyComments.setVisibility(View.VISIBLE);
            for (ReplyView view : commentDetail.replies) {
                models.add(new ReplyCommentCell(context, view));
            }
            rvReplyComments.setAdapter(new RVSimpleAdapter(models));
        }
        if (data.cover != null) {
            coverImg.setImageURI(data.cover.url);
        }
        // Prepends a bold label in color Y7 to the chapter name; the label, color and style arrays
        // line up one entry per prefix.
        CharSequence chapterText = Utils.addPrefixInText(chapterDetail.name,
                new String[]{"相关章节："},
                new int[]{context.getResources().getColor(R.color.Y7)},
                new int[]{Typeface.BOLD});
        relativeAlbumTv.setText(chapterText);
        reBottomBar.setOnClickListener(v -> playChapter(chapterDetail, v));
    }

    /**
     * For an audio chapter, builds a one-item list from audio2. If PlayService exists and is
     * playing, it calls startPlayList at index 0; otherwise it calls sendViewAudio. Either way it
     * then opens AudioDetailPlayActivity. Nothing happens when audio2 is null. Any other chapter
     * type opens contentUrl through SysUtils.
     */
    private void playChapter(ChapterListView detail, View view) {
        if (detail.type == ChapterListView.Type.Audio) {
            ArrayList<AudioView> audios = new ArrayList<>();
            if (detail.audio2 != null) {
                audios.add(detail.audio2);
                if (PlayService.getInstance() != null && PlayService.getInstance().isPlaying()) {
                    PlayService.startPlayList(context, audios, 0);
                } else {
                    PlayService.sendViewAudio(context, audios, 0);
                }
                AudioDetailPlayActivity.launch(context);
            }
        } else {
            SysUtils.sendUrlIntent(context, detail.contentUrl);
        }
    }

    private void initIntentData() {
        if (getIntent() != null) {
            // Reads the id from the inherited queryParams map, not from intent extras, and only
            // when an intent exists.
            commentId = queryParams.get("commentId");
        }
    }

}
