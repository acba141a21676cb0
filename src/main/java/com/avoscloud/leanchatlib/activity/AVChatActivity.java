/*
 * Shows a one-to-one chat screen that resolves a conversation from the launching intent, either by
 * member id through a combined server lookup or directly by conversation id, and then swaps a
 * ChatFragment into the container. The loading layout covers the container in Loading, Error or
 * Success state, and each error path installs a reload listener that reruns the same lookup. The
 * chat's free flag is taken from the conversation's "chat" attribute, then from the flag cached on
 * the local recent-conversation row, and then from a server fetch or an offline fallback. A
 * fetched flag is written back to that row. Background member lookups are held in a
 * CompositeDisposable that is cleared on destroy.
 */
package com.avoscloud.leanchatlib.activity;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.event.CloseChatActivityEvent;
import com.avoscloud.leanchatlib.event.EmptyEvent;
import com.avoscloud.leanchatlib.event.RefreshConvsEvent;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.ConversationHelper;
import com.avoscloud.leanchatlib.helper.ExceptionHandler;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.rxobject.UserConversation;
import com.avoscloud.leanchatlib.utils.Constants;
import com.avoscloud.leanchatlib.utils.NetworkUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SoftInputUtils;
import com.obleto.imageselector.utils.StatusBarUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import la.xinghui.repository.entity.BookSource;
import la.xinghui.repository.entity.Chapter;
import la.xinghui.repository.repo.RecentConversationRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AVChatActivity extends AVBaseActivity {
    //秘书聊天入口的用户id
    public static final String SECRETARY_USER_ID = "Secretary";
    protected FrameLayout chatContainer;
    protected LoadingLayout loadingLayout;
    //聊天标题
    protected TextView toUser;
    protected String goodsId;

    protected Button backBtn;
    protected View statusView;
    protected RecentConversationRepository recentConversationTblManager;
    protected AVIMConversation conversation;
    public static final String CONV_ATTR_KEY_CHAT = "chat";
    /**
     * Holds the member-id lookups so that onDestroy can dispose any still running and keep their
     * results from reaching a destroyed activity.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Inserts a recent-conversation row only when none exists for the conversation id, so repeated
     * lookups never overwrite a stored row.
     */
    private void saveRecentConversation(String memberId,UserConversation userConversation) throws Exception {
        BookSource userInfo = userConversation.userInfo;
        Chapter recentConv = recentConversationTblManager.selectByPrimaryKey(userConversation.convId);
        if (recentConv == null){
            recentConv = MessageHelper.buildRecentConv(memberId,userConversation.convId, "", System.currentTimeMillis(),userInfo);
            recentConversationTblManager.insert(recentConv);
        }
    }
    /**
     * An empty conversation id leaves the screen in Error with a reload that repeats the member
     * lookup. Otherwise the title and fragment are set from the fetched user info.
     */
    private void onConversationFetched(String memberId,UserConversation userConversation) throws Exception {
        if (TextUtils.isEmpty(userConversation.convId)){
            loadingLayout.setErrorText("获取会话id失败！");
            loadingLayout.setStatus(LoadingLayout.Error);
            loadingLayout.setOnReloadListener((v) -> retryGetConversation(memberId, v));
        } else {
            AVIMConversation conversation = ChatManager.getInstance().getConversation(userConversation.convId);
            updateConversation(conversation, userConversation.userInfo);
        }
    }
    /**
     * Only handled errors with code 2000 replace the error text, using a fixed re-login message
     * for API code 403 and the server's message otherwise. Any other error keeps the text set
     * earlier, such as the timeout text from onCreate.
     */
    private void onConversationError(String memberId,Throwable error) throws Exception {
        ExceptionHandler.ResponeThrowable throwable = ExceptionHandler.handleException(error);
        if (throwable.code==2000){
            if (throwable.apiError.code==403){
                loadingLayout.setErrorText("登录过期，请重新登录");
            } else {
                loadingLayout.setErrorText(throwable.apiError.msg);
            }
        }
        loadingLayout.setStatus(LoadingLayout.Error);
        loadingLayout.setOnReloadListener(v -> retryGetConversationOnError(memberId, v));
    }
    @SuppressLint("CheckResult")
    protected void getConversation(String memberId){
        disposables.add(Observable.zip(ChatManager.getInstance().getChatManagerAdapter().fetchConversationId(memberId),
                ChatManager.getInstance().getChatManagerAdapter().fetchUserDetailByUserId(memberId), (convId, userInfo) -> {
            return new UserConversation(convId.convId,userInfo);
        }).doOnNext(userConversation->{
            saveRecentConversation(memberId,userConversation);
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(userConversation -> {
                    onConversationFetched(memberId,userConversation);
                }, error -> {
                    onConversationError(memberId,error);
                }));
    }
    /**
     * A member id takes precedence when both extras are present. An intent with no extras leaves
     * the loading view as it was.
     */
    protected void initByIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras==null){
            return;
        }
        if (extras.containsKey(Constants.MEMBER_ID)) {
            getConversation(extras.getString(Constants.MEMBER_ID));
        } else if (extras.containsKey(Constants.CONVERSATION_ID)) {
            String convId = extras.getString(Constants.CONVERSATION_ID);
            AVIMConversation conversation = ChatManager.getInstance().getConversation(convId);
            updateConversation(conversation);
        } else {
            loadingLayout.setErrorText("不支持的会话类型");
            loadingLayout.setStatus(LoadingLayout.Error);
        }
    }
    @Override
    public void onBackPressed() {
        // RefreshConvsEvent is posted after back navigation; onBackClick posts it too, and it also
        // closes the soft keyboard before finishing.
        super.onBackPressed();
        EventBus.getDefault().post(new RefreshConvsEvent());
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        StatusBarUtils.setColor(this, this.getResources().getColor(R.color.app_header_bg_color));
        StatusBarUtils.setLightMode(this, true);
        recentConversationTblManager = new RecentConversationRepository();
        loadingLayout = (LoadingLayout) findViewById(R.id.msg_loading_view);
        loadingLayout.setErrorText(getResources().getString(R.string.fetch_conv_timeout_error)).setEmptyImageVisible(false).setErrorTextSize(16);
        loadingLayout.setStatus(LoadingLayout.Loading);
        chatContainer = (FrameLayout) findViewById(R.id.fl_chat_container);
        toUser = (TextView) findViewById(R.id.chat_title_view);
        backBtn = (Button) findViewById(R.id.chat_back_btn);
        backBtn.setOnClickListener((view)->onBackClick(view));
        initByIntent(getIntent());
    }
    @Subscribe
    public void onEvent(CloseChatActivityEvent event){
        finish();
    }
    private void reloadData() {
    }
    private void retryGetConversation(String memberId, View v) {
        loadingLayout.setStatus(LoadingLayout.Loading);
        getConversation(memberId);
    }
    private void retryGetConversationOnError(String memberId, View v) {
        loadingLayout.setStatus(LoadingLayout.Loading);
        getConversation(memberId);
    }
    private void onBackClick(View view) {
        RefreshConvsEvent event = new RefreshConvsEvent();
        EventBus.getDefault().post(event);
        SoftInputUtils.closeKeybord(this);
        this.finish();
    }
    /**
     * Replaces whatever fragment is in the container, so a new intent swaps the chat instead of
     * stacking it. The commit is skipped while finishing, yet the loading view still turns to
     * Success. commitAllowingStateLoss lets the commit go through even after state has been saved.
     */
    private void showChatFragment(String convId, boolean free) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fl_chat_container, ChatFragment.newInstance(convId, free, goodsId));
        if (!isFinishing()) {
            transaction.commitAllowingStateLoss();
        }
        loadingLayout.setStatus(LoadingLayout.Success);
        // Only a free chat calls the subclass hook, passing 48dp converted to pixels.
        if (free){
            changeFloatPosition(PixelUtils.dp2px(48.0F));
        }
    }

    /**
     * 无法从服务器获取会话属性时，按本地最近会话记录显示聊天界面
     */
    private void specialProcess(String convId, Chapter recentConv) {
        // Defaults to free when there is no local row. Otherwise a stored free flag wins; without
        // one, a row titled with the secretary id is free, and any other row is free unless its
        // downloaded flag is true. Example: free null, title not the secretary id, downloaded true
        // gives free = false, while downloaded null gives true.
        boolean free = true;
        if (recentConv != null) {
            if (recentConv.getFree() == null) {
                if (SECRETARY_USER_ID.equals(recentConv.getTitle())) {
                    free = true;
                } else {
                    free = recentConv.getDownloaded() == null ? true : !recentConv.getDownloaded();
                }
            } else {
                free = recentConv.getFree();
            }
        }
        showChatFragment(convId, free);
    }
    @Override
    @Subscribe
    public void onEvent(EmptyEvent event) {

    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initByIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Disposes pending lookups before the base class unregisters from the bus.
        disposables.clear();
        super.onDestroy();
    }
    /**
     * Member-id path: it clears the badge for the conversation and titles the screen with the user
     * info's site URL, or with empty text when the info is null. It always shows the chat as free.
     * A null conversation leaves the loading view unchanged.
     */
    protected void updateConversation(AVIMConversation conversation, BookSource userInfo) {
        if (conversation != null) {
            String conv_id = conversation.getConversationId();
            ConversationHelper.deleteBadgeNumberOfOneConv(conv_id);
            String userName = "";
            if (userInfo!=null){
                userName = userInfo.getSiteUrl();
            }
            //设置标题
            this.conversation = conversation;
            toUser.setText(userName);
            showChatFragment(conv_id,true);
        }
    }
    /**
     * Conversation-id path, which the retry listener below also re-enters after error 124.
     */
    protected void updateConversation(AVIMConversation conversation) {
        if (conversation != null) {
            this.conversation = conversation;
            String conv_id = conversation.getConversationId();
            ConversationHelper.deleteBadgeNumberOfOneConv(conv_id);
            //设置标题
            Chapter recentConv = recentConversationTblManager.selectByPrimaryKey(conv_id);
            if (recentConv != null) {
                String name = recentConversationTblManager.selectByPrimaryKey(conv_id).getUrl();
                toUser.setText(name);
            }
            // When offline, the decision relies only on the local row through specialProcess and
            // skips the server attribute.
            if (NetworkUtils.isNetworkConnected(this) == false) {
                specialProcess(conv_id, recentConv);
                return;
            }
            // The order is the conversation's "chat" attribute, then the row's stored free flag,
            // then a server fetch. The attribute is cast to Boolean, so it must hold a boolean
            // value.
            if (conversation.getAttribute(CONV_ATTR_KEY_CHAT) != null) {
                showChatFragment(conv_id, (Boolean) conversation.getAttribute(CONV_ATTR_KEY_CHAT));
            } else {
                if (recentConv!=null && recentConv.getFree()!=null){
                    showChatFragment(conv_id, recentConv.getFree());
                } else {
                    // Marks the conversation for fetching before requesting its info in the
                    // background.
                    conversation.setMustFetch();
                    conversation.fetchInfoInBackground(new AVIMConversationCallback() {
                        private void retryUpdateConversation(AVIMConversation conversation, View v) {
                            loadingLayout.setStatus(LoadingLayout.Loading);
                            updateConversation(conversation);
                        }
                        @Override
                        public void done(AVIMException e) {
                            // A successful fetch with no chat attribute still opens the chat as
                            // free. The resulting flag is stored only when a local row already
                            // exists, so later opens of that conversation skip this request.
                            if (e == null) {
                                boolean free = true;
                                if (conversation.getAttribute(CONV_ATTR_KEY_CHAT) != null) {
                                    free = (Boolean) conversation.getAttribute(CONV_ATTR_KEY_CHAT);
                                }
                                if (recentConv != null) {
                                    recentConv.setFree(free);
                                    recentConversationTblManager.update(recentConv);
                                }
                                showChatFragment(conv_id, free);
                            } else if (e.getCode() == 124) {
                                loadingLayout.setStatus(LoadingLayout.Error);
                                loadingLayout.setOnReloadListener(v -> retryUpdateConversation(conversation, v));
                            } else {
                                specialProcess(conv_id, recentConv);
                            }
                        }
                    });
                }
            }
        }
    }
    /**
     * 聊天界面显示后调整浮动位置，子类可重写
     */
    protected void changeFloatPosition(int defaultPadding) {

    }
}
