/*
 * Screen listing a lecture's questions with pull-to-refresh and paging, and letting the user post
 * a new question while the lecture is still on. It reads the lecture id and ended flag from the
 * intent, sets up the views only when an id is present, and starts with a retry-style load.
 * Refresh resets the api model's skip count and replaces the list, while load-more appends further
 * pages from the same model. Posting opens a chat input dialog, and the submitted text leaves this
 * screen as an EventBus event before the activity closes.
 */
package la.xinghui.hailuo.ui.live.questions;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.chatinput.ChatInputDialog;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.LiveApiModel;
import la.xinghui.hailuo.entity.event.lecture.LectureTextMsgSendEvent;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.ui.lecture.LiveQAListView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.EventBus;

public class VideoLiveQuestionsActivity extends BaseActivity implements ChatInputDialog.OnChatInputListener {
    @BindView(R.id.data_rv)
    RecyclerView dataRv;
    @BindView(R.id.ptr_frame_layout)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;
    @BindView(R.id.fr_post_question)
    FrameLayout frPostQuestion;
    @BindView(R.id.fl_bottom_input)
    FrameLayout flBottomInput;
    @BindView(R.id.post_question_btn)
    RoundTextView qrPostQuestionBtn;
    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;

    /**
     * Taken from the LECTURE_ID extra; every question request uses it.
     */
    private String lectureId;

    /**
     * Created lazily by getApiModel; its skipCount is the paging position shared by refresh and
     * load-more.
     */
    private LiveApiModel liveApiModel;
    private VideoLiveQuestionItemAdapter questionAdapter;
    /**
     * From the LECTURE_END extra, default false; when true the post button gets no click listener.
     */
    private boolean lectureEnded;
    protected ChatInputDialog chatInputDialog;


    @Override
    protected void initStatusBar() {
        setStatusBarLightMode(false);
    }

