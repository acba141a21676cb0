/*
 * Hosts a live video room. On setup it attaches a LivePlayerHolder to the video container,
 * registers for EventBus events, creates the LiveModel view model from the "liveId" query
 * parameter, observes its detail, error and status LiveData, and requests the detail. When the
 * detail arrives, the activity starts the lecture daemon, fills the header and background, sizes
 * the video area for a vertical or 16:9 layout, opens the chat connection and places
 * VideoLiveRoomFragment. Incoming IM messages for the room's conversation go to the presenter and,
 * depending on their class, also update the live status, the viewers or the view count. Public
 * methods pass calls from other components on to the presenter, or to the fragment once it is
 * added.
 */
package la.xinghui.hailuo.ui.live;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.event.ImTypeMessageEvent;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.leancloud.AVIMControlMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMLiveInstantMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMRoomStateMessage;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.media.MessageAudioControl;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obleto.imageselector.utils.StatusBarUtils;

import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.entity.event.lecture.SendDanmuMsgEvent;
import la.xinghui.hailuo.entity.model.UserBasicView;
import la.xinghui.hailuo.entity.ui.lecture.LectureGiftView;
import la.xinghui.hailuo.entity.ui.lecture.LiveDetailView;
import la.xinghui.hailuo.entity.ui.lecture.LiveOrgView;
import la.xinghui.hailuo.entity.ui.lecture.LiveStatus;
import la.xinghui.hailuo.message.MsgBackupManager;
import la.xinghui.hailuo.service.LectureDamonService;
import la.xinghui.hailuo.ui.base.AbsActivity;
import la.xinghui.hailuo.ui.lecture.live_room.view.LiveRoomHeaderView;
import la.xinghui.hailuo.ui.live.live_room.VideoLiveRoomFragment;
import la.xinghui.hailuo.ui.live.model.LiveModel;
import la.xinghui.hailuo.ui.live.model.status.LiveErrorMessage;
import la.xinghui.hailuo.ui.live.player.LivePlayerHolder;
import la.xinghui.hailuo.ui.live.view.LectureGiftPopup;
import la.xinghui.hailuo.ui.live.view.LiveShareDialog;
import la.xinghui.hailuo.util.AppHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also a ChatManager connection listener: it is registered in initChatConnection and removed in
 * releaseChat and in onDestroy.
 */
public class VideoLiveRoomActivity extends AbsActivity implements ChatManager.ConnectionListener {
    private SimpleDraweeView backgroundView;
    private LiveRoomHeaderView headerView;
    private View videoPlaceholder;
    private ViewGroup videoContainer;
    private ViewGroup fragmentContainer;
    /**
     * Player holder bound to videoContainer; it receives chat messages, live status updates,
     * viewer counts and danmu settings from this activity.
     */
    protected LivePlayerHolder presenter;
    private View rootView;
    private LoadingLayout loadingLayout;
    /**
     * Stays null until the first detail is shown; every forwarding method checks both null and
     * isAdded before calling into it.
     */
    protected VideoLiveRoomFragment roomFragment;
    /**
     * Obtained through ViewModelProvider, so the same instance is returned for this activity while
     * it lives, including when initViewModel runs again.
     */
    public LiveModel liveModel;

    @Override
    protected void setupViews() {
        rootView = findViewById(R.id.ll_avideo_placeholder);
        backgroundView = findViewById(R.id.liveroom_background);
        headerView = findViewById(R.id.headerview);
        videoPlaceholder = findViewById(R.id.placeHolderView);
        // The status bar is styled here directly, and initStatusBar is left empty.
        StatusBarUtils.setTranslucentStatus(this);
        StatusBarUtils.setColor(this, getResources().getColor(R.color.black));
        headerView.setImmersive(true);
        videoContainer = findViewById(R.id.avideo_container);
        fragmentContainer = findViewById(R.id.fragment_container);
        loadingLayout=findViewById(R.id.loadingLayout);
        loadingLayout.setOnReloadListener(v -> onReloadClicked(v));
        ViewGroup rootView=findViewById(R.id.container);
        // The presenter must exist before the observers are registered, because the detail and
        // status callbacks call into it.
        presenter = new LivePlayerHolder(context, videoContainer);
        presenter.attachToParent();
        presenter.registerActivity();
        // Paired with the unregister call in onDestroy; both onEvent handlers run on the main
        // thread.
        EventBus.getDefault()
                .register(this);
        // Order matters: initViewModel assigns liveModel, and observeLiveData uses it and then
        // issues the first request.
        initViewModel();
        observeLiveData();
        initBackListener();
    }


