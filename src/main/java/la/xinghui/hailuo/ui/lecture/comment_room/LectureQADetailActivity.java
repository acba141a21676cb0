/*
 * Shows a single question from a lecture's Q&A together with its grouped answers, and lets the
 * lecture host or speakers reply with text, audio or images. The question and lecture either
 * arrive as parcelable intent extras and are bound at once, or, when only a qaId query parameter
 * is present, are fetched through LectureService first. bindQuestionView needs both qaView and
 * lectureDetail; it creates the conversation and YJMessageAgent before building the answer list.
 * Outgoing replies go through the agent, which calls back prepareSending and then
 * handleTaskResult, and both paths post a ReplyQuestionMessageEvent. Incoming answers arrive as
 * EventBus ImTypeMessageEvents and are filtered by conversation, sender and questionId.
 */
package la.xinghui.hailuo.ui.lecture.comment_room;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avoscloud.leanchatlib.activity.InputBottomBar;
import com.avoscloud.leanchatlib.activity.inf.ModuleProxy;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.db.MessageTblManager;
import com.avoscloud.leanchatlib.emoji.EmojiconTextView;
import com.avoscloud.leanchatlib.event.ImTypeMessageEvent;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MessageAgent;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.leancloud.LeanchatUtils;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.task.TaskQueue;
import com.avoscloud.leanchatlib.task.TaskResult;
import com.avoscloud.leanchatlib.utils.PathUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.obleto.imageselector.ImageSelector;
import com.obleto.imageselector.bean.ImageItem;
import com.obleto.imageselector.compress.CompressEvents;
import com.obleto.imageselector.utils.ImageCompressUtil;
import com.obleto.permission.PermissionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.entity.event.ReplyQuestionMessageEvent;
import la.xinghui.hailuo.entity.model.LectureDetailView;
import la.xinghui.hailuo.entity.model.LectureQAView;
import la.xinghui.hailuo.entity.model.MsgRecordView;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.message.YJMessageAgent;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.lecture.comment_room.model.MessageGrouper;
import la.xinghui.hailuo.ui.lecture.comment_room.audio.SecondaryAudioControl;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.dialog.LiveAnswerQuestionInputDialog;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.hailuo.util.UiUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 单个问题的详情
 */
