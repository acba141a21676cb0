/*
 * Lists the user's friends and shares the given item with one of them as chat messages. Tapping a
 * friend opens a share dialog, which calls sendMessages back with the messages it built.
 * sendMessages fetches the conversation id and user details together, stores a recent conversation
 * row if none exists, then queues each message on the conversation's task queue. prepareSending
 * and handleTaskResult write each message and its status to the local tables. pendingCount counts
 * successful results, and the screen finishes with a success toast once every message in the batch
 * has been sent.
 */
package la.xinghui.hailuo.ui.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.db.MessageTblManager;
import com.avoscloud.leanchatlib.entity.ErrorResponse;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.ExceptionHandler;
import com.avoscloud.leanchatlib.helper.MessageAgent;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.loadandretry.LoadingAndRetryLayout;
import com.avoscloud.leanchatlib.loadandretry.LoadingAndRetryManager;
import com.avoscloud.leanchatlib.loadandretry.OnLoadingAndRetryListener;
import com.avoscloud.leanchatlib.rxobject.UserConversation;
import com.avoscloud.leanchatlib.task.TaskQueue;
import com.avoscloud.leanchatlib.task.TaskResult;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.List;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.ContactApiModel;
import la.xinghui.hailuo.entity.SortFriend;
import la.xinghui.hailuo.entity.model.UserFriend;
import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.dialog.ShareToFriendDialog;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;
import la.xinghui.repository.entity.BookSource;
import la.xinghui.repository.entity.Chapter;
import la.xinghui.repository.repo.RecentConversationRepository;

/**
 * 分享给朋友
 * 内部会更改数据库修改最近会话
 */
