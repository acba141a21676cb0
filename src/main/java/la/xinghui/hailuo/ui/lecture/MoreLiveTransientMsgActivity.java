/*
 * Shows a lecture's live-room messages (likes, questions and comments) in a pull-to-refresh list
 * and lets the user send comments and questions through a bottom input dialog. onCreate reads the
 * lecture from the intent and builds the views, then starts a refresh that loads the first page
 * through messageModel; each later pull-down loads an older page and puts it at the top. Live
 * messages arrive over EventBus in onEventMainThread, are filtered by conversation id and appended
 * to the end. The list then scrolls to the end or shows a tip, depending on atBottom, which the
 * scroll listener keeps up to date. Sending goes through sendTextMsg: type 1 posts a question over
 * REST and then sends a question message, and any other type sends a comment message tagged with
 * the reply state that item clicks set and that closing the dialog clears.
 */
package la.xinghui.hailuo.ui.lecture;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.activity.inf.ModuleProxy;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.event.ImTypeMessageEvent;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MessageAgent;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.MessagePtrHeader;
import com.avoscloud.leanchatlib.widget.LiveBottomInputDialog;
import com.obleto.imageselector.utils.StatusBarUtils;
import com.obleto.permission.PermissionHelper;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.model.LiveTransientMsgModel;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.hailuo.entity.event.PostNewQuestionEvent;
import la.xinghui.hailuo.entity.model.LectureDetailView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.lecture.callback.PostQuestionCallback;
import la.xinghui.hailuo.ui.lecture.live_room.LectureInstantMsgItemAdapter;
import la.xinghui.hailuo.ui.lecture.live_room.LiveDanmuItemAnimator;
import la.xinghui.hailuo.ui.view.dialog.ConfirmDialog;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.header.PtrAdapterWrapper;

/**
 * 更多直播间消息的界面
 */

public class MoreLiveTransientMsgActivity extends BaseActivity implements ModuleProxy {
    /**
     * Puts the lecture under the "LECTURE_DETAIL" key, which loadIntentData reads back, so the two
     * keys must match.
     */
    public static void start(Context context, LectureDetailView lectureView) {
        Intent intent = new Intent(context, MoreLiveTransientMsgActivity.class);
        intent.putExtra("LECTURE_DETAIL", lectureView);
        context.startActivity(intent);
    }
    @BindView(R.id.inst_msg_list_view)
    RecyclerView instMsgListView;
    @BindView(R.id.inst_msg_ptr_frame)
    PtrClassicFrameLayout instMsgPtrFrame;
    @BindView(R.id.post_question_btn)
    Button postQuestionBtn;
    @BindView(R.id.inst_msg_btn)
    Button instMsgBtn;
    @BindView(R.id.ll_leave_message)
    LinearLayout llLeaveMessage;
    @BindView(R.id.bottom_frame)
    FrameLayout bottomFrame;
    @BindView(R.id.more_live_transient_msg_view)
    RelativeLayout moreLiveTransientMsgView;
    @BindView(R.id.close_img_view)
    ImageView closeImgView;
    @BindView(R.id.new_msg_tips_view)
    TextView newMsgTipsView;


    /**
     * Holds the message rows. ptrAdapter wraps it and may add a header row, so positions the list
     * reports are not always indexes into this adapter.
     */
    private LectureInstantMsgItemAdapter messageAdapter;
    private PtrAdapterWrapper ptrAdapter;
    private LinearLayoutManager layoutManager;
    private LiveBottomInputDialog inputDialog;


    /**
     * Its ts field tells loadMessages whether any page has been loaded yet: 0 means none.
     */
    private LiveTransientMsgModel messageModel;
    private LectureDetailView lectureDetail;
    /**
     * convId is also the filter in onEventMainThread that decides which received messages belong
     * on this screen.
     */
    private String lectureId, convId;
    private boolean isHostOrSpeaker;
    private boolean lectureEnded = false;
    private AVIMConversation conversation;
    private MessageAgent messageAgent;

    /**
     * Changes only when a scroll settles. It starts true so that live messages scroll into view
     * before the user has scrolled.
     */
    private boolean atBottom = true;//是否在列表底部
    /**
     * Set on every scroll so that the idle check in onScrollStateChanged compares the latest
     * positions.
     */
    private int firstVisiblePosition,lastVisiblePosition;

