/*
 * Shows every instant message of one live session in a scrolling list and lets the user send,
 * reply to and delete them. Older messages arrive through transientMsgModel: the first load fills
 * the list, and each pull-down puts earlier ones at the top. New messages for the same
 * conversation arrive through EventBus and are added at the bottom. The list then follows them
 * only while the user is at the bottom or sent the message; otherwise a tip view appears. Reply
 * targets are kept in three fields that sendComment reads and that closing the input dialog
 * clears.
 */
package la.xinghui.hailuo.ui.live;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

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
import com.avoscloud.leanchatlib.leancloud.AVIMLiveInstantMessage;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.AnimUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.MessagePtrHeader;
import com.avoscloud.leanchatlib.view.roundview.RoundFrameLayout;
import com.avoscloud.leanchatlib.widget.LiveBottomInputDialog;

import com.obleto.permission.PermissionHelper.PermissionCallback;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.LiveVideoTransientMsgModel;
import la.xinghui.hailuo.entity.event.DeleteInstantMsgSucEvent;
import la.xinghui.hailuo.entity.event.PostNewQuestionEvent;
import la.xinghui.hailuo.entity.ui.lecture.LiveDetailView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.lecture.BaseLectureFragment;
import la.xinghui.hailuo.ui.lecture.MessageActionCallback;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.dialog.LiveAnswerQuestionDialog;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ModuleProxy because the activity itself is passed to
 * inputDialog.setSendMessageListener, so text typed in the dialog comes back through sendTextMsg.
 */
public class AllLiveTransientMsgActivity extends BaseActivity implements ModuleProxy {
    /**
     * These view fields are null until ButterKnife.bind runs in onCreate, so no method may touch
     * them before that.
     */
    @BindView(R.id.comment_data_list) RecyclerView commmentDataListView;;
    @BindView(R.id.question_ptr_frame)
    PtrClassicFrameLayout questionPtrFrame;
    @BindView(R.id.loading_layout) LoadingLayout loadingLayout;
    @BindView(R.id.danmu_switcher) ImageView danmuSwitcherView;
    @BindView(R.id.inst_msg_btn) RoundFrameLayout instMsgBtn;
    @BindView(R.id.ll_leave_message) FrameLayout llLeaveMessage;
    @BindView(R.id.new_msg_tips) View newMsgTipsView;
    @BindView(R.id.head_layout) HeaderLayout headerLayout;

