/*
 * Shows a lecture's questions and their answers, and lets the user post questions and send
 * replies. onCreateView binds the views. onActivityCreated then builds the list and input dialog,
 * applies the lecture detail and listens for chat connection changes. A delayed pull-to-refresh, a
 * reload click or a reconnect fetches the list over REST, and a successful load replaces the
 * adapter data. Questions added later keep the list ordered as top questions, then highlighted
 * ones, then the rest. Messages from other users in the same conversation either insert a new
 * question or attach an answer to a listed one. Replies go out through the shared messageAgent
 * tagged with questionId and questionName.
 */
package la.xinghui.hailuo.ui.lecture.comment_room;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.event.ImTypeMessageEvent;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.widget.LiveBottomInputDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.entity.event.PostNewQuestionEvent;
import la.xinghui.hailuo.entity.event.ReplyQuestionMessageEvent;
import la.xinghui.hailuo.entity.event.lecture.UseBackupMsgEvent;
import la.xinghui.hailuo.entity.model.LectureDetailView;
import la.xinghui.hailuo.entity.model.LectureQAView;
import la.xinghui.hailuo.entity.model.MsgRecordView;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.message.MsgBackupManager;
import la.xinghui.hailuo.stats.StatsManager;
import la.xinghui.hailuo.ui.lecture.BaseLectureFragment;
import la.xinghui.hailuo.ui.lecture.comment_room.audio.SingletonAudioControl;
import la.xinghui.hailuo.ui.view.IconButton;
import la.xinghui.hailuo.util.HighlightUtils;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrDefaultHandler;
import la.xinghui.ptr_lib.PtrFrameLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**提问详情
 */
public class QuestionRoomFragment extends BaseLectureFragment implements ChatManager.ConnectionListener {

    @BindView(R.id.comment_data_list_view)
    RecyclerView commmentDataListView;

    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;

    @BindView(R.id.new_question_tips_view)
    TextView newQuestionTipsView;

    @BindView(R.id.qr_post_question_btn)
    IconButton qrPostQuestionBtn;

    @BindView(R.id.fr_post_question)
    FrameLayout frPostQuestion;

    @BindView(R.id.fl_bottom_input)
    FrameLayout flBottomInput;

    @BindView(R.id.question_loading_layout)
    LoadingLayout questionLoadingLayout;

    /**
     * Seeded from the lecture detail in bindLectureDetail and raised by one in showAddedQuestion.
     */
    private int questionNum = 0;
    /**
     * Passed to the message agent on every reply send; sendTextMsg sends a text reply only when
     * this is non-null.
     */
    private String questionId;
    private String questionName;
    private QuestionRoomItemAdapter questionAdapter;
    /**
     * Set in bindLectureDetail and read by setUserVisibleHint to choose the bottom offset; it
     * stays false until a lecture detail is bound.
     */
    private boolean isLectureEnded;

    private void loadComments() {
        // Fetches page 0 on an io thread and handles the result on the main thread. The disposable
        // goes into the shared set, and both outcomes end the pull-to-refresh animation.
        disposables.add(RestClient.getInstance().getLectureService().fetchCommentList(lectureId, 0)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(
                        data -> onCommentListLoaded(data),
                        error -> onLoadError(error)
                )
        );

    }

    /**
     * Returns the index of the last item in the leading run of matching items. For isHighlight
     * true, the run is top items; for false, it is top or highlighted items. Returns -1 when the adapter
     * is null, the list is empty, or the first item does not match.
     */
    private int findLastTopOrHighlightIndex(boolean isHighlight) {
        if (null == questionAdapter) {
            return -1;
        }
        // Stays -1 when the first item already falls outside the run.
        int ix = -1;
        //加精问题排在置顶问题之后, 普通问题排在加精问题之后
        for (int i = 0; i < questionAdapter.getItemCount(); i++) {
            LectureQAView item = questionAdapter.getItem(i);
            // Example with the list [top, top, highlight, normal]: true returns 1, so a new
            // highlighted question goes to index 2; false returns 2, so a new normal question goes
            // to index 3.
            if (isHighlight) {
                if (item.isTop) {
                    ix = i;
                } else {
                    // Stops at the first non-matching item, so matching items further down the
                    // list never move the result.
                    break;
                }
            } else {
                if (item.isTop || item.isHighlight) {
                    ix = i;
                } else {
                    break;
                }
            }
        }
        return ix;
    }

