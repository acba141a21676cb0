/*
 * Shows all transient messages of one lecture's chat conversation in a pull-to-refresh list:
 * likes, questions, comments and votes. It also lets the user post questions or comments from a
 * bottom input dialog. onCreate reads the lecture from the launch intent, builds the list and the
 * dialog, then wires the listeners. The first page is fetched through the message model, each pull
 * prepends older messages, and live messages arrive through EventBus and are appended. Sending
 * goes through a YJMessageAgent whose YJ flag is switched on when a status check reports backup,
 * and that same state makes onEvent skip non-long-polling events. Reply targets are set when a
 * reply starts and cleared when the dialog closes.
 */
package la.xinghui.hailuo.ui.lecture;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.activity.inf.ModuleProxy;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.entity.lecture.SimpleUserView;
import com.avoscloud.leanchatlib.event.ImTypeMessageEvent;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MessageAgent;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.AnimUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.MessagePtrHeader;
import com.avoscloud.leanchatlib.view.roundview.RoundFrameLayout;
import com.avoscloud.leanchatlib.widget.LiveBottomInputDialog;

import com.obleto.permission.PermissionHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.model.LectureTransientMsgModel;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.api.service.MessageService;
import la.xinghui.hailuo.entity.event.DeleteInstantMsgSucEvent;
import la.xinghui.hailuo.entity.event.PostNewQuestionEvent;
import la.xinghui.hailuo.entity.model.LectureDetailView;
import la.xinghui.hailuo.entity.ui.lecture.LecturePptData;
import la.xinghui.hailuo.message.YJMessageAgent;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.lecture.comment_room.LectureQADetailActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllLectureTransientMsgActivity extends BaseActivity implements ModuleProxy {


    @BindView(R.id.comment_data_list_view)
    RecyclerView commmentDataListView;
    @BindView(R.id.question_ptr_frame) PtrClassicFrameLayout questionPtrFrame;
    @BindView(R.id.loading_layout) LoadingLayout loadingLayout;
    @BindView(R.id.danmuSwitcherView) ImageView danmuSwitcherView;
    @BindView(R.id.instMsgBtn) RoundFrameLayout instMsgBtn;
    private LiveBottomInputDialog inputDialog;
    @BindView(R.id.llLeaveMessage) View llLeaveMessage;
    @BindView(R.id.new_msg_tips_view) View newMsgTipsView;
    @BindView(R.id.header_layout) HeaderLayout headerLayout;
    @BindView(R.id.postQuestionBtn) TextView postQuestionBtn;

    /**
     * Set from the intent in initData and passed to the adapter; when true, the danmu button only
     * shows a toast instead of opening the input dialog.
     */
    private boolean isLectureEnd = false;
    private String lectureId;
    private AVIMConversation conversation;
    private YJMessageAgent messageAgent;
    private LectureTransientMsgModel messageModel;
    private AllLectureInstantMsgItemAdapter instMsgAdapter;

    private RecyclerAdapterWithHF wrapAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Refreshed on every onScrolled call with the last completely visible position; the idle-state
     * check compares it with the last item index to decide autoScroll.
     */
    private int lastVisiblePos;
    private int firstVisiblePos;
    /**
     * When true, incoming messages from other users scroll the list to the bottom; when false, the
     * new-message tip is shown instead. It starts true and is recomputed whenever scrolling stops.
     */
    private boolean autoScroll = true;
    /**
     * Reply target for the next comment: -1 means no question reply. sendComment reads these three
     * fields to build reply attributes, and onInputDismissed resets them.
     */
    private int replyQuestionIndex = -1;
    private String replyUserName = null;
    private String replyUserId = null;
    private List<SimpleUserView> speakers;
    private String convId;
    private boolean isHost;
    /**
     * Becomes true only when checkImStatus reports backup; from then on onEvent ignores events
     * that are not long-polling messages.
     */
    private boolean yjBackupSynced;


    /**
     * Both launchers put the lecture under its own extra key; initData checks LECTURE_DETAIL first
     * and otherwise reads LECTURE_PPT_DATA.
     */
    public static void startWithLectureDetail(Context context, LectureDetailView lectureDetailView, String instantMsgId) {
        Intent intent = new Intent(context, AllLectureTransientMsgActivity.class);
        intent.putExtra("LECTURE_DETAIL", lectureDetailView);
        intent.putExtra("MSG_ID", instantMsgId);
        context.startActivity(intent);
    }

    public static void startWithPptData(Context context, LecturePptData pptData, String instantMsgId) {
        Intent intent = new Intent(context, AllLectureTransientMsgActivity.class);
        intent.putExtra("LECTURE_PPT_DATA", pptData);
        intent.putExtra("MSG_ID", instantMsgId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so any reading of it during the base class's onCreate
        // already sees false.
        autoBindService = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_transient_msg);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // The order matters: initViews needs lectureId, isHost and isLectureEnd from initData, and
        // bindListeners needs the inputDialog that initViews creates, so swapping them would hit a
        // null dialog.
        initData();
        initViews();
        bindListeners();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the EventBus subscriber registered in onCreate, so onEvent stops receiving
        // messages after the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void bindListeners(){
        inputDialog.setSendMessageListener(this);
        inputDialog.setOnDismissListener(dialog->{
            onInputDismissed(dialog);
        });
        instMsgBtn.setOnClickListener(view->{
            onDanmuBtnClick(view);
        });
        postQuestionBtn.setOnClickListener(view->{
            onQuestionBtnClick(view);
        });

        // Tracks whether the user sits at the bottom. For example, with 30 items, stopping with
        // position 29 fully visible turns autoScroll on and hides the tip; stopping anywhere else
        // turns it off.
        commmentDataListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // An empty list skips the check, so autoScroll keeps its previous value until
                // there are items.
                if (recyclerView.getLayoutManager().getItemCount() > 0) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (lastVisiblePos == recyclerView.getLayoutManager().getItemCount() - 1) {
                            autoScroll = true;
                            newMsgTipsView.setVisibility(View.GONE);
                        } else {
                            autoScroll = false;
                        }
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only completely visible positions count, so a last row that is partly cut off
                // does not count as being at the bottom.
                lastVisiblePos = ((LinearLayoutManager) commmentDataListView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                firstVisiblePos = ((LinearLayoutManager) commmentDataListView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            }
        });
        // Tapping the list jumps to the newest message and hides the new-message tip.
        commmentDataListView.setOnClickListener(view->{
            onCommentListClick(view);
        });
    }

    private void checkImStatus() {
        // Asks the message service whether backup is active, on io with the result on the main
        // thread. Failures are dropped, which leaves yjBackupSynced false and the agent's YJ flag
        // untouched.
        addDisposable(RestClient.getInstance().getMessageService()
                .checkLeanCloudStatus()
                .compose(RxUtils.io_main())
                .subscribe(response -> onImStatusLoaded(response), throwable -> {
                }));
    }

    /**
     * Fills the lecture id, conversation id, host flag and end flag from whichever extra is
     * present, then creates the message agent on that conversation. Only the LECTURE_DETAIL path
     * sets speakers, which sendComment and addLocalQuestion pass along when they build messages.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            LectureDetailView lectureDetailView = intent.getParcelableExtra("LECTURE_DETAIL");
            String msgId = (String) (Object) intent.getParcelableExtra("MSG_ID");
            if (lectureDetailView != null) {
                this.lectureId = lectureDetailView.lectureId;
                this.convId = lectureDetailView.convId;
                boolean isHostOrSpeaker = lectureDetailView.isHostOrSpeaker();
                this.isHost = lectureDetailView.isHost();
                this.speakers = lectureDetailView.speakers;
                this.isLectureEnd = lectureDetailView.isLectureEnd();
                // The conversation is looked up by id in ChatManager; onEvent later matches
                // incoming events against convId, not against this object.
                conversation = ChatManager.getInstance().getConversation(convId);

            } else {
                LecturePptData pptData = intent.getParcelableExtra("LECTURE_PPT_DATA");
                this.lectureId = pptData.lectureId;
                this.convId = pptData.convId;
                boolean isHostOrSpeaker = pptData.isHostOrSpeaker;
                this.isHost = pptData.isHost;
                this.isLectureEnd = pptData.isLectureEnd;
                conversation = ChatManager.getInstance().getConversation(convId);
            }
            messageAgent = new YJMessageAgent(conversation);
            // Started after messageAgent exists, because onImStatusLoaded only flips the YJ flag
            // when the agent is non-null.
            checkImStatus();
        }

    }

    private void initViews() {
        headerLayout.setTitle("所有弹幕");
        headerLayout.showBackButton();
        loadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                onRetry();
            }
        });

        // The adapter receives isHost and isLectureEnd at construction, so initData must have run
        // first.
        instMsgAdapter = new AllLectureInstantMsgItemAdapter(context, new ArrayList<>(), isHost, isLectureEnd);
        instMsgAdapter.setActionListener(new MessageActionCallback<AVIMLectureInstantMessage>() {

            @Override
            public void onDelete(AVIMLectureInstantMessage item) {
                deleteInstMsg(item.getMessageId());
            }

            @Override
            public void onReply(AVIMLectureInstantMessage item) {
                // Replying needs a verified user or gold level or above; anyone else sees the
                // verify tip with the reply action label.
                if (AppHelper.isUserVerified(context) || AppHelper.isGoldOrAbove(context)) {
                    onReplyRequested(item);
                } else {
                    AppHelper.showVerifyTipsWithMessage(context, "回复", context.getString(R.string.verify_tip_lecture_inst_msg));
                }
            }

            @Override
            public void onView(AVIMLectureInstantMessage item) {
                String questionId = item.getLectureQuesionId();
                if (!TextUtils.isEmpty(questionId)) {
                    LectureQADetailActivity.launchByQaId(context, questionId);
                }
            }
        });
        // The adapter is wrapped for header and footer support, and the wrapper is what the
        // RecyclerView shows.
        wrapAdapter = new RecyclerAdapterWithHF(instMsgAdapter);
        messageModel = new LectureTransientMsgModel(context, lectureId, 20);
        inputDialog = new LiveBottomInputDialog(context, 1);
        commmentDataListView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .colorResId(R.color.bg_divider)
                .sizeResId(R.dimen.divider_size)
                .build());
        layoutManager = new LinearLayoutManager(context);
        commmentDataListView.setHasFixedSize(true);
        commmentDataListView.setLayoutManager(layoutManager);
        commmentDataListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        commmentDataListView.setAdapter(wrapAdapter);
        //--------------comment refresh--------------
        questionPtrFrame.setHeaderView(new MessagePtrHeader(context));
        questionPtrFrame.disableWhenHorizontalMove(true);
        questionPtrFrame.setLoadMoreEnable(false);
        // Load-more is disabled, so only pull-down fetches pages, and each pull loads the next
        // older page through loadMessages.
        questionPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadMessages();
            }
        });
        newMsgTipsView.setOnClickListener(view->{
            onNewMsgTipsClick(view);
        });
        // Starts the first load as soon as the views exist.
        onRetry();
    }

    /**
     * When the server reports backup, messages sent through the agent also go to YJ. sendComment
     * passes that flag on to the local event, and onEvent starts skipping non-long-polling events.
     */
    private void onImStatusLoaded(MessageService.GetStatusResponse response) throws Exception {
        if (response.backup) {
            if (messageAgent != null){
                yjBackupSynced = true;
                messageAgent.isSendToYj = true;
            }
        }
    }

    /**
     * Any dismissal, whether after a send, after a failure or by the user, drops the reply target
     * so the next message is not sent as a reply.
     */
    private void onInputDismissed(DialogInterface dialog) {
        replyQuestionIndex = -1;
        replyUserName = null;
        replyUserId = null;
    }

    /**
     * Opens the dialog in type 1 after reset, but only while the lecture is live and the user is
     * verified or gold or above.
     */
    private void onDanmuBtnClick(View v) {
        if (isLectureEnd) {
            ToastUtils.showToast(context, "课堂直播已结束，不能再发送弹幕啦~~");
        } else {
            if (AppHelper.isUserVerified(context) || AppHelper.isGoldOrAbove(context)) {
                inputDialog.setType(1);
                inputDialog.reset();
                if (!inputDialog.isShowing()) {
                    inputDialog.show();
                }
            } else {
                AppHelper.showVerifyTipsWithMessage(context, "发弹幕", context.getString(R.string.verify_tip_lecture_inst_msg));
            }
        }
    }

    /**
     * Opens the dialog in type 0 without resetting it; unlike the danmu button, it does not check
     * whether the lecture has ended.
     */
    private void onQuestionBtnClick(View view){
        if (AppHelper.isUserVerified(context) || AppHelper.isGoldOrAbove(context)) {
            inputDialog.setType(0);
            if (!inputDialog.isShowing()) {
                inputDialog.show();
            }
        } else {
            AppHelper.showVerifyTipsWithMessage(context, "提问", context.getString(R.string.verify_tip_lecture_inst_msg));
        }

    }

    private void onCommentListClick(View v) {
        scrollToBottom();
        newMsgTipsView.setVisibility(View.GONE);
    }

    private void onNewMsgTipsClick(View v) {
        scrollToBottom();
        v.setVisibility(View.GONE);
    }

    /**
     * Success handler for postQuestion: it closes the progress dialog and input, broadcasts the
     * new question as a transient message, shows a toast, then notifies the optional callback.
     */
    private void onQuestionAdded(final String content, BaseLectureFragment.QuestionCallback callback,
                                       LectureService.AddQuestionResponse resp) throws Exception {
        hideProgress();
        if (inputDialog.isShowing()) {
            inputDialog.dismiss();
        }
        addLocalQuestion(resp, content);
        ToastUtils.showToast(context, context.getString(R.string.msg_sent));
        if (null != callback) {
            callback.onQuestionAdded(resp);
        }
    }

    /**
     * Sets the reply target from the tapped message. A question reply stores its index and author
     * id, a comment reply stores the author's name and id, and any other category does nothing.
     */
    private void onReplyRequested(AVIMLectureInstantMessage item) {
        int type = item.getCategory();
        switch (type) {
            case AVIMLectureInstantMessage.CATEGORY_NEW_QUESTION: {
                AVIMLectureInstantMessage.LectureQuesion question = item.getLectureQuestion();
                replyQuestionIndex = question.index;
                replyUserId = item.getFrom();
                inputDialog.setType(1);
                inputDialog.setReplyQuestion(question.index, question.content);
                if (!inputDialog.isShowing()) {
                    inputDialog.show();
                }
                break;
            }

            case AVIMLectureInstantMessage.CATEGORY_NEW_COMMENT: {
                String instantMsgContent = item.getCommentContent();
                replyUserName = item.getFromUserName();
                replyUserId = item.getFrom();
                inputDialog.setType(1);
                inputDialog.setReplyCommment(replyUserName, instantMsgContent);
                if (!inputDialog.isShowing()) {
                    inputDialog.show();
                }
                break;
            }
            default: {
                break;
            }
        }

    }

    /**
     * Only the five listed categories are shown; any other category is dropped without changing
     * the list.
     */
    private void handleInstantMessage(AVIMLectureInstantMessage message) {
        int category = message.getCategory();
        switch (category) {
            case AVIMLectureInstantMessage.CATEGORY_LIKE:
            case AVIMLectureInstantMessage.CATEGORY_NEW_QUESTION:
            case AVIMLectureInstantMessage.CATEGORY_NEW_COMMENT:
            case AVIMLectureInstantMessage.CATEGORY_VOTE:
            case AVIMLectureInstantMessage.CATEGORY_CLICK_VOTE: {
                if (instMsgAdapter != null) {
                    instMsgAdapter.addMessage(message);
                }
                showNewMessage(message);
                // If the list was in the status set for an empty first page, the first live
                // message switches it to the status used after data has loaded.
                if (loadingLayout.getStatus() == 1) {
                    loadingLayout.setStatus(0);
                }
                break;
            }
            default: {
                break;
            }
        }

    }

    /**
     * Paging depends on messageModel.ts: 0 means nothing has loaded yet, so this call is the first
     * page.
     */
    private void loadMessages() {
        final boolean firstPage = messageModel.ts == 0;
        messageModel.retrieveMsg(new RequestInf<List<AVIMLectureInstantMessage>>() {
            @Override
            public void loadSuccess(List<AVIMLectureInstantMessage> data) {
                questionPtrFrame.refreshComplete();
                // An empty first page shows status 1 and leaves the adapter untouched; an empty
                // later page prepends nothing.
                if (firstPage && data.isEmpty()) {
                    loadingLayout.setStatus(1);
                } else {
                    if (firstPage) {
                        instMsgAdapter.setData(data);
                        scrollToBottom();
                        loadingLayout.setStatus(0);
                    } else {
                        // Older messages go at the top. Scrolling to data.size() keeps the user's
                        // view in place: after 20 older items are prepended, the previously first
                        // item sits at position 20.
                        instMsgAdapter.addAll(0, data);
                        layoutManager.scrollToPositionWithOffset(data.size(), 0);
                    }
                }
            }

            @Override
            public void addDispose(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void loadFailed(Throwable e) {
                questionPtrFrame.refreshComplete();
                // Failures on later pages only end the refresh; the list already on screen stays.
                if (firstPage) {
                    loadingLayout.setStatus(2);
                }
            }
        });
    }

    private void scrollToBottom() {
        // Does nothing on an empty adapter, which avoids scrolling to position -1.
        if (instMsgAdapter.getItemCount() > 0) {
            layoutManager.scrollToPositionWithOffset(instMsgAdapter.getItemCount() - 1, 0);
        }
    }


    /**
     * Builds the comment's reply attributes from the current reply target. A question reply (index
     * not -1) wins over a name reply, and with neither set, attr stays null.
     */
    private void sendComment(final String content) {
        Map<String, Object> attr = null;
        if (-1 != replyQuestionIndex) {
            attr = new HashMap<>();
            attr.put("replyQuestionIndex", replyQuestionIndex);
            attr.put("replyUserId", replyUserId);
        } else if (!TextUtils.isEmpty(replyUserName)) {
            attr = new HashMap<>();
            attr.put("replyUserName", replyUserName);
            attr.put("replyUserId", replyUserId);
        }
        final AVIMLectureInstantMessage comment = AVIMLectureInstantMessage.createComment(lectureId, content, attr, speakers);
        // On success a local event with the YJ flag is posted and the dialog closes, which clears
        // the reply target. On error the dialog also closes and a toast appears, so a failed reply
        // target is not kept.
        messageAgent.sendTransientMessage(comment, new MessageAgent.SendCallback() {
            @Override
            public void onStart(AVIMTypedMessage msg) {
            }

            @Override
            public void onSuccess(AVIMTypedMessage msg) {
                // The sent comment is passed to the local event.
                MessageHelper.sendLocalMsgEvent(comment, conversation, -1, messageAgent.isSendToYj);
                if (inputDialog.isShowing()) {
                    inputDialog.dismiss();
                }
            }

            @Override
            public void onError(AVIMTypedMessage msg, Exception e) {
                if (inputDialog.isShowing()) {
                    inputDialog.dismiss();
                }
                ToastUtils.showToast(context, "发表留言失败~");
            }
        });
    }

    /**
     * Turns the server's response into a new-question transient message so others in the
     * conversation see it. It uses the id, like count, ts and index from resp.detail together with
     * the typed content.
     */
    private void addLocalQuestion(LectureService.AddQuestionResponse resp, String content) {
        AVIMLectureInstantMessage.LectureQuesion question = new AVIMLectureInstantMessage.LectureQuesion();
        question.content = content;
        question.questionId = resp.detail.questionId;
        question.lectureId = lectureId;
        question.likeNum = resp.detail.likeNum;
        question.ts = resp.detail.ts;
        question.index = resp.detail.index;
        AVIMLectureInstantMessage message = AVIMLectureInstantMessage.createNewQuestion(lectureId, question, speakers);
        messageAgent.sendTransientMessage(message, new MessageAgent.DefaultSendCallback() {
            @Override
            public void onSuccess(AVIMTypedMessage msg) {
                // The local event is posted only after the transient send succeeds; a failed send
                // adds nothing locally.
                MessageHelper.sendEvent(msg, conversation, -1);
            }
        });
    }


    /**
     * The sender's own messages always scroll to the bottom; others do so only when autoScroll is
     * on. Otherwise the tip view is shown and hidden by AnimUtils, and its disposable is tracked
     * with the activity's others.
     */
    public void showNewMessage(AVIMLectureInstantMessage message) {
        if (message.getFrom() != null && AppHelper.isCurrentUser(context, message.getFrom())) {
            scrollToBottom();
        } else {
            if (autoScroll) {
                scrollToBottom();
            } else {
                Disposable disposable = AnimUtils.showBottomViewAndDismiss(newMsgTipsView, 5);
                disposables.add(disposable);
            }
        }
    }

    @Override
    protected void onRetry() {
        // Used for the first load and for reloads from the loading layout. It sets status 4 before
        // fetching, and loadMessages then sets 0, 1 or 2 from the result.
        loadingLayout.setStatus(4);
        loadMessages();
    }

    /**
     * Posts the question to the lecture service behind a progress dialog. Success goes to
     * onQuestionAdded, while errors only close the progress and leave the dialog open.
     */
    protected void postQuestion(final String content, final BaseLectureFragment.QuestionCallback callback) {
        LectureService.AddQuestionForm form = new LectureService.AddQuestionForm();
        form.lectureId = lectureId;
        form.content = content;
        showProgressDialogWithText("");
        disposables.add(RestClient.getInstance().getLectureService()
                .addComment(form)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(response -> onQuestionAdded(content, callback, response), new ErrorAction(context) {
                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                    }
                }));
    }

    /**
     * The row leaves the adapter only after the server confirms the removal, and a
     * DeleteInstantMsgSucEvent is then posted for other screens. On failure the progress closes
     * and the list is unchanged.
     */
    public void deleteInstMsg(String messageId){
        showLoadingDialog();
        messageModel.removeInstMsg(messageId,  new RequestInf<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody data) {
                hideProgress();
                if (instMsgAdapter != null) {
                    instMsgAdapter.removeMessage(messageId);

                }
                EventBus.getDefault().post(new DeleteInstantMsgSucEvent());
            }

            @Override
            public void addDispose(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void loadFailed(Throwable e) {
                hideProgress();
            }
        });
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImTypeMessageEvent event) {
        // With the YJ backup channel active, only long-polling messages are handled here
        if (!event.longPollingMsg && yjBackupSynced) {
            return;
        }
        // Events from other conversations are ignored, and only lecture instant messages are
        // handled.
        if (convId.equals(event.conversation.getConversationId())) {
            AVIMTypedMessage msg = event.message;
            if (msg instanceof AVIMLectureInstantMessage) {
                AVIMLectureInstantMessage instantMessage = (AVIMLectureInstantMessage) msg;
                handleInstantMessage(instantMessage);
            }
        }
    }

    @Override
    public void selectImageFromLocal() {

    }

    @Override
    public void selectImageFromCamera() {

    }

    /**
     * Dialog callback: which == 1 posts the text as a question and then broadcasts a
     * PostNewQuestionEvent; any other value sends it as a comment with the current reply target.
     */
    @Override
    public void sendTextMsg(String content, int which) {
        if (which == 1) {

            postQuestion(content, new BaseLectureFragment.QuestionCallback() {
                @Override
                public void onQuestionAdded(LectureService.AddQuestionResponse response) {
                    EventBus.getDefault().post(new PostNewQuestionEvent(response));
                }
            });

        } else {
            sendComment(content);
        }
    }

    @Override
    public void sendAudioMsg(String audioPath, int duration) {

    }

    @Override
    public void checkRecordPermission(PermissionHelper.PermissionCallback callback) {

    }

    @Override
    public void onInputPanelExpand() {

    }
}