public class ChooseFriendAndShareActivity extends BaseActivity implements ShareToFriendDialog.MessageSender,
        MessageAgent.TaskHandleCallback<AVIMTypedMessage> {
    /**
     * View fields are filled by ButterKnife.bind in onCreate and must not be used before it.
     */
    @BindView(2131362882)
    HeaderLayout headerLayout;

    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;
    @BindView(2131362404)
    RecyclerView recyclerView;

    /**
     * Created in initData; loadFriends uses it, so initData must run before the first load.
     */
    private ContactApiModel contactApiModel;
    private LoadingAndRetryManager listLoadingManager;
    private RecyclerAdapterWithHF recyclerAdapter;
    private ChooseContactAdapter contactAdapter;
    /**
     * Created lazily on the first contact tap and reused for later taps.
     */
    private ShareToFriendDialog shareDialog;
    private ShareConfigView.ShareConfigItem shareItem;
    private int shareType;
    /**
     * Messages in the current batch not yet confirmed sent. Only successes decrement it, so after
     * any failure it stays above zero and the screen stays open.
     */
    private int pendingCount = 0;
    private RecentConversationRepository conversationDao;
    private MessageTblManager messageTableManager;
    /**
     * Reused across batches and pointed at each new conversation.
     */
    private MessageAgent messageAgent;

    /**
     * Opens the screen for a result with request code 20; the extra keys must match those read in
     * initData.
     */
    public static void start(Activity activity, int shareType, ShareConfigView.ShareConfigItem shareItem) {
        Intent intent = new Intent(activity, ChooseFriendAndShareActivity.class);
        intent.putExtra("share_item_key", shareItem);
        intent.putExtra("share_type_key", shareType);
        activity.startActivityForResult(intent, 20);
    }

    private void initLoading() {
        // The loading, empty and retry states are drawn over the pull-to-refresh frame; its own
        // header is hidden and its back button closes the screen.
        listLoadingManager = LoadingAndRetryManager.generate(ptrFrame, new OnLoadingAndRetryListener() {
            @Override
            public void setRetryEvent(View retryView) {
                ChooseFriendAndShareActivity.this.setRetryEvent(retryView);
            }

            @Override
            public void showHeader(LoadingAndRetryLayout headerLayout) {
                super.showHeader(headerLayout);
                headerLayout.setOnBackBtnClickListener(view -> ChooseFriendAndShareActivity.this.finish());
                headerLayout.setShowHeader(false);
            }

        });
        // Must come after generate, because initContent calls onRetry, which uses listLoadingManager.
        initContent();
    }

    private void initData() {
        if (getIntent() != null) {
            // A missing type becomes -1, and a missing item leaves shareItem null; both go to the
            // dialog unchanged.
            shareType = getIntent().getIntExtra("share_type_key", -1);
            shareItem = (ShareConfigView.ShareConfigItem) getIntent().getSerializableExtra("share_item_key");
        }
        contactApiModel = new ContactApiModel(context);
        conversationDao = new RecentConversationRepository();
        messageTableManager = new MessageTblManager();
    }

    private void initHeader() {
        headerLayout.setTitle(2131820733);
        headerLayout.showBackButton();
    }

    private void initContent() {
        contactAdapter = new ChooseContactAdapter(this);
        recyclerAdapter = new RecyclerAdapterWithHF(contactAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The divider is inset 80dp on the left, past the avatar column.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .margin(PixelUtils.dp2px(80), 0)
                .colorResId(R.color.app_line_color2).build());
        recyclerView.setAdapter(recyclerAdapter);
        ptrFrame.setLoadMoreEnable(true);
        // The first load shows the loading state. Pull-to-refresh below reloads without it,
        // keeping the list visible.
        onRetry();
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadFriends();
            }
        });

        contactAdapter.setOnItemClickListener((adapter, holder, position) -> onContactClick(adapter, holder, position));
    }

    /**
     * Reached only through runOnUiThread, after the last pending message succeeds; it closes both
     * the dialog and the screen.
     */
    private void onSendSuccess() {
        hideProgress();
        shareDialog.dismiss();
        ToastUtils.showToast(context, "分享成功");
        finish();
    }

    /**
     * Only the progress is hidden; the dialog stays open so the user can try again.
     */
    private void onSendFailed() {
        hideProgress();
    }

    private void onContactClick(RecyclerView.Adapter<?> adapter, RecyclerView.ViewHolder holder, int position) {
        UserFriend friend = contactAdapter.getItem(position).getContact();
        if (shareDialog == null) {
            shareDialog = new ShareToFriendDialog(context, friend, shareType, shareItem);
        } else shareDialog.setUser(friend);
        shareDialog.setMessageListener(this);
        shareDialog.show();
    }

    @SuppressLint("CheckResult")
    @Override
    public void sendMessages(String toUserId, List<AVIMTypedMessage> msgs) {
        // The count is reset per batch. A batch that overlaps an earlier one that had a failure
        // starts counting again from this size.
        pendingCount = msgs.size();
        showProgressDialogWithText("发送中...");
        // zip emits once both the conversation id and the user detail have arrived, and fails if
        // either one fails. doOnNext stores the recent conversation before observeOn, so that
        // write is not moved to the main thread. Sending and error handling then run on the main
        // thread.
        disposables.add(Observable.zip(
                ChatManager.getInstance().getChatManagerAdapter().fetchConversationId(toUserId),
                ChatManager.getInstance().getChatManagerAdapter().fetchUserDetailByUserId(toUserId),
                (resp, info) -> new UserConversation(resp.convId, info))
                .doOnNext(userConv -> saveRecentConversation(toUserId, userConv))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .subscribe(userConv -> sendMessagesToConversation(msgs, userConv), e -> handleSendError(e)));
    }

    private void saveRecentConversation(String toUserId, UserConversation userConversation) throws Exception {
        BookSource friend = userConversation.userInfo;
        Chapter conv = conversationDao.selectByPrimaryKey(userConversation.convId);
        // An existing row for this conversation is left untouched. A new one starts with empty
        // last-message text and the current time.
        if (conv == null) {
            Chapter conversation = MessageHelper.buildRecentConv(toUserId, userConversation.convId, "", System.currentTimeMillis(), friend);
            conversationDao.insert(conversation);
        }
    }

    private void sendMessagesToConversation(List<AVIMTypedMessage> msgs, UserConversation userConversation) throws Exception {
        AVIMConversation conv = ChatManager.getInstance().getConversation(userConversation.convId);
        // The agent uses a task queue per conversation id, so messages to the same friend are
        // queued together.
        if (messageAgent == null) messageAgent = new MessageAgent(conv, TaskQueue.getTaskQueue(conv.getConversationId()));
        else messageAgent.setConversationAndTaskQueue(conv, TaskQueue.getTaskQueue(conv.getConversationId()));
        messageAgent.setTaskHandleCallback(this);
        for (AVIMTypedMessage msg : msgs) {
            // Each message is stamped with the resolved conversation id before sending, because
            // prepareSending and handleTaskResult look up rows by that id.
            msg.setConversationId(userConversation.convId);
            messageAgent.sendMsg(msg);
        }
    }

    private void handleSendError(Throwable e) throws Exception {
        hideProgress();
        ExceptionHandler.ResponeThrowable throwable = ExceptionHandler.handleException(e);
        // For a response error, the server message is shown only when the forbidden-error helper
        // returns true. Any error other than HTTP or response errors gets the generic fetch-failed
        // toast.
        switch (throwable.code) {
            case ExceptionHandler.ERROR.HTTP_ERROR:
                ToastUtils.showToast(context, "网络错误!");
                break;
            case ExceptionHandler.ERROR.RESPONSE_ERROR:
                ErrorResponse err = throwable.apiError;
                if (AppHelper.handleForbiddenError(context, err)) {
                    ToastUtils.showToast(context, err.msg);
                }
                break;
            default:
                ToastUtils.showToast(context, "获取会话失败!");
                break;
        }
    }

    private void loadFriends() {
        contactApiModel.loadFriends(new RequestInf<List<SortFriend>>() {
            @Override
            public void loadSuccess(List<SortFriend> object) {
                // The pull animation is ended on both success and failure.
                ptrFrame.refreshComplete();
                // A null or empty result shows the empty state and leaves the adapter's previous
                // data in place.
                if(object == null || object.isEmpty()) {
                    listLoadingManager.showEmpty();
                } else {
                    contactAdapter.setData(object);
                    listLoadingManager.showContent();
                }
            }

            @Override
            public void addDispose(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void loadFailed(Throwable e) {
                ptrFrame.refreshComplete();
                listLoadingManager.showRetry();
            }
        });
    }

    @Override
    protected void onRetry() {
        // Also the first load of the screen, called from initContent.
        listLoadingManager.showLoading();
        loadFriends();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set and bound before init, because initLoading and initContent use
        // the bound views.
        setContentView(2131558702);
        ButterKnife.bind(this);
        initData();
        initHeader();
        initLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void prepareSending(AVIMTypedMessage message) {
        // The message is stored with status -1 before sending, and the conversation's last message
        // is updated so the recent list shows it at once.
        messageTableManager.insertMessage(message, -1);
        conversationDao.updateLastMsg(message.getConversationId(), Utils.getMsgContent(message), message.getTimestamp());
    }

    @Override
    public void handleTaskResult(TaskResult<AVIMTypedMessage> taskResult) {
        String uuid = taskResult.tempId;
        AVIMTypedMessage message = taskResult.result;

        if (taskResult.exception != null) {
            final int errorCode = taskResult.errorCode;
            // UI changes are posted to the main thread; the table updates below run on the calling
            // thread.
            runOnUiThread(() -> onSendFailed());
            message.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed);
            // Error code 4401 is stored as it is; every other failure is stored as 1. Success is
            // stored as 0.
            if (errorCode == 4401) {
                messageTableManager.updateMessage(message, uuid, errorCode);
            } else {
                messageTableManager.updateMessage(message, uuid, 1);
            }
        } else {
            pendingCount--;
            message.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent);
            messageTableManager.updateMessage(message, uuid, 0);
            // For example, with 3 messages the success path runs only after the third success
            // drops the count from 1 to 0.
            if (pendingCount == 0) {
                runOnUiThread(() -> onSendSuccess());
            }
        }

        // The message event is sent for both failed and successful results.
        AVIMConversation imConversation = ChatManager.getInstance().getConversation(message.getConversationId());
        MessageHelper.sendEvent(message, imConversation, 0);
    }
}