public class LectureQADetailActivity extends BaseActivity implements ModuleProxy,
        MessageAgent.TaskHandleCallback<AVIMTypedMessage> {
    @BindView(R.id.question_type_img)
    ImageView questionTypeImg;

    @BindView(R.id.header_layout)
    HeaderLayout headerLayout;

    @BindView(R.id.answer_content_listview)
    RecyclerView answerContentListview;

    @BindView(R.id.answer_input_bar)
    FrameLayout answerInputBar;

    @BindView(R.id.comment_content)
    EmojiconTextView commentContent;

    @BindView(R.id.comment_time)
    TextView commentTime;

    /**
     * Placeholder shown only while the question has no answers; it is toggled opposite
     * questionTypeImg and the answer list.
     */
    @BindView(R.id.empty_answers_tv)
    TextView emptyAnswersTv;

    @BindView(R.id.ll_comment_content)
    LinearLayout llCommentContent;

    @BindView(R.id.nest_scrollView)
    NestedScrollView nestScrollView;

    @BindView(R.id.loading_layout)
    LoadingLayout qaLoadingLayout;

    /**
     * Rebuilt by setupAnswersList on every bind and null until the first bind, which
     * getAnswerItemOffset checks for.
     */
    private QuestionAnswersItemAdapter answersAdapter;

    /**
     * Created lazily on the first tap of the input bar and reused after that; only its title and
     * listeners are reset on each tap.
     */
    private LiveAnswerQuestionInputDialog answerInputDialog;
    /**
     * Its answers list is the single source the adapter is rebuilt from, and addAnswerMessage
     * appends to it or replaces entries in it.
     */
    private LectureQAView qaView;
    /**
     * Set only when the intent carries no parcelable question; it is the id passed to
     * getQuestionDetail.
     */
    private String qaId;
    /**
     * Target file for the camera capture. It is kept in the saved state because the activity can
     * be recreated while the camera app is in front, and the 106 result handler reads it back.
     */
    protected String picturePath;

    protected AVIMConversation conversation;
    protected YJMessageAgent messageAgent;
    /**
     * Non-null only for a host or speaker of a lecture that has not ended, so every use of it is
     * guarded by a null check.
     */
    private MessageTblManager messageTblManager;

    private LectureDetailView lectureDetail;
    private boolean isMaskShown;
    /**
     * Copied from lectureDetail.backup only on the intent path in loadContent; on the fetched path
     * it keeps its default of false. initConversation passes it on as the agent's isSendToYj.
     */
    private boolean isBackup;// 是否有备份大讲堂
    /**
     * 从定向的url进入
     */
    public static void launchByQaId(Context context, String qaId) {

        // The qaId is inserted without encoding; readIntentExtras later reads it back from
        // queryParams when no parcelable question is supplied.
        SysUtils.sendUrlIntent(context, String.format("demoapp://demoapp.example/lecture_qa_detail?qaId=%s", qaId));
    }

    /**
     * Passing both parcelables lets loadContent bind at once without a network request.
     */
    public static void start(Context context, LectureDetailView lectureDetail, LectureQAView qaView) {
        Intent intent = new Intent(context, LectureQADetailActivity.class);
        intent.putExtra("LECTURE_QA_DETAIL", qaView);
        intent.putExtra("LECTURE_DETAIL", lectureDetail);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecture_qa_detail);
        ButterKnife.bind(this);
        // The camera path is restored before anything else, so a pending camera result (request
        // 106) still finds its file after recreation.
        if (savedInstanceState != null) {
            picturePath = savedInstanceState.getString("PICTURE_PATH");
        }
        readIntentExtras();
        setupHeader();
        loadContent();
        // Registered after loading starts; onEvent drops events until both qaView and
        // lectureDetail are set, so early events are ignored rather than failing.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("PICTURE_PATH", picturePath);
    }

    private void loadContent() {
        // With the question already in hand, the status is set to 4, the view is bound
        // synchronously, and then the status is set to 0. When neither qaView nor qaId is present,
        // nothing is loaded.
        if (qaView != null) {
            qaLoadingLayout.setStatus(4);
            if (lectureDetail != null) {
                this.isBackup = lectureDetail.backup;
            }
            bindQuestionView();
            qaLoadingLayout.setStatus(0);
        } else {
            if (qaId != null) {
                qaLoadingLayout.setOnReloadListener(LectureQADetailActivity.this::onRetryClick);
                onRetry();
            }
        }
    }

    /**
     * Runs on every bind. It creates a new adapter over an empty list, and the answers are filled
     * in later by bindQuestionView or addAnswerMessage. Only hosts and speakers hand their message
     * agent to the adapter, and the host list always has one entry, the lecture host.
     */
    private void setupAnswersList() {
        answerContentListview.setHasFixedSize(true);
        answerContentListview.setNestedScrollingEnabled(false);
        LinearLayoutManager lm = new LinearLayoutManager(context);
        answerContentListview.setLayoutManager(lm);
        answersAdapter = new QuestionAnswersItemAdapter(context, lm, new ArrayList<>(), true);
        if (lectureDetail.isHostOrSpeaker()) {
            answersAdapter.setMessageAgent(messageAgent);
        }
        answerContentListview.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).sizeProvider(this::getAnswerItemOffset).colorResId(R.color.transparent).build());
        List<String> hostUserIds = new ArrayList<>();
        hostUserIds.add(lectureDetail.host.userId);
        answersAdapter.setHostUserIds(hostUserIds);
        answersAdapter.setSpeakers(lectureDetail.speakers);
        answerContentListview.setAdapter(answersAdapter);
        RecyclerViewUtils.applyNoCangeAnim(answerContentListview);
    }

    /**
     * Adds an 8dp gap under an item that closes a message group and none otherwise. For example,
     * items A1, A2 (last) and B1 (last) get offsets of 0, 8dp and 8dp.
     */
    private int getAnswerItemOffset(int position, RecyclerView parent) {
        if (answersAdapter != null) {
            if (answersAdapter.getItem(position).isLastInGroup()) {
                return PixelUtils.dp2px(8);
            } else {
                return 0;
            }
        }
        return 0;
    }

    private void onRetryClick(View view) {
        onRetry();
    }

    @Override
    protected void onRetry() {
        // Sets status 4 before the request; fetchQuestionDetail moves it to 0 on success or to 2
        // on error.
        qaLoadingLayout.setStatus(4);
        fetchQuestionDetail();
    }

    /**
     * Replaces both the question and the lecture from the response before binding, because
     * bindQuestionView dereferences lectureDetail as well as qaView.
     */
    private void onQuestionDetailLoaded(LectureService.GetQuestionDetailResponse response) throws Exception {

        qaView = response.qaDetail;
        lectureDetail = response.detail;

        bindQuestionView();
        qaLoadingLayout.setStatus(0);
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            qaView = getIntent().getParcelableExtra("LECTURE_QA_DETAIL");
            lectureDetail = getIntent().getParcelableExtra("LECTURE_DETAIL");
        }
        // The qaId fallback is read only when no parcelable question came with the intent.
        if (qaView == null) {
            qaId = queryParams.get("qaId");
        }
    }

    private void setupHeader() {
        headerLayout.initDefault();
        headerLayout.setTitle("提问详情");
    }

    private void fetchQuestionDetail() {

        // The subscription is kept in disposables and runs through RxUtils.io_main. Any error only
        // sets status 2, which leaves the reload listener set in loadContent as the way to retry.
        disposables.add(RestClient.getInstance().getLectureService().getQuestionDetail(qaId)
                .compose(RxUtils.io_main())
                .subscribe(this::onQuestionDetailLoaded, new ErrorAction(context, false) {
                    @Override
                    public void onError(Throwable throwable) {
                        qaLoadingLayout.setStatus(2);
                    }
                }));
    }

    /**
     * 绑定提问以及回复(如果有)
     */
    private void bindQuestionView() {
        // This must run first, because setupAnswersList hands messageAgent to the adapter and the
        // join below needs the conversation.
        initConversation();
        if (lectureDetail.isHostOrSpeaker()) {
            answerInputBar.setVisibility(View.VISIBLE);
            // Only hosts and speakers see the reply bar and join the conversation; the join's
            // disposable is tracked with the others.
            this.disposables.add(LeanchatUtils.tryToJoinConversation(conversation));
        } else {
            answerInputBar.setVisibility(View.GONE);
        }

        // The listener is attached even when the bar is hidden, but a hidden bar cannot receive
        // taps.
        answerInputBar.setOnClickListener(new View.OnClickListener() {

            private void onDialogDismissed(DialogInterface dialog) {

                // Dismissing the dialog stops any recording it has in progress.
                answerInputDialog.stopRecording();
            }

            @Override
            public void onClick(View v) {

                if (answerInputDialog == null) {
                    answerInputDialog = new LiveAnswerQuestionInputDialog(context, lectureDetail.convId);
                }
                // The title and listeners are reapplied on each tap, so a dialog reused after a
                // rebind shows the current question.
                answerInputDialog.setTitle(qaView.content);
                answerInputDialog.setModuleProxy(LectureQADetailActivity.this);
                answerInputDialog.setMaskListener(new InputBottomBar.ShowMaskListener() {
                    @Override
                    public void addMask(int top) {
                        isMaskShown = true;
                    }

                    @Override
                    public void removeMask() {
                        isMaskShown = false;
                    }
                });
                answerInputDialog.setOnDismissListener(this::onDialogDismissed);
                answerInputDialog.show();
            }
        });

        // Nested scrolling is turned off here and on the list itself, so the answers scroll
        // together with the question inside the NestedScrollView.
        nestScrollView.setNestedScrollingEnabled(false);
        setupAnswersList();

        // The question number is prefixed to its text; for example, index 3 and content "Why?"
        // give "3. Why?".
        String content = qaView.index + ". " + qaView.content;

        // A pinned question gets a coloured "置顶" label span in front of the text.
        if (qaView.isTop) {
            commentContent.setText(UiUtils.buildSpanText("置顶", content,
                    Color.parseColor("#F54D62"), Color.WHITE, 10, PixelUtils.dp2px(2f)));
        } else {
            commentContent.setText(content);
        }
        commentContent.getPaint().setFakeBoldText(qaView.isHighlight);
        commentContent.applyWebLinks();

        commentTime.setText(qaView.formateDate());

        // The answers list must be non-null here; an empty list shows the placeholder instead of
        // the list.
        if (this.qaView.answers.isEmpty()) {
            this.emptyAnswersTv.setVisibility(View.VISIBLE);
            questionTypeImg.setVisibility(View.GONE);
            this.answerContentListview.setVisibility(View.GONE);
        } else {
            this.emptyAnswersTv.setVisibility(View.GONE);
            questionTypeImg.setVisibility(View.VISIBLE);
            this.answerContentListview.setVisibility(View.VISIBLE);
            // The flat answer list is regrouped on every change, and the grouping sets the
            // isLastInGroup flags used for item spacing.
            this.answersAdapter.setData(MessageGrouper.groupMessages(this.qaView.answers));
        }
    }

    private void postReplyEvent(AVIMTypedMessage message, String tempId) {

        // The answer is added locally only when the message's questionId attribute matches this
        // question. The event is posted in every case, carrying tempId as oriMsgId and the sender
        // looked up among the lecture's host and speakers.
        Map<String, Object> attrs = MessageHelper.getMsgAttrs(message);
        if (attrs != null && attrs.containsKey("questionId")
                && ((String) attrs.get("questionId")).equals(this.qaView.questionId)) {
            addAnswerMessage(message);
        }

        ReplyQuestionMessageEvent messageEvent = new ReplyQuestionMessageEvent();
        messageEvent.conversationId = this.lectureDetail.convId;
        messageEvent.message = message;
        messageEvent.oriMsgId = tempId;
        messageEvent.sender = this.lectureDetail.getHostOrSpeaker(message.getFrom());
        EventBus.getDefault().post(messageEvent);
    }

    /**
     * 压缩图片后发送，压缩失败则发送原图
     */
    protected void sendCompressedImages(List<ImageItem> selectedImages) {

        // On success the compressed copies are sent. On failure a toast is shown and the original
        // files are sent instead, so the user's images are still sent either way.
        ImageCompressUtil.compress(context, selectedImages, new CompressEvents.CompressListener() {
            @Override
            public void showLoading() {
                showProgressDialogWithText(getString(R.string.commonweal_wait_message));
            }

            @Override
            public void hideLoading() {
                hideProgress();
            }

            @Override
            public void onCompressSuccess(List<ImageItem> items) {
                for (ImageItem imageItem : items) {
                    sendImageMsg(imageItem.compressPath);
                }
            }

            @Override
            public void onCompressError(List<ImageItem> images, String error) {
                ToastUtils.showToast(context, "图片压缩失败，即将发送原图~");
                for (ImageItem imageItem : images) {
                    sendImageMsg(imageItem.path);
                }
            }
        });
    }

    protected void initConversation() {

        // The agent shares the conversation's TaskQueue, which is keyed by convId. It is given
        // this activity as its task callback, so sends report back through prepareSending and
        // handleTaskResult.
        this.conversation = ChatManager.getInstance().getConversation(lectureDetail.convId);
        this.messageAgent = new YJMessageAgent(conversation, TaskQueue.getTaskQueue(lectureDetail.convId));
        this.messageAgent.isSendToYj = this.isBackup;
        if (!lectureDetail.isLectureEnd()
                && lectureDetail.isHostOrSpeaker()) {
            this.messageTblManager = new MessageTblManager();
        }

        this.messageAgent.setLectureId(this.lectureDetail.lectureId);
        this.messageAgent.setSpeakers(this.lectureDetail.speakers);
        this.messageAgent.setTaskHandleCallback(this);

        // The attribute is set again once the background fetch completes, whether or not it failed
        // (the exception is ignored), so the value is -1 again after the refreshed info arrives.
        conversation.setAttribute("type", -1);
        conversation.fetchInfoInBackground(new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                conversation.setAttribute("type", -1);
            }
        });
    }

    @Override
    public void prepareSending(AVIMTypedMessage msg) {

        // Posting with the message's current id as tempId lets listeners track the pending
        // message; handleReplyResult later posts again with the final result under the same
        // tempId.
        ToastUtils.showToast(context, "正在发送中~");
        postReplyEvent(msg, msg.getMessageId());
    }

    protected void sendImageMsg(String imagePath) {

        // Every send sets the lecture flag and question id and name first, so that the attributes
        // built next carry this question; postReplyEvent and onEvent match answers by that
        // questionId.
        this.messageAgent.setInLecture(true);

        // 关键属性
        this.messageAgent.setQuestionId(this.qaView.questionId)
                .setQuestionName(this.qaView.content);

        messageAgent.sendImage(imagePath, messageAgent.buildCustomMsgAttrs());
    }

    protected void sendImageMsgs(List<String> imagePaths) {
        if (imagePaths != null) {
            for (String path : imagePaths) {
                sendImageMsg(path);
            }
        }
    }

    @Override
    public void onInputPanelExpand() {

    }

    @Override
    public void checkRecordPermission(PermissionHelper.PermissionCallback callback) {
        PermissionHelper.requestPermissions(this, 102, new String[]{Manifest.permission.RECORD_AUDIO}, callback);
    }

    @Override
    public void handleTaskResult(TaskResult<AVIMTypedMessage> taskResult) {

        // Handling the result shows toasts and updates views, so it is posted to the UI thread.
        runOnUiThread(() -> {

            handleReplyResult(taskResult);
        });
    }

    /**
     * 处理回复结果
     */
    private void handleReplyResult(TaskResult<AVIMTypedMessage> result) {

        // The event is posted before the outcome is checked, so success and failure both reach
        // listeners and the local list.
        postReplyEvent(result.result, result.tempId);

        if (result.isSuccess) {
            ToastUtils.showToast(context, "回复成功~");
            // On success the stored copy keyed by conversation and tempId is removed; on failure
            // the message is inserted with status argument 1. Both are skipped when no manager
            // exists.
            if (messageTblManager != null) {
                messageTblManager.deleteMessage(result.result.getConversationId(),
                        result.tempId);
            }
        } else {
            if (messageTblManager != null) {
                messageTblManager.insertMessage(result.result, 1);
            }
            ToastUtils.showToast(context, "回复失败~");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Request 1006 brings a list of paths under extra_result_items
        // and returns early on null data, and request 106 is the camera capture written to
        // picturePath.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1006:
                    if (data == null) {
                        return;
                    }
                    List<String> paths = data.getStringArrayListExtra("extra_result_items");
                    sendImageMsgs(paths);
                    break;
                case 106:
                    ImageItem image = new ImageItem();
                    image.path = picturePath;
                    List<ImageItem> images = new ArrayList<>(1);
                    images.add(image);
                    sendCompressedImages(images);
                    break;
                default:
            }
        }
    }

    @Subscribe
    public void onEvent(ImTypeMessageEvent event) {
        if (event == null || this.lectureDetail == null || this.qaView == null) {
            return;
        }

        // Events are dropped for other conversations, for the current user's own messages (which
        // come back through the send callbacks instead), and for messages without a questionId
        // attribute.
        if (!this.lectureDetail.convId.equals(event.conversation.getConversationId())) {
            return;
        }

        if (event.message.getFrom().equals(AppHelper.getCurrentUserId())) {
            return;
        }

        Map<String, Object> attrs = MessageHelper.getMsgAttrs(event.message);
        if (attrs == null) {
            return;
        }

        String questionId = (String) attrs.get("questionId");
        if (questionId == null) {
            return;
        }

        if (questionId.equals(this.qaView.questionId)) {
            // 提问回复
            addAnswerMessage(event.message);
        }
    }

    private void addAnswerMessage(AVIMTypedMessage message) {
        MsgRecordView messageRecordView = new MsgRecordView();
        messageRecordView.avimTypedMessage = message;
        messageRecordView.convId = this.lectureDetail.convId;
        // The attributes are copied into a new map; every caller reaches this point only after
        // getMsgAttrs returned non-null attributes.
        messageRecordView.msgAttrs = new HashMap<>(MessageHelper.getMsgAttrs(message));
        // The message content is parsed as a JSON object, so it must be JSON text.
        messageRecordView.content = JSON.parseObject(message.getContent());
        messageRecordView.msgId = message.getMessageId();
        messageRecordView.timestamp = message.getTimestamp();
        messageRecordView.messageStatus = message.getMessageStatus();

        messageRecordView.sender = this.lectureDetail.getHostOrSpeaker(message.getFrom());
        // A sender who is neither host nor speaker gets a minimal UserSummary holding only the
        // userId.
        if (messageRecordView.sender == null) {
            messageRecordView.sender = new UserSummary();
            messageRecordView.sender.userId = message.getFrom();
        }
        // The first answer to arrive reveals the list and hides the empty placeholder.
        if (emptyAnswersTv.getVisibility() == View.VISIBLE) {
            emptyAnswersTv.setVisibility(View.GONE);
            questionTypeImg.setVisibility(View.VISIBLE);
            answerContentListview.setVisibility(View.VISIBLE);
        }
        // indexOf uses MsgRecordView.equals; a match is replaced in place so a re-reported message
        // updates rather than duplicates, and anything else is appended.
        int index = this.qaView.answers.indexOf(messageRecordView);
        if (index == -1) {
            this.qaView.answers.add(messageRecordView);
        } else {
            this.qaView.answers.set(index, messageRecordView);
        }

        this.answersAdapter.setData(MessageGrouper.groupMessages(this.qaView.answers));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared audio player is stopped and released when this screen closes.
        if (SecondaryAudioControl.getInstance() != null) {
            SecondaryAudioControl.getInstance().stopAudio();
            SecondaryAudioControl.getInstance().release();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void selectImageFromCamera() {

        // Camera permission uses request code 101, and a denial only shows a tip.
        PermissionHelper.requestPermissions(this, 101, new String[]{Manifest.permission.CAMERA}, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionDenied(String[] permissions) {
                PermissionHelper.showPermissionTip(context, getResources().getString(R.string.commonweal_camera_apply_permission_message));
            }

            @Override
            public void onPermissionGranted() {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // A new path is generated from the conversation id and the current time for each
                // capture.
                picturePath = PathUtils.getPicturePathByCurrentTime(lectureDetail.convId);
                File out = new File(picturePath);
                /**
                 * android 7.0系统解决拍照的问题
                 */
                Uri imageUri;
                // Before API 24 a file Uri is passed directly. From API 24 onward a FileProvider
                // content Uri is required, since handing a file Uri to another app throws
                // FileUriExposedException. The authority must match the provider declared as
                // packageName + ".fileProvider".
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    imageUri = Uri.fromFile(out);
                } else {
                    String authority = context.getPackageName() + ".fileProvider";
                    imageUri = FileProvider.getUriForFile(context, authority, out);
                }

                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // The capture starts only when some app can handle it; otherwise the tap does
                // nothing.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    startActivityForResult(intent, 106);
                }
            }
        });
    }

    @Override
    public void selectImageFromLocal() {

        // Storage permission uses request code 100, and the selector is started with this activity
        // as the one that receives its result.
        PermissionHelper.requestPermissions(this, 100,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermissionDenied(String[] permissions) {
                        PermissionHelper.showPermissionTip(context, getResources().getString(com.avoscloud.leanchatlib.R.string.permission_external_storage_tip));
                    }

                    @Override
                    public void onPermissionGranted() {
                        ImageSelector.getInstance()
                                .start(LectureQADetailActivity.this);
                    }
                });

    }

    @Override
    public void sendAudioMsg(String audioPath, int duration) {

        this.messageAgent.setInLecture(true);

        // 关键属性
        this.messageAgent.setQuestionId(this.qaView.questionId)
                .setQuestionName(this.qaView.content);

        messageAgent.sendAudio(audioPath, messageAgent.buildCustomMsgAttrs());
    }

    @Override
    public void sendTextMsg(String text, int requestCode) {

        this.messageAgent.setInLecture(true);

        // 关键属性
        this.messageAgent.setQuestionId(this.qaView.questionId)
                .setQuestionName(this.qaView.content);

        this.messageAgent.sendText(text, messageAgent.buildCustomMsgAttrs());
    }
}