    /**
     * Puts the loading layout in status 4 before refreshing; refreshQuestions' failure path relies
     * on that value to tell a first or retried load from a pull-to-refresh.
     */
    @Override
    protected void onRetry() {
        loadingLayout.setStatus(4);
        refreshQuestions();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_question_list);
        ButterKnife.bind(this);
        readIntentExtras();
        // Without a lecture id no views are set up and no load starts, leaving the layout without
        // listeners or adapter.
        if(lectureId != null) {
            initViews();
        }
    }

    private void readIntentExtras() {
        lectureId = getIntent().getStringExtra("LECTURE_ID");
        lectureEnded = getIntent().getBooleanExtra("LECTURE_END", false);
    }

    private void initViews() {
        // An ended lecture gets muted colours, a notice text and no click listener, so questions
        // can only be posted while it is running.
        if (lectureEnded) {
            qrPostQuestionBtn.setRv_backgroundColor(getResources().getColor(R.color.menuTextColor_nor));
            qrPostQuestionBtn.setTextColor(getResources().getColor(R.color.contentSmallTextColor));
            qrPostQuestionBtn.setText("直播已结束无法提问");
        } else {
            qrPostQuestionBtn.setRv_backgroundColor(getResources().getColor(R.color.winButtonColor));
            qrPostQuestionBtn.setTextColor(getResources().getColor(R.color.lecturePreEndDescColor));
            qrPostQuestionBtn.setText("点击输入提问内容...");
            qrPostQuestionBtn.setOnClickListener(this::onPostQuestionClick);
        }

        headerLayout.showBackButton();
        headerLayout.setTitle("提问列表");

        dataRv.setLayoutManager(new LinearLayoutManager(context));
        dataRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .marginResId(com.avoscloud.leanchatlib.R.dimen.commom_margin_extra, com.avoscloud.leanchatlib.R.dimen.commom_margin_extra)
                .sizeResId(R.dimen.line_size)
                .colorResId(R.color.divider_color).build());
        questionAdapter = new VideoLiveQuestionItemAdapter(context, new ArrayList<>());
        // The wrapper is what the RecyclerView holds, while data changes go through
        // questionAdapter.
        RecyclerAdapterWithHF adapter = new RecyclerAdapterWithHF(questionAdapter);
        dataRv.setAdapter(adapter);

        loadingLayout.setOnReloadListener(this::onReloadClick)
                .setEmptyImageVisible(true)
                .setEmptyText("还没有提问");
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                refreshQuestions();
            }
        });
        ptrFrameLayout.setLoadMoreHandler(this::loadMoreQuestions);
        // Triggers the first load through the same path as a retry.
        onRetry();
    }

    private void onPostQuestionClick(View view) {
        showChatInputDialog();
    }

    private void onReloadClick(View view) {
        onRetry();
    }

    /**
     * Asks for the page at whatever skipCount the api model holds, which refreshQuestions last set
     * to 0; on success the rows are appended and hasMore tells the layout whether to keep paging.
     */
    private void loadMoreQuestions() {
        getApiModel().listQuestions(lectureId, new RequestInf<PageResponse<LiveQAListView>>() {

            @Override
            public void loadSuccess(PageResponse<LiveQAListView> data) {
                questionAdapter.addAll(data.list);
                ptrFrameLayout.loadMoreComplete(data.hasMore);
            }

            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable e) {
                ptrFrameLayout.loadMoreFail();
            }
        });
    }

    private void refreshQuestions() {
        // Resetting skipCount to 0 makes this request start from the first page, whatever
        // load-more did before.
        getApiModel().skipCount = 0;
        getApiModel().listQuestions(lectureId, new RequestInf<PageResponse<LiveQAListView>>() {

            @Override
            public void loadSuccess(PageResponse<LiveQAListView> data) {
                ptrFrameLayout.refreshComplete();
                // An empty first page shows status 1 and leaves the adapter's current rows and the
                // load-more setting untouched.
                if (data.list.isEmpty()) {
                    loadingLayout.setStatus(1);
                } else {
                    questionAdapter.setData(data.list);
                    loadingLayout.setStatus(0);
                    // Load-more is switched on only here, after a non-empty first page.
                    ptrFrameLayout.setLoadMoreEnable(true);
                    ptrFrameLayout.loadMoreComplete(data.hasMore);
                }
            }

            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable e) {
                ptrFrameLayout.refreshComplete();
                // Only a load started by onRetry still sees status 4 and switches to status 2;
                // after a success the status is 0 or 1, so a failed pull-to-refresh keeps the
                // shown list.
                if (loadingLayout.getStatus() == 4) {
                    loadingLayout.setStatus(2);
                }
            }
        });
    }

    private void showChatInputDialog() {
        // A dialog still showing is dismissed through superDismiss and dropped before a fresh one
        // is built, so the field never points at an old open dialog.
        if (chatInputDialog != null && chatInputDialog.isShowing()) {
            chatInputDialog.superDismiss();
            chatInputDialog = null;
        }
        // The dialog offers text and emoji only, with bottom menus, picture and preset icons off;
        // this activity receives the submitted text through sendTextMsg.
        chatInputDialog = new ChatInputDialog.Builder(context)
                .showBottomMenus(false)
                .showEmojiIcon(true)
                .showPicIcon(false)
                .showPresetIcon(false)
                .build();
        chatInputDialog.setType(1);
        chatInputDialog.setSubmitListener(this);
        chatInputDialog.show();
    }

    /**
     * Finishes with the custom_activity_out_top2bottom exit animation and no enter animation.
     */
    private void exitActivity() {

        finish();
        overridePendingTransition(0, R.anim.custom_activity_out_top2bottom);
    }

    private LiveApiModel getApiModel() {
        if (liveApiModel == null) {
            liveApiModel = new LiveApiModel(context);
        }
        return liveApiModel;
    }

    /**
     * Back is consumed here so leaving always goes through exitActivity; other keys get the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Does not send the question itself: it posts a LectureTextMsgSendEvent with the lecture id,
     * text and type on the default EventBus for a subscriber to handle, then closes the screen.
     */
    @Override
    public void sendTextMsg(String text, int type) {
        EventBus.getDefault().post(new LectureTextMsgSendEvent(lectureId, text, type));
        exitActivity();
    }

    @Override
    public void sendReplyMsg(String text, AVIMTypedMessage message, int type) {

    }

    @Override
    public void onChoosePic(View view) {

    }

    @Override
    public void onLiveMaterialClicked(View view) {

    }

}