    private LiveDetailView liveDetail;
    private LiveVideoTransientMsgModel transientMsgModel;
    private LinearLayoutManager layoutManager;
    private AllLiveInstantMsgItemAdapter adapter;
    private RecyclerAdapterWithHF adapterWithHeaderFooter;
    private LiveBottomInputDialog inputDialog;
    /**
     * Copied from liveDetail in initIntentData. While true, the send button only shows a toast.
     */
    private boolean liveEnded = false;
    /**
     * Starts true so that the first live messages scroll into view. After that it changes only
     * when a scroll comes to rest.
     */
    private boolean atBottom = true;
    private AVIMConversation conversation;
    private String liveId;
    private String convId;
    private String msgId;
    private List<SimpleUserView> speakers;
    private MessageAgent messageAgent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        autoBindService = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_live_inst_msg);
        // The order matters. initIntentData must run before initViews, because initViews builds
        // the model with convId and the adapter with liveDetail. initViews must run before
        // setListeners, because inputDialog is created there and setListeners calls methods on it.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initIntentData();
        initViews();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate, so events stop reaching this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void setListeners() {
        inputDialog.setSendMessageListener(this);
        inputDialog.setOnDismissListener(di -> onInputDialogDismiss(di));
        instMsgBtn.setOnClickListener(view -> onInstMsgBtnClick(view));
        // onScrolled records the completely visible positions, and onScrollStateChanged reads them
        // once scrolling stops. For example, with 30 rows and row 29 fully visible, atBottom
        // becomes true and the tip is hidden. If the last fully visible row is 25, atBottom
        // becomes false, so later messages show the tip instead of jumping.
        commmentDataListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When the list is empty, atBottom keeps its previous value.
                if (recyclerView.getLayoutManager().getItemCount() > 0) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (lastVisiblePosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                            atBottom = true;
                            newMsgTipsView.setVisibility(View.GONE);
                        } else {
                            atBottom = false;
                        }
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only completely visible rows count, so a last row that is partly cut off does
                // not count as being at the bottom.
                lastVisiblePosition = ((LinearLayoutManager) commmentDataListView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                firstVisiblePosition = ((LinearLayoutManager) commmentDataListView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            }
        });
        commmentDataListView.setOnClickListener(view -> onCommentListClick(view));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImTypeMessageEvent messageEvent) {
        // Keeps only events whose conversation id equals this live's convId and whose message is
        // an AVIMLiveInstantMessage. Everything else is dropped.
        if (messageEvent != null && convId.equals(messageEvent.conversation.getConversationId())) {
            AVIMTypedMessage typedMessage = messageEvent.message;
            if (typedMessage instanceof AVIMLiveInstantMessage) {
                AVIMLiveInstantMessage liveInstantMessage = (AVIMLiveInstantMessage) typedMessage;
                dispatchMessage(liveInstantMessage);

            }
        }
    }


    /**
     * The three handled categories all end in adapter.addMessage followed by onNewMessage. Any
     * other category is ignored: it is not added and causes no scroll.
     */
    private void dispatchMessage(AVIMLiveInstantMessage message) {
        switch (message.getCategory()) {
            // comment
            case AVIMLiveInstantMessage.CATEGORY_NEW_COMMENT:
                addCommentMessage(message);
                onNewMessage(message);
                break;
            // danmu
            case AVIMLiveInstantMessage.CATEGORY_LIKE:
                addDanmuMessage(message);
                onNewMessage(message);
                break;
            // question
            case AVIMLiveInstantMessage.CATEGORY_NEW_QUESTION:
                addQuestionMessage(message);
                onNewMessage(message);
                break;
        }
    }

    /**
     * A message from the current user always scrolls to the end. Someone else's message scrolls
     * only if atBottom is set. Otherwise the tip is shown through AnimUtils with the argument 5,
     * and the returned Disposable is kept in disposables with the other subscriptions.
     */
    public void onNewMessage(AVIMLiveInstantMessage liveMessage) {
        if (liveMessage.getFrom() != null && AppHelper.isCurrentUser(context, liveMessage.getFrom())) {
            scrollToLatest();
        } else if (atBottom) {
            scrollToLatest();
        } else {
            Disposable disposable = AnimUtils.showBottomViewAndDismiss(newMsgTipsView, 5);
            disposables.add(disposable);
        }
    }

    /**
     * If the intent has no LIVE_DETAIL, then liveId, convId, conversation, messageAgent and
     * speakers all stay null. The conversation is looked up in ChatManager by convId. The speakers
     * list goes to messageAgent and is later passed to createComment as well.
     */
    private void initIntentData() {
        if (getIntent() != null) {
            liveDetail = getIntent().getParcelableExtra("LIVE_DETAIL");
             msgId = getIntent().getStringExtra("MSG_ID");
            if (liveDetail != null) {
                liveId = liveDetail.liveId;
                convId = liveDetail.convId;
                liveDetail.isHostOrSpeaker();
                liveEnded = liveDetail.isLiveEnd();
                conversation = ChatManager.getInstance().getConversation(convId);
                messageAgent = new MessageAgent(conversation);
                speakers = liveDetail.speakers();
                messageAgent.setSpeakers(speakers);
            }
        }
    }

    /**
     * Builds the adapter chain (item adapter wrapped in RecyclerAdapterWithHF), the message model,
     * the input dialog and the pull-to-refresh frame. It finishes with onRetry, which starts the
     * first load.
     */
    private void initViews() {
        headerLayout.setTitle("所有弹幕");
        headerLayout.showBackButton();
        loadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View view) {
                onRetry();
            }
        });

        adapter = new AllLiveInstantMsgItemAdapter(context, new ArrayList<>(), liveDetail);
        // onReply lets only users who are verified, or gold or above, open a reply. Others see the
        // verify tips instead.
        adapter.setQuestionListener(new MessageActionCallback<AVIMLiveInstantMessage>() {
            @Override
            public void onDelete(AVIMLiveInstantMessage item) {
                deleteInstMessage(item.getMessageId());
            }

            @Override
            public void onView(AVIMLiveInstantMessage avimLiveInstantMessage) {
            }

            @Override
            public void onReply(AVIMLiveInstantMessage question) {
                if (AppHelper.isUserVerified(context) || AppHelper.isGoldOrAbove(context)) {
                    replyToMessage(question);
                } else {
                    AppHelper.showVerifyTipsWithMessage(context,"回复",context.getString(R.string.unverify_user_tips));
                }
            }
        });
        adapterWithHeaderFooter = new RecyclerAdapterWithHF(adapter);
        transientMsgModel = new LiveVideoTransientMsgModel(context,convId,20);
        inputDialog = new LiveBottomInputDialog(context, 1);


        commmentDataListView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(context)
                        .colorResId(R.color.live_comment_divider_color)
                        .sizeResId(R.dimen.default_divider_size)
                        .build());
        layoutManager = new LinearLayoutManager(context);
        commmentDataListView.setHasFixedSize(true);
        commmentDataListView.setLayoutManager(layoutManager);
        commmentDataListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        commmentDataListView.setAdapter(adapterWithHeaderFooter);
        questionPtrFrame.setHeaderView(new MessagePtrHeader(context));
        questionPtrFrame.disableWhenHorizontalMove(true);
        // Load-more is turned off. The only extra fetch is the pull-down handler below, whose
        // results loadMessages puts above the current rows.
        questionPtrFrame.setLoadMoreEnable(false);
        questionPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadMessages();
            }
        });
        newMsgTipsView.setOnClickListener(v -> onNewMsgTipsClick(v));
        onRetry();
    }

    /**
     * Clears every reply target whenever the dialog closes, so the next message is sent as a plain
     * comment. Both outcomes of sendComment dismiss the dialog, so this runs after each send.
     */
    private void onInputDialogDismiss(DialogInterface dialog) {
        replyQuestionIndex = -1;
        replyUserName = null;
        replyUserId = null;
    }

    /**
     * Sending is blocked once the live has ended, and then for users who are neither verified nor
     * gold or above. Otherwise the dialog is reset and shown, unless it is already open.
     */
    private void onInstMsgBtnClick(View v) {
        if (liveEnded) {
            ToastUtils.showToast(context, "课堂直播已结束，不能再发送弹幕啦~~");
        } else {
            if (AppHelper.isUserVerified(context) || AppHelper.isGoldOrAbove(context)) {
                inputDialog.setType(1);
                inputDialog.reset();
                if (!inputDialog.isShowing()) {
                    inputDialog.show();
                }
            } else {
                AppHelper.showVerifyTipsWithMessage(context,"发弹幕",context.getString(R.string.unverify_user_tips));
            }

        }
    }

    /**
     * Tapping the list or the tip jumps to the newest row and hides the tip.
     */
    private void onCommentListClick(View v) {
        scrollToLatest();
        newMsgTipsView.setVisibility(View.GONE);
    }

    private void onNewMsgTipsClick(View v) {
        scrollToLatest();
        v.setVisibility(View.GONE);
    }

    /**
     * Records the question index and the asker's id but leaves replyUserName null.
     * replyQuestionIndex is not -1, so sendComment will take its question branch.
     */
    private void onQuestionAnswerClick(LiveAnswerQuestionDialog questionDialog, AVIMLiveInstantMessage.LiveQuesion liveQuesion, AVIMLiveInstantMessage liveMessage, View v) {
        questionDialog.dismiss();
        replyQuestionIndex = liveQuesion.index;
        replyUserId = liveMessage.getFrom();
        inputDialog.setType(1);
        inputDialog.setReplyQuestion(liveQuesion.index, liveQuesion.content);
        if (!inputDialog.isShowing()) {
            inputDialog.show();
        }
    }

    private int lastVisiblePosition;
    private int firstVisiblePosition;

    private void addCommentMessage(AVIMLiveInstantMessage liveMessage) {
        adapter.addMessage(liveMessage);
    }

    private void addDanmuMessage(AVIMLiveInstantMessage liveMessage) {
        adapter.addMessage(liveMessage);
    }

    private void addQuestionMessage(AVIMLiveInstantMessage liveMessage) {
        adapter.addMessage(liveMessage);
    }

    /**
     * A replyQuestionIndex of -1 means the reply is not to a question. A question reply takes
     * precedence over replyUserName in sendComment.
     */
    private int replyQuestionIndex = -1;
    private String replyUserName = null;
    private String replyUserId = null;

    /**
     * Replying to a comment sets the name and id and opens the input dialog filled with that
     * comment. Replying to a question first shows a confirm dialog: its primary button goes on to
     * onQuestionAnswerClick, and its secondary button just closes it. Other categories do nothing.
     */
    private void replyToMessage(AVIMLiveInstantMessage liveMessage) {
        switch (liveMessage.getCategory()) {
            // comment
            case AVIMLiveInstantMessage.CATEGORY_NEW_COMMENT:
                String comment = liveMessage.getCommentContent();
                replyUserName = liveMessage.getFromUserName();
                replyUserId = liveMessage.getFrom();
                inputDialog.setType(1);
                inputDialog.setReplyCommment(replyUserName, comment);
                if (!inputDialog.isShowing()) {
                    inputDialog.show();
                }
                break;
            // question
            case AVIMLiveInstantMessage.CATEGORY_NEW_QUESTION:
                AVIMLiveInstantMessage.LiveQuesion liveQuesion = liveMessage.getLiveQuestion();
                LiveAnswerQuestionDialog questionDialog = new LiveAnswerQuestionDialog(context,liveQuesion.content);
                questionDialog.setPrimaryListener(v -> onQuestionAnswerClick(questionDialog,liveQuesion,liveMessage,v));
                questionDialog.setSecondaryListener(v->questionDialog.dismiss());
                questionDialog.show();
                break;

        }
    }

    private void loadMessages() {
        // Read before the request is sent, so the callbacks act on whether this call started at ts
        // 0.
        boolean firstLoad = transientMsgModel.ts == 0;
        transientMsgModel.retrieveMsg(new RequestInf<List<AVIMLiveInstantMessage>>() {
            @Override
            public void loadSuccess(final List<AVIMLiveInstantMessage> list) {
                questionPtrFrame.refreshComplete();
                // Only the first load changes loadingLayout. A later pull that returns nothing
                // just ends the refresh.
                if (firstLoad && list.isEmpty()) {
                    // empty
                    loadingLayout.setStatus(1);
                } else {
                    if (firstLoad) {
                        adapter.setData(list);
                        scrollToLatest();
                        // success
                        loadingLayout.setStatus(0);
                    } else {
                        // Older messages go in at the top, and the view jumps by their count so
                        // the previously first row stays in sight. For example, if 15 older rows
                        // arrive, the list scrolls to position 15, which is the row that was at
                        // the top before.
                        adapter.addAll(0, list);
                        layoutManager.scrollToPositionWithOffset(list.size(), 0);
                    }
                }
            }

            @Override
            public void addDispose(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                questionPtrFrame.refreshComplete();
                // A failed later pull leaves the rows as they are and only stops the refresh
                // indicator.
                if (firstLoad) {
                    // error
                    loadingLayout.setStatus(2);
                }
            }
        });
    }

    /**
     * Scrolls so the last item is at the top of the viewport. With 12 items it scrolls to position
     * 11. The check keeps an empty list from being asked for position -1.
     */
    private void scrollToLatest() {
        if (adapter.getItemCount() > 0) {
            layoutManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, 0);
        }
    }
    private void sendComment(String content) {

        // mentionUser stays null when there is no reply target. A question reply sends
        // replyQuestionIndex and replyUserId. A comment reply sends replyUserName and replyUserId.
        Map<String, Object> mentionUser = null;
        if (replyQuestionIndex != -1) {
            mentionUser = new HashMap<>();
            mentionUser.put("replyQuestionIndex", replyQuestionIndex);
            mentionUser.put("replyUserId", replyUserId);
        } else if (!TextUtils.isEmpty(replyUserName)) {
            mentionUser = new HashMap<>();
            mentionUser.put("replyUserName", replyUserName);
            mentionUser.put("replyUserId", replyUserId);
        }

        AVIMLiveInstantMessage liveMessage = AVIMLiveInstantMessage.createComment(liveId, content, mentionUser, speakers);
        messageAgent.sendTransientMessage(liveMessage, new MessageAgent.SendCallback() {
            @Override
            public void onError(AVIMTypedMessage message, Exception exception) {
                if (inputDialog.isShowing()) {
                    inputDialog.dismiss();
                }
                ToastUtils.showToast(context, "发表留言失败~");
            }
            @Override
            public void onSuccess(AVIMTypedMessage message) {
                // Only a successful send is handed to MessageHelper.sendEvent together with the
                // conversation.
                MessageHelper.sendEvent(liveMessage,conversation,-1);
                if (inputDialog.isShowing()) {
                    inputDialog.dismiss();
                }
            }
            @Override
            public void onStart(AVIMTypedMessage message) {
            }
        });
    }
    @Override
    protected void onRetry() {
        loadingLayout.setStatus(4);
        loadMessages();
    }

    /**
     * The row is removed from the adapter only after the server call succeeds. After that, a
     * DeleteInstantMsgSucEvent is posted to all EventBus subscribers. On failure the progress
     * dialog closes and the list stays unchanged.
     */
    public void deleteInstMessage(String messageId) {
        showLoadingDialog();
        transientMsgModel.removeInstMsg(messageId, new RequestInf<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody result) {
                hideProgress();
                if(adapter != null) {
                    adapter.removeMessageById(messageId);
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

    @Override
    public void sendTextMsg(String content, int type) {
        // Type 1 goes to sendQuestion with a callback that posts a PostNewQuestionEvent. Every
        // other type goes to sendComment.
        if (type == 1) {
            sendQuestion(content, data -> EventBus.getDefault().post(new PostNewQuestionEvent(data)));
        } else {
            sendComment(content);
        }
    }

    @Override
    public void sendAudioMsg(String path, int second) {

    }

    @Override
    public void onInputPanelExpand() {

    }


    @Override
    public void selectImageFromCamera() {

    }

    @Override
    public void selectImageFromLocal() {

    }

    protected void sendQuestion(String content, BaseLectureFragment.QuestionCallback questionCallback) {

    }

    @Override
    public void checkRecordPermission(PermissionCallback callback) {

    }
}