    private int findQuestionPosition(String questionId) {
        // Linear search by questionId. It returns the first match, and -1 for a null id, a null
        // adapter or no match.
        if (null == questionId) {
            return -1;
        }
        if (null != questionAdapter) {
            for (int i = 0; i < questionAdapter.getItemCount(); i++) {
                LectureQAView qaView = questionAdapter.getItem(i);
                if (questionId.equals(qaView.questionId)) {
                    return i;
                }
            }
        }
        return -1;

    }

    private void initViews() {
        // Uses ButterKnife-bound views, so it must run after onCreateView has bound them.
        questionLoadingLayout
                .setEmptyText("还没有提问")
                .setEmptyImageVisible(false)
                .setLoadingBackgroundColor(R.color.chat_live_room_bg)
                .setErrorBackgroundColor(R.color.chat_live_room_bg)
                .setEmptyBackgroundColor(R.color.chat_live_room_bg)
                .setErrorTextSize(16)
                .setEmptyTextSize(16)
                .setOnReloadListener(v -> onReloadClick(v));

        // Registers this fragment as the send listener, so sent text arrives in sendTextMsg.
        inputDialog = new LiveBottomInputDialog(activity, 0);
        inputDialog.setSendMessageListener(this);

        frPostQuestion.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        commmentDataListView.setLayoutManager(layoutManager);
        commmentDataListView.setHasFixedSize(true);
        commmentDataListView.setNestedScrollingEnabled(false);
        // Caps pooled recycled views of view type 0 at ten.
        commmentDataListView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        commmentDataListView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity)
                .sizeResId(R.dimen.dp0_5)
                .marginResId(R.dimen.commom_margin_extra, R.dimen.commom_margin_extra)
                .colorResId(R.color.black_alpha20)
                .build());
        // Starts empty; onCommentListLoaded and insertQuestion fill it later.
        questionAdapter = new QuestionRoomItemAdapter(activity, new ArrayList<>());

        questionAdapter.setDisposables(disposables);
        questionAdapter.setDarkTheme(true);

        commmentDataListView.setAdapter(questionAdapter);

        ptrFrame.disableWhenHorizontalMove(true);
        // The first load is a refresh scheduled 400 ms later; it triggers onRefreshBegin below,
        // which calls loadComments.
        ptrFrame.postDelayed(() -> autoRefresh(), 400);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadComments();
            }
        });

        questionAdapter.setOnItemClickListener((parent, holder, position) -> onQuestionItemClick(parent, holder, position));

        qrPostQuestionBtn.setOnClickListener(v -> onPostQuestionClick(v));
    }

    /**
     * 插入提问，并返回所在位置
     */
    private int insertQuestion(LectureQAView qaView) {
        // Top questions always go to index 0. For others, the example [top, highlight, normal]
        // gives index 2 for a normal question (after the highlight) and index 1 for a highlighted
        // one (ahead of the older highlight). An empty list gives index 0.
        int firstTopOrHighlightIndex = 0;
        if (!qaView.isTop) {
            int lastTopOrHighlightIndex = findLastTopOrHighlightIndex(qaView.isHighlight);
            if (lastTopOrHighlightIndex != -1) {
                //插在最后一个置顶或加精问题之后
                firstTopOrHighlightIndex = lastTopOrHighlightIndex + 1;
            }
        }
        questionAdapter.addItem(firstTopOrHighlightIndex, qaView);
        return firstTopOrHighlightIndex;
    }

    private void onLoadError(Throwable error) throws Exception {
        // Ends the refresh animation as well, so the pull header does not stay open after a failed
        // load.
        questionLoadingLayout.setStatus(LoadingLayout.Error);
        ptrFrame.refreshComplete();
    }

    private void onReloadClick(View v) {
        onReload();
    }

    private void autoRefresh() {
        // The delayed call from initViews may run after the view is unbound, when the bound field
        // is null.
        if (null != ptrFrame) {
            ptrFrame.autoRefresh(true);
        }
    }

    private void onQuestionItemClick(RecyclerView.Adapter parent, RecyclerView.ViewHolder holder, int position) {
        LectureQAView qaView = questionAdapter.getItem(position);
        // Opens the detail screen and then records a view-question stats event with the question's
        // lecture and question ids.
        LectureQADetailActivity.start(activity, lectureDetail, qaView);
        //统计浏览问题详情
        StatsManager.getInstance().onViewLectureQAEvent(qaView.lectureId, qaView.questionId);
    }

    private void onPostQuestionClick(View v) {
        // The lecture's own send check runs first. Next the user must be verified or gold-level,
        // or a verification tip is shown. The dialog opens only if it is not already showing.
        if (!lectureDetail.checkCanSendMsg(activity, true)) {
            return;
        }
        if (!AppHelper.isUserVerified(activity) && !AppHelper.isGoldOrAbove(activity)) {
            AppHelper.showVerifyTipsWithMessage(activity, "提问", activity.getString(R.string.v128_verify_tips));
        } else if (!inputDialog.isShowing()) {
            inputDialog.show();
        }
    }

    private void onQuestionAdded(LectureService.AddQuestionResponse response) {
        showAddedQuestion(response);
    }

    public static QuestionRoomFragment newInstance(LectureDetailView lectureView) {
        // Stores the lecture as a parcelable argument under "LECTURE_DATA".
        QuestionRoomFragment fragment = new QuestionRoomFragment();
        Bundle args = new Bundle();
        args.putParcelable("LECTURE_DATA", lectureView);
        fragment.setArguments(args);
        return fragment;
    }

    private void handleQuestionMessage(AVIMTypedMessage message) {
        // Answers link to questions through the questionId attribute. Messages with no attributes,
        // no id, or an id not in the current list are dropped.
        Map<String, Object> msgAttrs = MessageHelper.getMsgAttrs(message);
        if (null != msgAttrs) {
            String questionId = (String) msgAttrs.get("questionId");
            if (null != questionId) {
                int findQuestionPos = findQuestionPosition(questionId);
                if (findQuestionPos != -1) {
                    appendAnswer(message, findQuestionPos);
                }
            }
        }
    }

    private void sendTextQuestion(String text) {
        // The setters run before buildCustomMsgAttrs is evaluated as the send argument, so the
        // attributes carry the current question.
        this.messageAgent.setInLecture(true).setQuestionId(questionId).setQuestionName(questionName);
        this.messageAgent.sendText(text, this.messageAgent.buildCustomMsgAttrs());
    }

    private void onCommentListLoaded(LectureService.GetLectureQAListResponse response) {
        ptrFrame.refreshComplete();
        // The total count goes to the activity even when the list comes back empty.
        lectureActivity.setQuestionNum(response.count);
        // An empty response shows the empty state and leaves the adapter's current items in place.
        if (response.list.isEmpty()) {
            questionLoadingLayout.setStatus(LoadingLayout.Empty);
        } else {
            questionLoadingLayout.setStatus(LoadingLayout.Success);
            questionAdapter.setData(response.list);
        }
    }

    private void showAddedQuestion(LectureService.AddQuestionResponse response) {
        // Handles both this user's own new question and PostNewQuestionEvent. It scrolls to the
        // ordered insert position and then shows the list in place of any empty or error state.
        questionNum += 1;
        int position = insertQuestion(response.detail);
        commmentDataListView.scrollToPosition(position);
        questionLoadingLayout.setStatus(LoadingLayout.Success);
    }

    /**
     * 添加回答
     */
    private void appendAnswer(AVIMTypedMessage avimTypedMessage, int questionPosition) {
        // Builds an answer record from the IM message. It is only reached from
        // handleQuestionMessage, after the message attributes were checked to be non-null, which
        // the HashMap copy relies on.
        MsgRecordView answer = new MsgRecordView();
        answer.avimTypedMessage = avimTypedMessage;
        answer.convId = convId;
        answer.msgAttrs = new HashMap<>(MessageHelper.getMsgAttrs(avimTypedMessage));
        answer.content = JSON.parseObject(avimTypedMessage.getContent());
        answer.msgId = avimTypedMessage.getMessageId();
        answer.timestamp = avimTypedMessage.getTimestamp();
        answer.messageStatus = avimTypedMessage.getMessageStatus();
        // Looks the sender up among the lecture's host and speakers. Anyone else gets a bare
        // UserSummary holding only the sender id.
        answer.sender = this.lectureDetail.getHostOrSpeaker(avimTypedMessage.getFrom());
        if (null == answer.sender) {
            answer.sender = new UserSummary();
            answer.sender.userId = avimTypedMessage.getFrom();
        }
        // Relies on MsgRecordView.equals: a matching existing answer is replaced, otherwise the
        // answer is appended. The question's list is changed in place, and notifyItemChanged
        // redraws only that row.
        int answerIndex = questionAdapter.getItem(questionPosition).answers
                .indexOf(answer);
        if (answerIndex == -1) {
            questionAdapter.getItem(questionPosition).answers.add(answer);
        } else {
            questionAdapter.getItem(questionPosition).answers
                    .set(answerIndex, answer);
        }
        questionAdapter.notifyItemChanged(questionPosition);
    }

    @Override
    protected void onAudioSaved(String filePath) {
        // Same tagging order as sendTextQuestion, for audio replies.
        this.messageAgent.setInLecture(true).setQuestionId(questionId).setQuestionName(questionName);
        this.messageAgent.sendAudio(filePath, this.messageAgent.buildCustomMsgAttrs());
    }

    @Override
    protected void sendImageMsg(String imagePath) {
        // Same tagging order as sendTextQuestion, for image replies.
        this.messageAgent.setInLecture(true).setQuestionId(questionId).setQuestionName(questionName);
        this.messageAgent.sendImage(imagePath, this.messageAgent.buildCustomMsgAttrs());
    }

    protected void bindLectureDetail(LectureDetailView lectureData) {
        this.questionNum = lectureData.questionNum;
        if (null!= messageAgent) {
            // Sends through the backup channel when the lecture's backup flag is set.
            messageAgent.isSendToYj = lectureData.backup;
        }
        //讲座结束的状态处理
        if (lectureData.isLectureEnd()) {
            isLectureEnded = true;
            frPostQuestion.setVisibility(View.GONE);
            // The activity offset is 0 once the lecture has ended, because the post-question bar
            // is hidden; while it is live the offset is 40 dp.
            updateActivityProgress(0);
        } else {
            frPostQuestion.setVisibility(View.VISIBLE);
            updateActivityProgress(PixelUtils.dp2px(40.0F));
        }
        //更新主持人
        if (null != questionAdapter) {
            // The adapter is told about exactly one host, plus the lecture's speaker list.
            List<String> list = new ArrayList<>();
            list.add(lectureData.host.userId);
            questionAdapter.setHostUserIds(list);
            questionAdapter.setSpeakers(lectureData.speakers);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: bindLectureDetail touches frPostQuestion and the adapter, both of which
        // initViews prepares. The connection listener registered here is removed in onDestroy.
        initViews();
        if (null != lectureDetail) {
            bindLectureDetail(lectureDetail);
        }
        ChatManager.getInstance().registerConnectionListener(this);
    }

    @Override
    public void onConnectionChanged(boolean isConnect) {
        if (isConnect) {
            // Reloads the whole list on reconnect; a disconnect does nothing.
            loadComments();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_question_detail, container, false);

        // Kept in the inherited unbinder field.
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ChatManager.getInstance().unRegisterConnectionListener(this);
    }

    @Override
    public void onDestroyView() {
        // Stops shared audio playback before the view hierarchy goes away.
        SingletonAudioControl.getInstance().stopAudio();
        super.onDestroyView();
    }

    @Subscribe
    public void onEvent(ImTypeMessageEvent event) {
        //如果在这个界面弹出，有客户端接到的消息，而且是来自当前对话的，就显示一个新提问提示
        if (MsgBackupManager.isInBackupMsg(convId) && !event.longPollingMsg) {
            return;
        }
        if (null != event && convId.equals(event.conversation.getConversationId())) {
            //自己发送的消息
            if (MessageHelper.fromMe(event.message)) {
                return;
            }
            //自定义消息
            if (event.message instanceof AVIMLectureInstantMessage) {
                AVIMLectureInstantMessage msg = (AVIMLectureInstantMessage) event.message;
                ////4=问题
                if (msg.getCategory() == AVIMLectureInstantMessage.CATEGORY_NEW_QUESTION) {
                    // Copies the pushed question's fields into a list item. It is then inserted by
                    // top/highlight order, the loading layout switches to the list, and the
                    // new-question tip is shown.
                    LectureQAView qaView = new LectureQAView();
                    AVIMLectureInstantMessage.LectureQuesion lectureQuestion = msg.getLectureQuestion();
                    qaView.lectureId = lectureQuestion.lectureId;
                    qaView.content = lectureQuestion.content;
                    qaView.ts = lectureQuestion.ts;
                    qaView.index = lectureQuestion.index;
                    qaView.likeNum = lectureQuestion.likeNum;
                    qaView.questionId = lectureQuestion.questionId;
                    qaView.isTop = lectureQuestion.isTop;
                    qaView.isHighlight = lectureQuestion.isHighlight;

                    //提示
                    insertQuestion(qaView);
                    if (questionLoadingLayout.getStatus() != LoadingLayout.Success) {
                        questionLoadingLayout.setStatus(LoadingLayout.Success);
                    }
                    HighlightUtils.showTip(newQuestionTipsView, disposables);
                }
            } else {
                //别人的回答
                handleQuestionMessage(event.message);
            }
        }
    }

    @Subscribe
    public void onReceiveNewReplyEvent(ReplyQuestionMessageEvent event) {
        String conversationId = event.conversationId;
        // Reply events for other conversations, or with a null id, are ignored.
        if (null != conversationId && conversationId.equals(convId)) {
            handleQuestionMessage(event.message);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onReload() {
        // Shows the loading state before fetching again.
        questionLoadingLayout.setStatus(LoadingLayout.Loading);
        loadComments();
    }

    @Override
    public void onInputPanelExpand() {
    }

    @Override
    public void sendTextMsg(String content, int type) {
        //创建新提问
        if (type == 1) {
            addQuestion(content, response -> onQuestionAdded(response));
        } else {//回复提问
            if (null != questionId) {
                sendTextQuestion(content);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reapplies on every visibility-hint change the same offset bindLectureDetail picks: 0
        // once ended, 40 dp otherwise.
        if (isLectureEnded) {
            updateActivityProgress(0);
        } else {
            updateActivityProgress(PixelUtils.dp2px(40.0F));
        }

    }

    @Subscribe
    public void onEvent(PostNewQuestionEvent event) {
        // Runs the same ordered insert as a question posted from this screen.
        showAddedQuestion(event.response);
    }

    /**
     * 收到使用备份消息的通知后, 改为发送到备份通道
     */
    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UseBackupMsgEvent event) {
        // 讲座不存在或者已经使用备份消息
        if (null == lectureDetail || lectureDetail.backup
                // 非同一个对话
                || !convId.equals(event.convId)) {
            // Runs on the main thread. Apart from these checks it only switches the agent, and
            // nothing happens when messageAgent is null.
            return;
        }
        if (null != messageAgent) {
            messageAgent.isSendToYj = true;
        }
    }
}
