/*
 * Shows one conversation's messages in a list and sends new text, audio, image and product
 * messages. In onActivityCreated the fragment reads its arguments, and initMsgObject looks up the
 * conversation, builds a MessageAgent with this fragment as its callback, and loads the first
 * page. Pulling down loads older pages, using the shared timeStamp field as the cursor. Incoming
 * messages arrive through EventBus and are appended at the end. Outgoing messages go through
 * messageAgent, which calls back prepareSending to show a pending row and handleTaskResult to mark
 * it sent or failed. onCreateView must run before onActivityCreated, because initMsgObject touches
 * inputBottomBar and itemAdapter.
 */
package com.avoscloud.leanchatlib.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMFileMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.activity.inf.ModuleProxy;
import com.avoscloud.leanchatlib.adapter.MessageItemAdapter;
import com.avoscloud.leanchatlib.db.MessageTblManager;
import com.avoscloud.leanchatlib.event.ImTypeMessageEvent;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MessageAgent;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.leancloud.AVIMProductMessage;
import com.avoscloud.leanchatlib.leancloud.LeanchatUtils;
import com.avoscloud.leanchatlib.media.MessageAudioControl;
import com.avoscloud.leanchatlib.model.ExtraAVIMMessage;
import com.avoscloud.leanchatlib.task.TaskQueue;
import com.avoscloud.leanchatlib.task.TaskResult;
import com.avoscloud.leanchatlib.utils.AnimUtils;
import com.avoscloud.leanchatlib.utils.NotificationUtils;
import com.avoscloud.leanchatlib.utils.PathUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.avoscloud.leanchatlib.utils.WeakHandler;
import com.avoscloud.leanchatlib.view.MessagePtrHeader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obleto.imageselector.ImageSelector;
import com.obleto.imageselector.bean.ImageItem;
import com.obleto.imageselector.compress.CompressEvents;
import com.obleto.imageselector.utils.ImageCompressUtil;
import com.obleto.imageselector.view.LoadingDialog2;
import com.obleto.permission.PermissionHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;
import la.xinghui.repository.repo.RecentConversationRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChatFragment extends Fragment implements ModuleProxy, MessageAgent.TaskHandleCallback<AVIMTypedMessage> {
    /**
     * Argument keys; newInstance writes all three and onActivityCreated reads them back.
     */
    public static final String BUNDLE_KEY_CONV_ID = "Conv_Id";
    public static final String BUNDLE_KEY_SHOW_INPUT = "Show_Input";
    public static final String BUNDLE_KEY_GOODS_ID="Goods_Id";
    public static final String MSG_ATTR_USER_NAME="username";
    protected RecyclerView recyclerView;
    protected PtrClassicFrameLayout refreshLayout;
    protected InputBottomBar inputBottomBar;
    protected MessageItemAdapter itemAdapter;
    protected AVIMConversation imConversation;
    private RecentConversationRepository recentConversationTblManager = new RecentConversationRepository();
    private MessageTblManager messageTblManager = new MessageTblManager();
    /**
     * Timestamp of the oldest message loaded so far. Zero means nothing has been loaded yet, which
     * loadMessages treats as the first load.
     */
    private long timeStamp = 0;
    /**
     * Used to post work later from callbacks: the delayed scroll in onInputPanelExpand and the row
     * refresh in handleTaskResult.
     */
    private WeakHandler handler = new WeakHandler();
    private String conversationId;
    private LinearLayoutManager layoutManager;
    /**
     * Matched in onActivityResult for the camera; the gallery result is matched by the literal
     * 1006 there instead.
     */
    private static final int TAKE_CAMERA_REQUEST = 2;
    private static final int GALLERY_REQUEST = 0;
    private static final int GALLERY_KITKAT_REQUEST = 3;

    /**
     * Output file handed to the camera app. It is saved in onSaveInstanceState so that
     * onActivityResult can still find it if the fragment is recreated while the camera is open.
     */
    private String localImagePath;
    /**
     * Set from the arguments in onActivityCreated, with true as the default, which replaces any
     * value set earlier through showInputView.
     */
    private boolean isShowInputBar;
    /**
     * Applied to the adapter only in onCreateView, so showUserName has effect only when called
     * before the view is created.
     */
    private boolean isShowUserName=false;
    private String goodsId;
    private View askProductView;
    /**
     * Inflated once by showGoodsView; askProductView stays null until a product has loaded.
     */
    private ViewStub askProductViewStub;
    private Disposable animDisposeable;
    private Disposable goodReqDisposeable;
    /**
     * Wraps itemAdapter so a footer can be added. itemAdapter positions are still what notify
     * calls and scrollToBottom use.
     */
    private RecyclerAdapterWithHF adapterWithHF;
    private MessageAgent messageAgent;

    /**
     * Packs the three arguments into a Bundle so they survive fragment recreation; goodsId may be
     * null or empty to show no product.
     */
    public static ChatFragment newInstance(String conversationId, boolean isShowInputBar, String goodsId) {
        ChatFragment fragment = new ChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_CONV_ID, conversationId);
        bundle.putBoolean(BUNDLE_KEY_SHOW_INPUT, isShowInputBar);
        bundle.putString(BUNDLE_KEY_GOODS_ID,goodsId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private Map<String, Object> buildCustomMsgAttrs() {
        return MessageHelper.buildCustomMsgAttrs();
    }

    private void refreshItem(int position) {
        itemAdapter.notifyItemChanged(position);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_chat_rv_chat);
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_frame);
        inputBottomBar = (InputBottomBar) view.findViewById(R.id.fragment_chat_inputbottombar);
        askProductViewStub = (ViewStub) view.findViewById(R.id.ask_product_viewstub);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        RecyclerViewUtils.applyNoCangeAnim(recyclerView);
        itemAdapter = new MessageItemAdapter(getActivity(),layoutManager);
        itemAdapter.showUserName(isShowUserName);
        // Starts with an empty list so that addMessage and prepend calls work before the first
        // page arrives.
        itemAdapter.setMessageList(new ArrayList<ExtraAVIMMessage>());
        itemAdapter.resetRecycledViewPoolSize(recyclerView);
        adapterWithHF = new RecyclerAdapterWithHF(itemAdapter);

        recyclerView.setAdapter(adapterWithHF);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        refreshLayout.setHeaderView(new MessagePtrHeader(view.getContext()));
        refreshLayout.disableWhenHorizontalMove(true);
        // Each pull-down loads the next older page and ends the refresh in onMessagesLoaded or
        // onLoadMessagesError.
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadMessages();
            }
        });
        itemAdapter.setOnItemClickListener((adapter, v, position) -> {
            onMessageItemClick(adapter, v, position);
        });
        refreshLayout.setOnClickListener(v -> onContentClick(v));
        inputBottomBar.setModuleProxy(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any drag or fling collapses the input panel and the product tip, so they do not
                // cover the list while scrolling.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    // 正在滑动，隐藏
                    collapseViews();
                }
            }
        });
    }

    /**
     * Cancels the running tip animation before hiding the product view, and is shared by content
     * clicks, item clicks and scrolling.
     */
    private void collapseViews() {
        inputBottomBar.collapseInputBottomBar();
        AnimUtils.cancelAnimDisposeable(animDisposeable);
        AnimUtils.hideViewFromL2R(askProductView);
    }

    /**
     * Restores the camera path, then reads the arguments. Without arguments initMsgObject is
     * skipped, so imConversation and messageAgent stay null. The EventBus registration here is
     * paired with the unregister in onDestroyView.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            localImagePath = savedInstanceState.getString("LOCAL_IMAGE_PATH");
        }
        if (getArguments() != null) {
            conversationId = getArguments().getString(BUNDLE_KEY_CONV_ID);
            isShowInputBar=getArguments().getBoolean(BUNDLE_KEY_SHOW_INPUT,true);
            goodsId=getArguments().getString(BUNDLE_KEY_GOODS_ID);
            loadGoodsData();
            initMsgObject();
        }
        EventBus.getDefault().register(this);
    }

    private void onContentClick(View view) {
        collapseViews();
    }

    /**
     * Fetches product info only when a goods id was passed; a failed request is ignored and the
     * product view never appears.
     */
    private void loadGoodsData() {
        if(!TextUtils.isEmpty(goodsId)){
            goodReqDisposeable= ChatManager.getInstance().getChatManagerAdapter().getProductInfo(goodsId)
                    .compose(RxUtils.io_main())
                    .subscribe(product -> {
                        showGoodsView(product);
                    }, throwable -> {});
        }
    }

    /**
     * Loads one page of 20 messages. When ChatManager reports isSecretarySelf, the page is fetched
     * from the server, using the first shown message id and timeStamp as the cursor; otherwise it
     * comes from the local message table for this conversation. The result is subscribed only when
     * imConversation is present.
     */
    @SuppressLint("CheckResult")
    private void loadMessages() {
        // Captured before the async call, because onMessagesLoaded changes timeStamp before it
        // uses this flag.
        final boolean firstLoad = timeStamp == 0;
        Observable<List<ExtraAVIMMessage>> observable;
        if(ChatManager.getInstance().isSecretarySelf()){
            ExtraAVIMMessage firstMessage = itemAdapter.getFirstMessage();
            String firstMessageId = firstMessage != null ? firstMessage.message.getMessageId() : null;
            observable = LeanchatUtils.fetchMessagesFormServer(imConversation, firstMessageId, timeStamp, 20);
        }else{
            observable = null != imConversation ? messageTblManager.getMessages(imConversation.getConversationId(), timeStamp, 20) : null;
        }

        if (null != imConversation) {
            observable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(msgList -> onMessagesLoaded(firstLoad, msgList), e -> onLoadMessagesError(e));
        }
    }

    /**
     * Prepends an older page and moves the cursor to the timestamp of its first element. For
     * example, a page whose first message has timestamp 5000 sets timeStamp to 5000, and the next
     * pull passes 5000 to the loader. On the first load the whole list is redrawn, a 20 dp footer
     * spacer is added when the input bar is hidden, and the list scrolls to the bottom. Later
     * loads only insert rows at the top.
     */
    private void onMessagesLoaded(boolean firstLoad, List<ExtraAVIMMessage> msgList) throws Exception {
        refreshLayout.refreshComplete();

        // An empty page changes nothing, so timeStamp stays the same and another pull repeats the
        // same query.
        if (msgList.isEmpty()) {

        } else {
            timeStamp = msgList.get(0).timestamp;
            itemAdapter.prependToMessageList(msgList);
            itemAdapter.updateShowTimeItem(msgList, true, firstLoad);
            if (firstLoad) {
                itemAdapter.notifyDataSetChanged();
                if(!isShowInputBar){
                    View view = new View(inputBottomBar.getContext());
                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PixelUtils.dp2px(20)));
                    adapterWithHF.addFooter(view);
                }
                scrollToBottom();
            } else {
                itemAdapter.notifyItemRangeInserted(0, msgList.size());
            }
        }
    }

    /**
     * On failure only the refresh indicator is stopped; the cursor is unchanged, so the user can
     * pull again.
     */
    private void onLoadMessagesError(Throwable e) throws Exception {
        refreshLayout.refreshComplete();
    }

    /**
     * Stops any playing audio and disposes the product request so showGoodsView cannot run against
     * a destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MessageAudioControl.getInstance().stopAudio();
        if (goodReqDisposeable != null) {
            goodReqDisposeable.dispose();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Accepts only messages for the open conversation and appends them as the newest row.
     */
    @Subscribe
    public void onEvent(ImTypeMessageEvent messageEvent) {
        if (null != imConversation && null != messageEvent) {
            if (imConversation.getConversationId().equals(messageEvent.conversation.getConversationId())) {
                ExtraAVIMMessage extraAVIMMessage = new ExtraAVIMMessage(messageEvent.message);
                itemAdapter.addMessage(extraAVIMMessage);
                List<ExtraAVIMMessage> list = new ArrayList<>(1);
                list.add(extraAVIMMessage);
                itemAdapter.updateShowTimeItem(list, false, true);
                itemAdapter.notifyItemInserted(itemAdapter.getItemCount() - 1);

                // If this is the only row, the cursor starts from it, so that timeStamp is no
                // longer zero and the next pull fetches older history as a non-first load.
                if (itemAdapter.getItemCount() == 1) {
                    timeStamp = messageEvent.message.getTimestamp();
                }
                scrollToBottom();
            }
        }
    }

    /**
     * The request code is ignored; text is always sent to the open conversation.
     */
    @Override
    public void sendTextMsg(String content, int requestCode) {
        sendText(content);
    }

    @Override
    public void sendAudioMsg(String path, int requestCode) {
        sendAudio(path);
    }

    /**
     * Hides the product tip and scrolls after a 150 ms delay, giving the expanding panel time to
     * resize the list first.
     */
    @Override
    public void onInputPanelExpand() {
        AnimUtils.hideViewFromL2R(askProductView);
        AnimUtils.cancelAnimDisposeable(animDisposeable);
        handler.postDelayed(() -> scrollToBottom(), 150);
    }

    /**
     * Paired with onResume: the conversation's notification tag is removed while the chat is not
     * in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (null != imConversation) {
            NotificationUtils.removeTag(imConversation.getConversationId());
        }
    }

    @Override
    public void selectImageFromLocal() {
        ImageSelector.getInstance().start(this);
    }

    /**
     * Uses request code 102; the answer comes back through onRequestPermissionsResult, which hands
     * it to PermissionHelper to dispatch to permissionCallback.
     */
    @Override
    public void checkRecordPermission(PermissionHelper.PermissionCallback permissionCallback) {
        /**
         * 检测录音权限
         */
        PermissionHelper.requestPermissions(this, 102,
                new String[]{Manifest.permission.RECORD_AUDIO}, permissionCallback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        /**
         * 处理权限回调
         */
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Asks for the camera permission with request code 101. Once it is granted, a time-based file
     * path is built under the conversation id, and that file is passed to the camera app as the
     * output.
     */
    @Override
    public void selectImageFromCamera() {
        /**
         * 检测相机权限
         */
        PermissionHelper.requestPermissions(this, 101,
                new String[]{Manifest.permission.CAMERA}, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermissionDenied(String[] permissions) {
                        PermissionHelper.showPermissionTip(getActivity(), getResources().getString(R.string.permission_camera_tip));
                    }
                    @Override
                    public void onPermissionGranted() {
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        localImagePath = PathUtils.getPicturePathByCurrentTime(imConversation.getConversationId());
                        File file = new File(localImagePath);
                        Uri imgUri = null;
                        // Before Android N a file Uri is passed directly. From N on, file Uris
                        // exposed to other apps are rejected, so a FileProvider content Uri with
                        // the authority packageName plus ".fileProvider" is used.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            imgUri = Uri.fromFile(file);
                        } else {
                            imgUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileProvider", file);
                        }
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                        // Launches only when some app can handle the capture intent; otherwise
                        // nothing happens.
                        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                            startActivityForResult(takePictureIntent, TAKE_CAMERA_REQUEST);
                        }
                    }
                });

    }

    /**
     * If building the image message throws IOException, the error is logged and that image is not
     * sent.
     */
    private void sendImage(String path) {
        try {
            AVIMFileMessage message = new AVIMImageMessage(path);
            message.setAttrs(buildCustomMsgAttrs());
            sendMessage(message);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null list sends nothing; each path becomes a separate image message.
     */
    private void sendImages(List<String> paths) {
        if (paths == null) return;

        for (String path : paths) {
            sendImage(path);
        }
    }

    private void sendAudio(String path) {
        try {
            AVIMFileMessage message = new AVIMAudioMessage(path);
            message.setAttrs(buildCustomMsgAttrs());
            sendMessage(message);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The conversation may be null if ChatManager has none for this id; the agent is still
     * created, with the conversation's own task queue, and sendMessage then refuses to send.
     */
    private void initMsgObject() {
        imConversation = ChatManager.getInstance().getConversation(conversationId);
        messageAgent = new MessageAgent(imConversation,TaskQueue.getTaskQueue(conversationId));
        messageAgent.setTaskHandleCallback(this);
        if(isShowInputBar){
            inputBottomBar.setVisibility(View.VISIBLE);
        }else{
            inputBottomBar.setVisibility(View.GONE);
        }
        inputBottomBar.setImConversationId(conversationId);
        loadMessages();
        NotificationUtils.addTag(conversationId);
    }

    private void sendText(String content) {
        AVIMTextMessage message = new AVIMTextMessage();
        message.setText(content);
        message.setAttrs(buildCustomMsgAttrs());
        sendMessage(message);
    }

    /**
     * Shows a toast and drops the message when there is no conversation. Otherwise it marks the
     * message as outgoing before giving it to the agent.
     */
    public void sendMessage(AVIMTypedMessage message) {
        if (null == imConversation) {
            ToastUtils.showToast(getActivity(), "获取会话失败，请检查您的网络连接！");
            return;
        }
        message.setMessageIOType(AVIMMessage.AVIMMessageIOType.AVIMMessageIOTypeOut);
        messageAgent.sendMsg(message);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != imConversation) {
            NotificationUtils.addTag(imConversation.getConversationId());
        }
    }

    /**
     * Called by the agent before a send. It stores the message locally with status -1 and updates
     * the recent-conversation preview. It then shows the row, keyed by the message's current id as
     * tempMsgId so handleTaskResult can find it later.
     */
    @Override
    public void prepareSending(AVIMTypedMessage msg) {
        ExtraAVIMMessage extra = new ExtraAVIMMessage(msg);
        messageTblManager.insertMessage(msg, -1);
        recentConversationTblManager.updateLastMsg(imConversation.getConversationId(), Utils.getMsgContent(msg), msg.getTimestamp());
        extra.tempMsgId = msg.getMessageId();
        extra.message_id = msg.getMessageId();
        itemAdapter.addMessage(extra);
        List<ExtraAVIMMessage> list = new ArrayList<>(1);
        list.add(extra);
        itemAdapter.updateShowTimeItem(list, false, true);
        itemAdapter.notifyItemInserted(itemAdapter.getItemCount() - 1);
        scrollToBottom();

        // Same rule as in onEvent: the first row ever shown starts the paging cursor.
        if (itemAdapter.getItemCount() == 1) {
            timeStamp = msg.getTimestamp();
        }
    }

    /**
     * 发送任务处理回调
     */
    @Override
    public void handleTaskResult(TaskResult<AVIMTypedMessage> result) {
        String tempId = result.tempId;
        AVIMTypedMessage item = result.result;
        int position = itemAdapter.findItemByTempMsgId(tempId);
        ExtraAVIMMessage msg = null;
        // A position of -1 means the row is no longer in the adapter; the database row is still
        // updated, but no refresh is posted.
        if (position != -1) {
            msg = itemAdapter.getItem(position);
        }
        if (null == result.exception) {
            item.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent);
            messageTblManager.updateMessage(item, tempId, 0);
            if (null != msg) {
                msg.message = item;
            }
        } else {
            item.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed);
            if (null != msg) {
                msg.message = item;
            }
            // The id returned by the table update is stored on the row, so the failed row keeps
            // the id used in storage.
            String messageId = "";
            if (result.errorCode == 4401) {
                messageId = messageTblManager.updateMessage(item, tempId, 4401);
                if (null != msg) {
                    msg.failed_code = 4401;
                }
            } else {
                messageId = messageTblManager.updateMessage(item, tempId, 1);
            }
            if (null != msg) {
                msg.message_id = messageId;
            }
        }
        if (position != -1) {
            handler.post(() -> refreshItem(position));
        }
    }

    /**
     * Scrolls to the last itemAdapter row with no offset; with an empty list the position passed
     * is -1.
     */
    private void scrollToBottom() {
        layoutManager.scrollToPositionWithOffset(itemAdapter.getItemCount() - 1, 0);
    }

    /**
     * Shows a loading dialog while compressing. If compression fails, the original files that
     * needed compressing are sent instead; on success, each compressed path is sent.
     */
    private void compressImageAndSend(List<ImageItem> list) {
        ImageCompressUtil.compress(getActivity(), list, new CompressEvents.CompressListener() {
            @Override
            public void showLoading() {
                showDialog(getString(R.string.start_handle_picture));
            }

            @Override
            public void hideLoading() {
                hideDialog();
            }

            @Override
            public void onCompressError(List<ImageItem> filesNeedCompress, String msg) {
                ToastUtils.showToast(getActivity(), "图片压缩失败，即将发送原图~");
                for (ImageItem imageItem : filesNeedCompress) {
                    sendImage(imageItem.path);
                }
            }

            @Override
            public void onCompressSuccess(List<ImageItem> compressedFiles) {
                for (ImageItem imageItem : compressedFiles) {
                    sendImage(imageItem.compressPath);
                }
            }
        });
    }

    /**
     * Created on first use and reused, with only its message replaced.
     */
    private LoadingDialog2 dialog;

    public void showDialog(String msg) {
        if (dialog == null) {
            dialog = new LoadingDialog2(getActivity(), msg);
        } else {
            dialog.setMessage(msg);
        }
        dialog.show();
    }

    public void hideDialog() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("LOCAL_IMAGE_PATH", localImagePath);
    }

    /**
     * The camera result uses the path saved before launch and is compressed before sending. The
     * 1006 result carries a list of paths under "extra_result_items", which are sent as they are,
     * without compression.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == TAKE_CAMERA_REQUEST) {
                inputBottomBar.hideMoreLayout();
                ImageItem imageItem = new ImageItem();
                imageItem.path = localImagePath;
                List<ImageItem> list = new ArrayList<>(1);
                list.add(imageItem);
                compressImageAndSend(list);
            } else if (requestCode == 1006) {
                if (data == null) {
                    return;
                }
                inputBottomBar.hideMoreLayout();
                ArrayList<String> imgStrList = data.getStringArrayListExtra("extra_result_items");
                sendImages(imgStrList);
            }
        }
    }

    private void onMessageItemClick(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) {
        collapseViews();
    }

    public void showUserName(boolean showUserName){
        isShowUserName=showUserName;
    }

    /**
     * Only stores the flag; isDisConnected is not used, and the flag is read only in
     * onActivityCreated and onMessagesLoaded.
     */
    public void showInputView(boolean isShow,boolean isDisConnected){
        isShowInputBar =isShow;
    }

    /**
     * A ViewStub can be inflated only once, so this must run at most once per view. It fills in
     * the image, name and price, then starts the slide-in tip animation.
     */
    private void showGoodsView(AVIMProductMessage.Product product){
        askProductView = askProductViewStub.inflate();
        SimpleDraweeView imageView=(SimpleDraweeView)askProductView.findViewById(R.id.ask_product_img);
        TextView titleView=(TextView)askProductView.findViewById(R.id.ask_product_title);
        TextView priceView=(TextView)askProductView.findViewById(R.id.ask_product_price);
        imageView.setImageURI(product.picUrl);
        titleView.setText(product.name);
        priceView.setText(Utils.getMoneyStr(product.price));
        askProductView.setOnClickListener(v->onAskProductClick(product,v));
        animDisposeable = AnimUtils.showTipViewR2LAnimation(askProductView,10000);
    }

    /**
     * Hides the tip and sends a product message straight through the agent. This skips
     * sendMessage, so there is no null-conversation check, no custom attributes and no
     * outgoing-type flag.
     */
    private void onAskProductClick(AVIMProductMessage.Product product, View view) {
        AnimUtils.hideViewFromL2R(askProductView);
        messageAgent.sendMsg(AVIMProductMessage.createProductMessage(product));
    }
}