    /**
     * Reply state. An index of -1 means no question is being answered. Item clicks set these
     * fields, sendComment reads them, and closing the dialog resets them.
     */
    private int replyQuestionIndex = -1;
    private String replyUserName = null;
    private String replyUserId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views must be bound before use, loadIntentData must fill lectureId and
        // lectureEnded before initViews reads them, and initListeners needs the inputDialog that
        // initViews creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_live_transient_msg_view);
        ButterKnife.bind(this);
        StatusBarUtils.setTranslucentStatus(this);
        EventBus.getDefault().register(this);
        loadIntentData();
        initViews();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering messages to this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * If the extra is missing, the fields keep their defaults: lectureId and convId stay null,
     * lectureEnded stays false and messageAgent is not created.
     */
    private void loadIntentData(){
        if(getIntent()!=null){
            lectureDetail = getIntent().getParcelableExtra("LECTURE_DETAIL");
            if(lectureDetail!=null){
                lectureId = lectureDetail.lectureId;
                convId = lectureDetail.convId;
                isHostOrSpeaker = lectureDetail.isHostOrSpeaker();
                lectureEnded = lectureDetail.isLectureEnd();
                conversation = ChatManager.getInstance().getConversation(convId);
                messageAgent = new MessageAgent(conversation);
            }
        }
    }

    /**
     * For an ended lecture the bottom bar that holds the send buttons is hidden.
     */
    private void initViews(){
        if(lectureEnded){
            bottomFrame.setVisibility(View.GONE);
        }else{
            bottomFrame.setVisibility(View.VISIBLE);
        }
        messageAdapter = new LectureInstantMsgItemAdapter(context,new ArrayList<AVIMLectureInstantMessage>());
        ptrAdapter = new PtrAdapterWrapper(messageAdapter);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) closeImgView.getLayoutParams();