    @Override
    protected void initStatusBar() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_live_room;
    }

    /**
     * A backup room registers no listener and opens no client, so the header gets no connection
     * updates for it.
     */
    private void initChatConnection(boolean isBackup){
        if(isBackup){
            return;
        }
        ChatManager.getInstance().registerConnectionListener(this);
        AppHelper.openChatClient(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient client, AVIMException e) {
                // Only a failure is handled here; a later reconnect is reported through
                // onConnectionChanged.
                if (e != null){
                    headerView.connectChat(false);
                }
            }
        });
    }



    /**
     * Every request, whether the first one or a reload, resets the loading layout's status first;
     * the result comes back through the observers and sets the status again.
     */
    private void requestLiveDetail() {
        loadingLayout.setStatus(4);
        liveModel.loadLiveDetail(context);
    }

    /**
     * Locally sent danmu messages reach the presenter only when their conversation id matches this
     * room's.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SendDanmuMsgEvent event) {
        if (event != null && event.message != null && liveModel.getConvId().equals(event.message.getConversationId())) {
            presenter.onMessage(event.message);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImTypeMessageEvent event) {
        String convId = liveModel.getConvId();
        // 如果本地消息还在备份，且不是长轮询接收到的推送，丢弃本次消息事件
        if(MsgBackupManager.isInBackupMsg(convId)&&!event.longPollingMsg){
            return;
        }
        // The presenter receives every message of this conversation; the three subclasses below
        // also get extra handling, and other message types only reach the presenter.
        if (event != null && convId.equals(event.conversation.getConversationId())) {
            presenter.onMessage(event.message);
            AVIMTypedMessage message=event.message;
            if(message instanceof AVIMLiveInstantMessage){
                handleLiveStatusMessage((AVIMLiveInstantMessage) message);
            } else if(message instanceof AVIMRoomStateMessage){
                handleRoomStateMessage((AVIMRoomStateMessage) message);
            } else if(message instanceof AVIMControlMessage){
                handleControlMessage((AVIMControlMessage) message);
            }
        }
    }

    private void handleControlMessage(AVIMControlMessage message) {
        // Only the "changeViewNum" action is acted on; other control actions are ignored.
        if("changeViewNum".equals(message.getAction())){
            headerView.setRoomViewCount(message.getViewCount());
        }
    }

    private void handleRoomStateMessage(AVIMRoomStateMessage message) {
        // Only the user-online state adds a viewer to the header; other state types are ignored.
        if(message.getType()==AVIMRoomStateMessage.ConnectType.USER_ON_LINE.value()){
            headerView.addViewer(new UserBasicView(message));
        }
    }

    /**
     * The lecture status is mapped to LiveStatus by enum name, so valueOf throws
     * IllegalArgumentException for a name LiveStatus does not define.
     */
    private void handleLiveStatusMessage(AVIMLiveInstantMessage message){
        if(message.getCategory()== AVIMLiveInstantMessage.CATEGORY_LIVE_STATUS_CHANGE){
            LiveStatus status=LiveStatus.valueOf(message.getLectureStatus().name());
            liveModel.getDetail().status=status;
            liveModel.getDetail().statusDesc=message.getStatusDesc();
            // The status is written both to the model's detail and to the LiveData's current
            // value, which is null before the first load, so readers of either source see the new
            // status.
            LiveDetailView liveDetailView=liveModel.getDetailLiveData().getValue();
            if(liveDetailView!=null){
                liveDetailView.status=status;
                liveDetailView.statusDesc=message.getStatusDesc();

            }
            presenter.updateStatus(status);
        }
    }


    @Override
    protected void onMemoryTrimmed() {
        // Backup is paused only when a detail exists and the live has not ended.
        if (liveModel.getDetail() != null && !liveModel.getDetail().isLiveEnd()) {
            // 暂停本地消息备份
            MsgBackupManager.temporaryStopLeanstatus(liveModel.getConvId());
        }
    }

    private void initBackListener() {
        headerView.setOnBackListener(v -> onBackClicked(v));
    }

    /**
     * The chat connection is opened before the fragment is placed; replace swaps out any fragment
     * from an earlier load, such as after a reload or a new liveId, so fragments do not stack.
     */
    private void showLiveFragment(LiveDetailView detailView) {
        initChatConnection(detailView.backup);
        FragmentManager fmanager=getSupportFragmentManager();
        FragmentTransaction transaction=fmanager.beginTransaction();
        roomFragment=VideoLiveRoomFragment.newInstance(detailView);
        transaction.replace(R.id.fragment_container, roomFragment);
        transaction.commit();
    }

    /**
     * When called from onNewIntent, this only changes the lecture id on the existing model,
     * because ViewModelProvider returns the same instance.
     */
    private void initViewModel(){
        if(getIntent()!=null){
            String lectureId=queryParams.get("liveId");
            liveModel=new ViewModelProvider(this,ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(LiveModel.class);
            liveModel.setLectureId(lectureId);
        }
    }


    /**
     * Each org field is null-checked on its own, but the subtitle is set even when orgBrief is
     * null.
     */
    private void bindHeader(LiveDetailView detailView) {
        headerView.setRecentUsers(detailView.recentMembers);
        headerView.setRoomViewCount(detailView.viewNum);
        headerView.addViewerDelayed();
        headerView.setOnMembersClickedListener(v -> openMembersPage(v));
        if(detailView.org!=null){
            if(detailView.org.orgLogo!=null){
                headerView.setAvatar(detailView.org.orgLogo);
            }
            if(detailView.org.orgName!=null){
                headerView.setTitle(detailView.org.orgName);
            }
            headerView.setSubtitle(detailView.org.orgBrief);
        }
        // Bridges header events: count text goes to the presenter, onCloseClick shows the share
        // dialog anchored on rootView, and the share panel opens the org's actionUrl only when it
        // is non-empty.
        headerView.setOnHeaderViewListener(new LiveRoomHeaderView.OnHeaderViewListener() {
            @Override
            public void onViewCountChanged(String countText) {
                presenter.setViewerCount(countText);
            }

            @Override
            public void onCloseClick(View v) {
                LiveShareDialog liveShareDialog = new LiveShareDialog(context);
                liveShareDialog.show(rootView);
            }

            @Override
            public void onSharePanelClick(View v) {
                if(detailView.org!=null){
                    if(!TextUtils.isEmpty(detailView.org.actionUrl)){
                        SysUtils.sendUrlIntent(context,detailView.org.actionUrl);
                    }
                }
            }
        });
    }

    /**
     * The observers are tied to this activity's lifecycle, and the request is issued only after
     * all three are in place.
     */
    private void observeLiveData(){
        liveModel.getDetailLiveData().observe(this,v -> onLiveDetailLoaded(v));
        liveModel.getErrorLiveData().observe(this,e -> onLiveError(e));
        liveModel.getStatusLiveData().observe(this,r-> onLiveStatusResponse(r));
        requestLiveDetail();
    }

    /**
     * Vertical streams drop the container's BELOW rule, hide the placeholder and give the fragment
     * a 320dp height. Otherwise the placeholder gets a 16:9 height, for example width 1080 px
     * divided by 1.7778 gives 607.5, rounded to 608, and the fragment sits below it with a 15dp
     * top margin.
     */
    private void layoutVideoArea(LiveDetailView liveAndLinkView) {
        boolean isVertical = liveAndLinkView.isVertical();
        RelativeLayout.LayoutParams layoutParams;
        if (isVertical) {
            layoutParams = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.BELOW);
            videoPlaceholder.setVisibility(View.GONE);
            layoutParams = (RelativeLayout.LayoutParams) fragmentContainer
                    .getLayoutParams();
            layoutParams.height = PixelUtils.dp2px(320);
        } else {
            videoPlaceholder.setVisibility(View.VISIBLE);
            // 16:9 video area
            videoPlaceholder.getLayoutParams().height=Math.round(
                    (float)ScreenUtils.getScreenWidth(context)/(16f/9f));
            layoutParams = (RelativeLayout.LayoutParams) fragmentContainer
                    .getLayoutParams();
            layoutParams.topMargin=PixelUtils.dp2px(15);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.placeHolderView);
        }

        // The presenter gets the detail only after the layout params have been changed.
        presenter.bindLiveDetail(liveAndLinkView);
    }

    /**
     * Opens the members page for the current lecture id through the URL intent handler.
     */
    private void openMembersPage(View v){
        SysUtils.sendUrlIntent(context, String.format("obleto://com.yunjilink/lectureMembers?lectureId=%s",liveModel.getLectureId()));
    }

    private void onBackClicked(View v){
        presenter.onBackPressed();
    }

    /**
     * The loading layout is reset last, so its status changes only after the daemon, background,
     * header, video area and fragment are all set up.
     */
    private void onLiveDetailLoaded(LiveDetailView liveDetailView){

        startLectureDaemon(liveDetailView);
        backgroundView.setImageURI(liveDetailView.backgroundImage);
        bindHeader(liveDetailView);
        layoutVideoArea(liveDetailView);
        showLiveFragment(liveDetailView);
        loadingLayout.setStatus(0);

    }

    /**
     * Only error code 3 changes the loading layout; the default error text is replaced only when
     * the message carries non-empty text.
     */
    private void onLiveError(LiveErrorMessage errorMessage){
        if(errorMessage.getCode()==3){
            loadingLayout.setStatus(2);
            if(!TextUtils.isEmpty(errorMessage.getText())){
                loadingLayout.setErrorText(errorMessage.getText());
            }
        }
    }

    /**
     * Receives results of liveModel.refreshLectureStatus, which onConnectionChanged triggers after
     * a reconnect.
     */
    private void onLiveStatusResponse(LectureService.GetLectureStatusResponse response){
        presenter.updateStatus(response.liveStatus);
    }

    private void onReloadClicked(View v){
        requestLiveDetail();
    }

    /**
     * giftId is not passed on; the gift is sent only while the fragment is added.
     */
    private void onGiftSent(String giftId, LectureGiftView gift, String giftImage){
        if(roomFragment!=null&&roomFragment.isAdded()) {
            roomFragment.sendGift(gift, giftImage);
        }
    }


    /**
     * The back key is consumed and routed to the presenter, the same path the header back button
     * takes through onBackClicked.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            presenter.onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The daemon starts only for a non-null detail whose live has not ended; onDestroy stops it.
     */
    private void startLectureDaemon(LiveDetailView liveAndLinkView) {
        if(liveAndLinkView!=null&&!liveAndLinkView.isLiveEnd())
            LectureDamonService.startLectureService(context, liveAndLinkView.liveId, liveAndLinkView
                    .convId, 1);
    }



    /**
     * On reconnect it refreshes the header, re-fetches the live status and retries playback; on
     * disconnect it only marks the header as offline.
     */
    @Override
    public void onConnectionChanged(boolean connect) {
        if (connect) {
            headerView.onReconnectSuccess();
            liveModel.refreshLectureStatus();
            presenter.retryPlay();
        } else {
            headerView.connectChat(false);
        }
    }

    /**
     * Stops the daemon and message backup, releases the header retry and the audio player, and
     * removes both listener registrations.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LectureDamonService.stopLectureService(context);
        // 销毁离线消息
        MsgBackupManager.destroyBackupMsgService(liveModel.getConvId());

        if (headerView != null) {
            headerView.disposeRetry();
        }

        if (null != MessageAudioControl.getInstance()) {
            MessageAudioControl.getInstance().release();
        }
        EventBus.getDefault().unregister(this);
        ChatManager.getInstance().unRegisterConnectionListener(this);
    }

    /**
     * Removes the connection listener before destruction; onDestroy removes it again, so both
     * calls can run.
     */
    public void releaseChat() {
        ChatManager.getInstance().unRegisterConnectionListener(this);
        headerView.hideOfflineBarAndDispose();
    }

    /**
     * Clears the danmu shown by the presenter.
     */
    public void stopLiveRoom() {
        presenter.clearDanmu();
    }

    /**
     * Calls addLikeCount on the fragment only if it is added.
     */
    public void pauseFragment() {
        if(roomFragment!=null&&roomFragment.isAdded()){
            roomFragment.addLikeCount();
        }
    }

    /**
     * Passes the message and action to the fragment's reply input only if it is added.
     */
    public void dispatchMessageToFragment(AVIMTypedMessage message, int action) {
        if(roomFragment!=null&&roomFragment.isAdded()){
            roomFragment.showReplyInput(message, action);
        }
    }

    public void resumeLive() {
        presenter.showDanmuPanel();
    }

    public void resumeFragment() {
        if(roomFragment!=null&&roomFragment.isAdded()){
            roomFragment.sendLikeMessage();
        }
    }

    /**
     * The new intent replaces the stored one and is parsed again before liveId is read.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        parseIntentData(intent);
        String newLiveId=queryParams.get("liveId");
        // The room reloads only for a non-null liveId that differs from the current one;
        // re-opening the same room keeps its state.
        if(newLiveId!=null&&liveModel!=null&&!newLiveId.equals(liveModel.getLectureId())){
            initViewModel();
            requestLiveDetail();
        }
    }

    /**
     * Passes the flag straight to presenter.setBanMsg.
     */
    public void setChatEnabled(boolean isEable){
        presenter.setBanMsg(isEable);
    }

    public void showHeaderStatus(boolean show, String text) {
        headerView.setAnnouncement(show,text);
    }

    /**
     * Asks the added fragment to show the given message id.
     */
    public void scrollToMessage(int messageId) {
        if(roomFragment!=null&&roomFragment.isAdded()){
            roomFragment.showAtNum(messageId, true);
        }
    }

    /**
     * Sets fragmentContainer focusable again on every focus change, whether focus was gained or
     * lost.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        fragmentContainer.setFocusable(true);
    }

    public void pauseFragmentPlayer() {
        if(roomFragment!=null&&roomFragment.isAdded()){
            roomFragment.showChatInput();
        }
    }

    public void resumeFragmentPlayer() {
        if(roomFragment!=null&&roomFragment.isAdded()){
            roomFragment.refreshInstMsgButton();
        }
    }

    /**
     * The view count is used as the presenter's danmu speed.
     */
    public void onViewCountChanged(int count) {
        presenter.setDanmuSpeed(count);
    }

    /**
     * The text is passed to presenter.setLikeCount.
     */
    public void sendChatText(String text) {
        presenter.setLikeCount(text);
    }

    /**
     * Visibility is decided only from fragmentContainer, and the header follows the same state.
     */
    public void toggleChromeVisibility(){
        if(fragmentContainer.getVisibility()==View.VISIBLE){
            headerView.setVisibility(View.GONE);
            fragmentContainer.setVisibility(View.GONE);
        } else {
            headerView.setVisibility(View.VISIBLE);
            fragmentContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The popup is tied to the current lecture id, and its callback passes the chosen gift to
     * onGiftSent.
     */
    public void showAndSendGift(View indicatorView){
        new LectureGiftPopup(context, liveModel.getLectureId(), (giftId, gift, giftImage) ->
                onGiftSent(giftId, gift, giftImage)).show(indicatorView);
    }

    /**
     * Calls loadRecentAt on the fragment only if it is added.
     */
    public void refreshFragmentList() {
        if(roomFragment!=null&&roomFragment.isAdded()){
            roomFragment.loadRecentAt();
        }
    }



}