        // From KitKat on, the status bar is translucent (set in onCreate). The close button is
        // therefore moved down 30dp, and a spacer row as tall as the status bar is added as the
        // list's first header. Older versions only use a 20dp margin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            layoutParams.topMargin  = PixelUtils.dp2px(30f);
            //透明状态栏
            View statusHolder = new View(context);
            statusHolder.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusHeight(context)));
            ptrAdapter.addHeader(statusHolder);

        } else {
            layoutParams.topMargin =  PixelUtils.dp2px(20f);
        }


        messageModel = new LiveTransientMsgModel(context,lectureId,20);
        inputDialog = new LiveBottomInputDialog(context,1);
        instMsgListView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .colorResId(R.color.transparent)
                .sizeResId(R.dimen.danmu_item_margin).build());
        layoutManager = new LinearLayoutManager(context);
        instMsgListView.setHasFixedSize(true);
        instMsgListView.setLayoutManager(layoutManager);
        instMsgListView.setItemAnimator(new LiveDanmuItemAnimator());
        instMsgListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        instMsgListView.setAdapter(ptrAdapter);
        instMsgPtrFrame.setHeaderView(new MessagePtrHeader(context));
        instMsgPtrFrame.setKeepHeaderWhenRefresh(true);
        // Only pull-down is enabled, and each pull loads one older page through loadMessages.
        instMsgPtrFrame.setLoadMoreEnable(false);
        instMsgPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadMessages();
            }
        });
        // The refresh is posted with a 10ms delay instead of being called directly, so it runs
        // after onCreate finishes. It fires onRefreshBegin and so loads the first page.
        instMsgPtrFrame.postDelayed(() -> {
                instMsgPtrFrame.autoRefresh(true);
        }, 10L);


    }
    private void initListeners() {
        closeImgView.setOnClickListener(v -> {
            finish();
        });
        inputDialog.setSendMessageListener(this);
        // Clearing the reply state on dismiss means the next comment is sent as a plain one unless
        // an item is tapped again.
        inputDialog.setOnDismissListener(dialogInterface -> {
            replyQuestionIndex = -1;
            replyUserName = null;
            replyUserId = null;
        });
        instMsgBtn.setOnClickListener((v)->{
            inputDialog.setType(1);
            inputDialog.reset();
            if (!inputDialog.isShowing()) {
                inputDialog.show();
            }
        });
        postQuestionBtn.setOnClickListener((v)->{
            inputDialog.setType(0);
            if (!inputDialog.isShowing()) {
                inputDialog.show();
            }
        });

        // Tap-to-reply is wired only while the lecture is live. Ended lectures get no click
        // handler and no bottom bar.
        if(!lectureEnded){
            messageAdapter.setOnItemClickListener((itemView, holder, position) -> {
                // The click position counts the wrapper's header rows, so it is converted to an
                // index into messageAdapter before the item is read.
                int realPosition = ptrAdapter.getRealPosition(position);
                AVIMLectureInstantMessage message = messageAdapter.getItem(realPosition);
                // A comment tap sets replyUserName and replyUserId, so sendComment tags the reply
                // with the name. A question tap first asks for confirmation and then sets
                // replyQuestionIndex, which sendComment checks first. Other categories, such as
                // likes, do nothing.
                switch (message.getCategory()) {
                    case AVIMLectureInstantMessage.CATEGORY_NEW_COMMENT:
                        String commentContent = message.getCommentContent();
                        replyUserName = message.getFromUserName();
                        replyUserId = message.getFrom();
                        inputDialog.setType(1);
                        inputDialog.setReplyCommment(replyUserName, commentContent);
                        if (!inputDialog.isShowing()) {
                            inputDialog.show();
                        }
                        break;
                    case AVIMLectureInstantMessage.CATEGORY_NEW_QUESTION:
                        AVIMLectureInstantMessage.LectureQuesion question = message.getLectureQuestion();
                        ConfirmDialog confirmDialog = new ConfirmDialog(context, question.content);

                        confirmDialog.setOnConfirmListener((v)->{
                            confirmDialog.dismiss();
                            replyQuestionIndex = question.index;
                            replyUserId = message.getFrom();
                            inputDialog.setType(1);
                            inputDialog.setReplyQuestion(question.index, question.content);
                            if (!inputDialog.isShowing()) {
                                inputDialog.show();
                            }
                        });
                        confirmDialog.setOnCancelListener((v)->{
                            confirmDialog.dismiss();
                        });
                        confirmDialog.show();

                        break;
                }
            });
        }

        instMsgListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            // 实现RecycleView滚动监听
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Runs only for a non-empty list once scrolling stops. The list counts as at the
                // bottom when the last visible position is the final item, and then the
                // new-message tip is hidden.
                if (recyclerView.getLayoutManager().getItemCount()>0 && newState == androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE) {
                    // 当前滚动到底部
                    if (lastVisiblePosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        atBottom = true;
                        newMsgTipsView.setVisibility(View.GONE);

                    } else {
                        atBottom = false;

                    }

                }
            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = ((LinearLayoutManager) instMsgListView.getLayoutManager()).findLastVisibleItemPosition();
                firstVisiblePosition = ((LinearLayoutManager) instMsgListView.getLayoutManager()).findFirstVisibleItemPosition();
            }
        });
        // Tapping the tip jumps to the newest message and hides the tip at once, without waiting
        // for its timer.
        newMsgTipsView.setOnClickListener((view)->{
            scrollToBottom();
            view.setVisibility(View.GONE);
        });
    }
    /**
     * isFirstPage is taken before the request starts, so the result is placed according to the
     * state when the refresh began.
     */
    private void loadMessages(){
        boolean isFirstPage = messageModel.ts == 0L;

        messageModel.retrieveMsg(new RequestInf<List<AVIMLectureInstantMessage>>() {
            @Override
            public void loadSuccess(List<AVIMLectureInstantMessage> data) {
                handleMessages(data);
            }

            private void handleMessages(List<AVIMLectureInstantMessage> dataList) {
                // The refresh header is closed first, on success and on failure, so it also
                // retracts when a page comes back empty.
                instMsgPtrFrame.refreshComplete();
                if (!dataList.isEmpty()) {
                    // A first page is appended and scrolled to its end. An older page is inserted
                    // at 0 and the list is scrolled to dataList.size(). For example, when 20
                    // messages are prepended the list scrolls to position 20, the row that was at
                    // the top before, so the view does not jump.
                    if (isFirstPage) {
                        messageAdapter.addAll(dataList);
                        scrollToBottom();
                    } else {
                        messageAdapter.addAll(0, dataList);
                        layoutManager.scrollToPositionWithOffset(dataList.size(), 0);
                    }
                }
            }

            @Override
            public void loadFailed(Throwable e) {
                instMsgPtrFrame.refreshComplete();
            }

            @Override
            public void addDispose(Disposable d) {
                // The request's disposable joins the activity's disposables with the other
                // requests.
                disposables.add(d);
            }
    });
    }


    /**
     * The sender's own messages always scroll to the end. Others scroll to the end only when
     * atBottom is true; otherwise the tip slides in over 500ms and a 5-second timer slides it out
     * again. Each such message starts its own timer.
     */
    public void showNewMessageTips(AVIMLectureInstantMessage message){
        String fromUserid = message.getFrom();
        if(fromUserid!=null && AppHelper.isCurrentUser(context, message.getFrom())){
            scrollToBottom();
        }else{
            if (this.atBottom) {
                scrollToBottom();
            }else{
                TranslateAnimation animation = new
                        TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
                    animation.setDuration(500);
                newMsgTipsView.startAnimation(animation);
                newMsgTipsView.setVisibility(View.VISIBLE);
                newMsgTipsView.clearAnimation();

                // The subscriber hides the tip again. Its disposable goes into disposables
                // with the activity's other requests.
                Disposable dispose = Observable.timer(5000L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<Long>) (tick) -> {
                            TranslateAnimation animation2 = new
                                    TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                                    Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
                                animation2.setDuration(500);
                        newMsgTipsView.startAnimation(animation2);
                        newMsgTipsView.setVisibility(View.GONE);
                        newMsgTipsView.clearAnimation();
                }, (Consumer<Throwable>) (throwable)->{});

                disposables.add(dispose);
            }

        }
    }
    /**
     * Does nothing on an empty list. Otherwise it scrolls to the last index of messageAdapter.
     */
    private void scrollToBottom(){
        if(messageAdapter.getItemCount()>0){
            layoutManager.scrollToPositionWithOffset(messageAdapter.getItemCount() - 1, 0);
        }
    }


    @Override
    public void selectImageFromLocal() {

    }

    @Override
    public void selectImageFromCamera() {

    }

    @Override
    public void checkRecordPermission(PermissionHelper.PermissionCallback request) {

    }
    /**
     * 输入面板展开时的监听回调
     */
    @Override
    public void onInputPanelExpand() {

    }

    @Override
    public void sendTextMsg(String content,int type) {
        if(type==1){
            postQuestion(content, (response) -> {
                EventBus.getDefault().post(new PostNewQuestionEvent(response));
            });
        }else{
            sendComment(content);
        }

    }

    @Override
    public void sendAudioMsg(String path, int duration) {

    }

    /**
     * 提交留言
     * @param content
     */
    private void sendComment(String content){
        // attributes stays null for a plain comment. A question reply wins over a comment reply.
        // For example, replyQuestionIndex 3 gives {replyQuestionIndex=3, replyUserId=…} and leaves
        // out replyUserName.
        Map<String, Object> attributes = null;

        if (replyQuestionIndex != -1) {
            attributes = new HashMap<>();
            attributes.put("replyQuestionIndex", replyQuestionIndex);
            attributes.put("replyUserId", replyUserId);
        } else if (!TextUtils.isEmpty(replyUserName)) {
            attributes = new HashMap<>();
            attributes.put("replyUserName", replyUserName);
            attributes.put("replyUserId", replyUserId);
        }
        AVIMLectureInstantMessage message = AVIMLectureInstantMessage.createComment(lectureId, content, attributes, null);

        messageAgent.sendTransientMessage(message, new MessageAgent.SendCallback() {
            @Override
            public void onStart(AVIMTypedMessage msg) {

            }

            @Override
            public void onError(AVIMTypedMessage msg, Exception e) {
                // On failure the dialog is closed and a toast reports that the comment was not
                // posted.
                if (inputDialog.isShowing()){
                    inputDialog.dismiss();
                }
                ToastUtils.showToast(context, "发表留言失败~");
            }

            @Override
            public void onSuccess(AVIMTypedMessage msg) {
                // On success the created message is handed to MessageHelper.sendEvent with this
                // conversation, and then the dialog is closed.
                MessageHelper.sendEvent(message, conversation, -1);
                if (inputDialog.isShowing()){
                    inputDialog.dismiss();
                }
            }
        });
    }

    /**
     * 接收从leancloud返回的消息
     * @param event
     */
    public void onEventMainThread(ImTypeMessageEvent event) {
        // Events from other conversations are ignored, and so are messages that are not lecture
        // instant messages.
        if (event == null || !convId.equals(event.conversation.getConversationId())) {
            return;
        }
        if(event.message instanceof AVIMLectureInstantMessage){

            dispatchMessage((AVIMLectureInstantMessage)event.message);
        }

    }

    /**
     * 分类接收消息
     * @param message
     */
    private void dispatchMessage(AVIMLectureInstantMessage message) {
        // Categories other than like, question and comment are dropped. Each of the three handled
        // ones is appended and then goes through showNewMessageTips.
        switch (message.getCategory()) {
            case AVIMLectureInstantMessage.CATEGORY_LIKE:
                addInstantMessage(message);
                showNewMessageTips(message);
                break;
            case AVIMLectureInstantMessage.CATEGORY_NEW_QUESTION:
                addQuestionMessage(message);
                showNewMessageTips(message);
                break;
            case AVIMLectureInstantMessage.CATEGORY_NEW_COMMENT:
                addCommentMessage(message);
                showNewMessageTips(message);
                break;
        }
    }

    /**
     * 显示普通消息
     * @param message
     */
    private void addInstantMessage(AVIMLectureInstantMessage message) {
        // Appends after the current last row. The question and comment variants below do the same.
        messageAdapter.addItem(messageAdapter.getItemCount(), message);
    }

    /**
     * 显示新问题消息
     * @param message
     */
    private void addQuestionMessage(AVIMLectureInstantMessage message) {
        messageAdapter.addItem(messageAdapter.getItemCount(), message);
    }

    /**
     * 显示留言消息
     * @param message
     */
    private void addCommentMessage(AVIMLectureInstantMessage message) {
        messageAdapter.addItem(messageAdapter.getItemCount(), message);
    }

    /**
     * 异步提交一个问题
     * @param question
     * @param callback
     */
    protected void postQuestion(String question, PostQuestionCallback callback) {
        // Shows a progress dialog, then sends the form through the service's addComment call, with
        // the request on the io scheduler and the result on the main thread. On success it closes
        // the input dialog, sends the question as a live message, shows a toast and calls the
        // optional callback. On error it only hides the progress here.
        LectureService.AddQuestionForm form = new LectureService.AddQuestionForm();
        form.lectureId = lectureId;
        form.content = question;
        final Context context = this.context;
        showProgressDialogWithText("");
        disposables.add(RestClient.getInstance().getLectureService().addComment(form)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe((response) -> {
                    hideProgress();
                    if (inputDialog.isShowing()) {
                        inputDialog.dismiss();
                    }
                    sendQuestionMessage(response, question);
                    ToastUtils.showToast(context, context.getString(R.string.post_question_success));
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                }, new ErrorAction(context) {
                    @Override
                    public void onError(Throwable error) {
                        hideProgress();
                    }
                }));
    }

    /**
     * 发送新问题消息
     * @param response
     * @param content
     */
    private void sendQuestionMessage(LectureService.AddQuestionResponse response, String content) {
        // Copies the server-assigned id, like count, ts and index from the response next to the
        // local content. The index is what a later reply refers to as replyQuestionIndex.
        AVIMLectureInstantMessage.LectureQuesion question = new AVIMLectureInstantMessage.LectureQuesion();
        question.content = content;
        question.questionId = response.detail.questionId;
        question.lectureId = lectureId;
        question.likeNum = response.detail.likeNum;
        question.ts = response.detail.ts;
        question.index = response.detail.index;
        AVIMLectureInstantMessage message = AVIMLectureInstantMessage.createNewQuestion(lectureId, question, null);
        messageAgent.sendTransientMessage(message, new MessageAgent.DefaultSendCallback() {
            @Override
            public void onSuccess(AVIMTypedMessage msg) {
                // Only success is handled: the sent message is passed to MessageHelper.sendEvent
                // with this conversation.
                MessageHelper.sendEvent(msg, conversation, -1);
            }
        });
    }
}
