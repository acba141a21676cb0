/*
 * Runs a live lecture room. onCreate reads lectureId, title, roomType and conversationId from
 * queryParams and then joins the lecture over REST. A successful join caches the host and speaker,
 * builds the tabbed pager, and fills the poster, titles and counters from the returned detail.
 * Lecture instant messages for the same conversation arrive through EventBus, are appended to the
 * danmu list and update the question and member tab labels; any other message lights a badge on
 * the chat tab. The per-conversation TaskQueue follows the chat connection, and handleBackPress
 * asks for confirmation while recording, playing audio or running queued tasks before quitting.
 */
package la.xinghui.hailuo.ui.lecture;

import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.event.ImTypeMessageEvent;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MyRecyclerItemTouchListener;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
import com.avoscloud.leanchatlib.loadandretry.LoadingAndRetryLayout;
import com.avoscloud.leanchatlib.loadandretry.LoadingAndRetryManager;
import com.avoscloud.leanchatlib.loadandretry.OnLoadingAndRetryListener;
import com.avoscloud.leanchatlib.media.MessageAudioControl;
import com.avoscloud.leanchatlib.task.TaskQueue;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.NotificationUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.widget.NormalDialog;
import com.obleto.imageselector.utils.StatusBarUtils;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.model.LiveTransientMsgModel;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.hailuo.entity.event.ShowLectureGuideEvent;
import la.xinghui.hailuo.entity.model.LectureDetailView;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.service.UserRecordHelper;
import la.xinghui.hailuo.stats.StatsManager;
import la.xinghui.hailuo.ui.CanBanScrollViewPager;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.lecture.comment_room.audio.SingletonAudioControl;
import la.xinghui.hailuo.ui.lecture.live_room.LectureInstantMsgItemAdapter;
import la.xinghui.hailuo.ui.lecture.live_room.LiveDanmuItemAnimator;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.CustomShareBoard;
import la.xinghui.hailuo.ui.view.actions.IntegerAction;
import la.xinghui.hailuo.ui.view.actions.ActionList;
import la.xinghui.hailuo.ui.view.anim.HeightAnimation;
import la.xinghui.repository.dao.UserDao;

/**
 * 直播间入口。
 */
public class LiveEntryActivity extends BaseActivity implements ChatManager
        .ConnectionListener {
    /**
     * The bound view fields are filled by ButterKnife.bind in onCreate. Nothing may touch them
     * before that call.
     */
    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.toolbar_tl_tab)
    TabLayout toolbarTlTab;
    @BindView(R.id.vp_container)
    CanBanScrollViewPager vpContainer;
    @BindView(R.id.live_img_big_avatar)
    SimpleDraweeView imgBigAvatar;
    @BindView(R.id.lecture_section_txt_view)
    TextView lectureSectionTxtView;
    @BindView(R.id.re_lecture_detail_desc)
    RelativeLayout reLectureDetailDesc;
    @BindView(R.id.left_line)
    View leftLine;
    @BindView(R.id.right_line)
    View rightLine;
    @BindView(R.id.fl_lecture_bg)
    RelativeLayout flLectureBg;
    @BindView(R.id.collapse_img)
    ImageView collapseImg;
    @BindView(R.id.liveTitleView)
    TextView titleView;
    @BindView(R.id.danmuRv)
    RecyclerView danmuRv;
    @BindView(R.id.ll_lecture_info)
    LinearLayout llLectureInfo;
    @BindView(R.id.view_qa_guide_img)
    ImageView viewQaGuideImg;

    /**
     * Fetched by conversationId in readIntentExtras. onConnectionChanged starts and stops it, and
     * it is stopped and cleared on destroy or when the user confirms leaving.
     */
    private TaskQueue taskQueue;
    private LoadingAndRetryManager loadingManager;

    /**
     * These are captured by position in setupViewPager: 0 is chat, 1 is comment, and every later
     * position is member. They stay null until a join succeeds, which is why the refresh methods
     * return early.
     */
    private TabLayout.Tab tabChat, tabMember, tabComment;
    private LivePagerAdapter pagerAdapter;
    private LectureInstantMsgItemAdapter danmuAdapter;

    public String lectureId;
    public String conversationId;
    public LectureDetailView lectureDetail;
    /**
     * setupViewPager selects the tab at index roomType - 1, so roomType 2 opens the comment tab.
     */
    private int roomType;  // 决定默认选中的tab，从1开始
    private String title;

    /**
     * The counters are seeded from the join response and then changed by instant messages or by
     * the public setters. likeCount adds each like message's increase.
     */
    private int questionCount, memberCount, likeCount;
    /**
     * Set on a successful join: true only when the current user id matches neither the host nor
     * the speaker.
     */
    private boolean isAudience;
    /**
     * Flips on each tap of collapseImg. It chooses whether the header shrinks or grows.
     */
    private boolean collapsed = false;

    // 瞬时消息服务
    private LiveTransientMsgModel transientMsgModel;
    /**
     * Receives user records for the host and speaker of each join response.
     */
    private UserDao userCache;

    //  true表示正在录制语音
    private boolean recording;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_entry_activity);
        StatusBarUtils.setColor(this, getResources().getColor(R.color.black));
        // Binding must come before initData, which configures imgBigAvatar and danmuRv.
        ButterKnife.bind(this);
        // Registration enables onEventMainThread. onDestroy removes it.
        EventBus.getDefault()
                .register(this);
        userCache = new UserDao();

        // Must run before initData. The message model and joinLecture need lectureId, and the
        // event filter needs conversationId.
        readIntentExtras();

        initData();

        bindListeners();
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            lectureId = queryParams.get("lectureId");
            title = queryParams.get("title");
            // The roomType parameter must be present and numeric, because Integer.valueOf throws
            // on anything else.
            roomType = Integer.valueOf(queryParams.get("roomType"));
            conversationId = queryParams.get("conversationId");
            taskQueue = TaskQueue.getTaskQueue(conversationId);
        }
    }

    private void initData() {
        // Must exist before loadRecentMessages, which the join success handler calls.
        transientMsgModel = new LiveTransientMsgModel(context, lectureId, 10);
        // Registration lets onConnectionChanged start and stop the task queue. onDestroy
        // unregisters.
        ChatManager.getInstance()
                .registerConnectionListener(this);
        initLoadingManager();
        initDanmuList();
        // Fresco uses a focus point of (0, 0), the top-left corner, as the anchor when it
        // focus-crops the poster.
        imgBigAvatar.getHierarchy()
                .setActualImageFocusPoint(new PointF(0, 0));
        joinLecture();
    }

    /**
     * Called only from the join success handler, so the tabs and their custom views exist only
     * after a successful join.
     */
    private void setupViewPager() {
        pagerAdapter = new LivePagerAdapter(this, getSupportFragmentManager(),
                this);
        vpContainer.setAdapter(pagerAdapter);
        // Keeps pages within three positions of the current one alive instead of recreating them
        // on each tab switch.
        vpContainer.setOffscreenPageLimit(3);
        toolbarTlTab.setupWithViewPager(vpContainer);
        for (int i = 0; i < toolbarTlTab.getTabCount(); i++) {
            TabLayout.Tab tab = toolbarTlTab.getTabAt(i);
            if (i == 0) {
                tabChat = tab;
            } else if (i == 1) {
                tabComment = tab;
            } else {
                tabMember = tab;
            }
            if (tab != null) {
                // Only the tab at roomType - 1 gets the selected-style custom view and is
                // selected. The rest get the plain view.
                if (i == roomType - 1) {
                    tab.setCustomView(pagerAdapter.getSelectedTabView(i));
                    tab.select();
                } else {
                    tab.setCustomView(pagerAdapter.getTabView(i));
                }
            }
        }
        vpContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Restyles every tab and hides the keyboard on each page change.
                updateTabStyles(position);
                hideSoftInput();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The question-and-answer guide overlay is shown only when the current user's preferences
        // ask for it.
        if (AppPreferences.ofCurrentUser(context)
                .shouldShowQaGuide()) {
            viewQaGuideImg.setVisibility(View.VISIBLE);
        } else {
            viewQaGuideImg.setVisibility(View.GONE);
        }
    }

    // 获取近期的瞬时消息列表
    private void loadRecentMessages() {
        transientMsgModel.retrieveMsg(new RequestInf() {
            @Override
            public void loadSuccess(Object data) {
                // The callback hands over a raw List, and the cast assumes it holds lecture
                // instant messages.
                showRecentMessages((List) data);
            }

            public void showRecentMessages(List<AVIMLectureInstantMessage> messages) {
                // An empty result leaves the lecture info panel visible.
                if (!messages.isEmpty()) {
                    llLectureInfo.setVisibility(View.GONE);
                    danmuAdapter.addAll(messages);
                }
            }

            @Override
            public void loadFailed(Throwable error) {
                LogUtils.logException(error);
            }

            @Override
            public void addDispose(Disposable disposable) {
                // Added to the activity's disposables so the request is tracked with the
                // activity's other subscriptions.
                disposables.add(disposable);
            }
        });
    }

    private void initDanmuList() {
        danmuAdapter = new LectureInstantMsgItemAdapter(context,
                new ArrayList<>());
        // A transparent divider whose size comes from danmu_item_margin spaces out the items.
        HorizontalDividerItemDecoration itemDecoration =
                new HorizontalDividerItemDecoration.Builder(context)
                        .colorResId(R.color.transparent)
                        .sizeResId(R.dimen.danmu_item_margin)
                        .build();
        danmuRv.addItemDecoration(itemDecoration);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        // Stacking from the end lays items out from the bottom, so the newest entries sit at the
        // lower edge like a chat feed.
        manager.setStackFromEnd(true);
        danmuRv.setHasFixedSize(true);
        danmuRv.setLayoutManager(manager);
        danmuRv.setItemAnimator(new LiveDanmuItemAnimator());
        danmuRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        danmuRv.setAdapter(danmuAdapter);
    }

    private void initLoadingManager() {
        // The loading layout keeps its header visible, with a back button that finishes the
        // activity. The content is not set to gone, so the user can still leave from the loading
        // or retry state.
        loadingManager = LoadingAndRetryManager.generate(this, new
                OnLoadingAndRetryListener() {
                    @Override
                    public void setRetryEvent(View retryView) {
                        LiveEntryActivity.this.setRetryEvent(retryView);
                    }

                    @Override
                    public void showHeader(LoadingAndRetryLayout layout) {
                        super.showHeader(layout);
                        layout.setShowHeader(true);
                        layout.setContentShouldGone(false);
                        layout.setOnBackBtnClickListener(view -> LiveEntryActivity.this
                                .finish());
                    }
                });
    }

    /**
     * Under EventBus's onEventMainThread naming, this runs on the main thread. Events for other
     * conversations are dropped.
     */
    public void onEventMainThread(ImTypeMessageEvent event) {
        if (null == event || !conversationId.equals(event.conversation.getConversationId())) {
            return;
        }

        // Lecture instant messages are routed by category. Every other message type marks the chat
        // tab as unread.
        if (event.message instanceof AVIMLectureInstantMessage) {
            dispatchInstantMessage((AVIMLectureInstantMessage) event.message);
        } else {
            // 状态是非聊天状态：显示红点
            if (tabChat != null && toolbarTlTab.getSelectedTabPosition() != 0) {
                getTabBadgeView(tabChat.getCustomView()).setVisibility(View.VISIBLE);
            }
        }
    }

    // 主线程中插入消息
    private void dispatchInstantMessage(AVIMLectureInstantMessage instantMessage) {
        // Categories that are not listed fall through and change nothing.
        switch (instantMessage.getCategory()) {
            case AVIMLectureInstantMessage.CATEGORY_LIKE:
                addLikeMessage(instantMessage);
                break;
            case AVIMLectureInstantMessage.CATEGORY_NEW_QUESTION:
                addQuestionMessage(instantMessage);
                break;
            case AVIMLectureInstantMessage.CATEGORY_NEW_COMMENT:
                addSystemMessage(instantMessage);
                break;
            case AVIMLectureInstantMessage.CATEGORY_MEMBERS_COUNT_CHANGE:  // 其他人的加入、离开更新
                // The member count is replaced with the sent total rather than incremented.
                memberCount = instantMessage.getMemberCount();
                refreshMemberCount();
                break;
        }
    }

    /**
     * Each add method hides the info panel, appends at the current item count and scrolls to the
     * new last index. For example, with 4 items the message goes to index 4 and the list scrolls
     * to 4.
     */
    private void addLikeMessage(AVIMLectureInstantMessage instantMessage) {
        llLectureInfo.setVisibility(View.GONE);
        danmuAdapter.addItem(danmuAdapter.getItemCount(), instantMessage);
        danmuRv.smoothScrollToPosition(danmuAdapter.getItemCount() - 1);
        // Only the field changes here; no tab label is refreshed for likes.
        likeCount += instantMessage.getIncreaseLikeNum();
    }

    private void addQuestionMessage(AVIMLectureInstantMessage instantMessage) {
        llLectureInfo.setVisibility(View.GONE);
        danmuAdapter.addItem(danmuAdapter.getItemCount(), instantMessage);
        danmuRv.smoothScrollToPosition(danmuAdapter.getItemCount() - 1);
        // A new question adds one to the comment tab count.
        questionCount += 1;
        refreshCommentCount();
    }

    private void addSystemMessage(AVIMLectureInstantMessage instantMessage) {
        llLectureInfo.setVisibility(View.GONE);
        danmuAdapter.addItem(danmuAdapter.getItemCount(), instantMessage);
        danmuRv.smoothScrollToPosition(danmuAdapter.getItemCount() - 1);
        // A new comment refreshes the label without changing questionCount.
        refreshCommentCount();
    }

    @Override
    protected void onDestroy() {
        // Undoes the queue, EventBus and connection-listener setup made during creation.
        super.onDestroy();
        if (taskQueue != null) {
            taskQueue.stopAndClear();
        }
        EventBus.getDefault()
                .unregister(this);
        ChatManager.getInstance()
                .unRegisterConnectionListener(this);
    }

    // 加入直播间
    private void joinLecture() {
        // Loading stays visible until the success handler's delayed showContent or the error
        // handler's showRetry.
        loadingManager.showLoading();
        Disposable disposable = RestClient.getInstance().getLectureService()
                .joinLecture(lectureId)
                .doOnNext((LectureService.JoinLectureResponse response) -> {
                    LectureDetailView detail = response.detail;
                    UserSummary host = detail.host, speaker = detail.speaker;
                    if (host != null) {
                        userCache.save(UserRecordHelper.toUserRecord(host));
                    }
                    if (speaker != null) {
                        userCache.save(UserRecordHelper.toUserRecord(speaker));
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(response -> {
                    LectureDetailView detail = response.detail;
                    // Header actions are rebuilt from each response, so their share and detail
                    // targets track the latest detail.
                    setupHeaderActions(detail);
                    lectureDetail = detail;
                    // The pager is built before the counters are refreshed, because
                    // refreshCommentCount and refreshMemberCount need its tabs.
                    setupViewPager();
                    memberCount = detail.memberNum;
                    questionCount = detail.questionNum;
                    likeCount = detail.likeNum;

                    if (detail.poster != null) {
                        FrescoImageLoader.displayImage(imgBigAvatar,
                                detail.poster.fileUrl);
                    }
                    lectureSectionTxtView.setText(detail.period);
                    titleView.setText(detail.name);
                    // A user matching either the host or the speaker id gets false. A null host or
                    // speaker counts as a non-match.
                    isAudience = !(detail.host != null && AppHelper.getCurrentUserId()
                            .equals(detail.host.userId)) && !(detail.speaker != null && AppHelper
                            .getCurrentUserId()
                            .equals(detail.speaker.userId));

                    refreshCommentCount();
                    refreshMemberCount();

                    // Posts the whole detail object to any EventBus subscriber of that type.
                    EventBus.getDefault()
                            .post(detail);
                    loadRecentMessages();
                    // Both a click on an item and a touch on the list open the full message list
                    // for this lecture.
                    danmuAdapter.setOnItemClickListener(
                            (adapter, view, position) -> MoreLiveTransientMsgActivity.start
                                    (context, detail));
                    danmuRv.addOnItemTouchListener(new MyRecyclerItemTouchListener(context, view -> {
                        MoreLiveTransientMsgActivity.start(context, detail);
                    }));
                    // Content is revealed 200 ms after setup. The null check guards the callback
                    // running late.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingManager != null) {
                                loadingManager.showContent();
                            }
                        }
                    }, 200L);
                }, new ErrorAction(context) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        LogUtils.logException(throwable);
                        loadingManager.showRetry();
                    }
                });
        disposables.add(disposable);
    }

    private void setupHeaderActions(final LectureDetailView detailView) {
        // Clearing first keeps a second successful join from adding duplicate share and detail
        // buttons.
        headerLayout.clearActions();
        ActionList actionList = new ActionList();
        actionList.add(new IntegerAction(R.drawable.btn_nav_share_white, view -> {
            shareLecture(detailView);
        }));
        actionList.add(new IntegerAction(R.drawable.btn_nav_detail_white,
                view -> SysUtils.sendUrlIntent(context, detailView.detailUrl)));
        headerLayout.addActions(actionList);
    }

    // 退出直播间
    private void quitLecture() {
        // Sent without waiting: both the result and any error are ignored, and callers finish
        // right after calling it.
        disposables.add(RestClient.getInstance().getLectureService()
                .quitLecture(lectureId)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(response -> {
                }, error -> {
                }));
    }

    private void bindListeners() {
        headerLayout.setBackButtonListener(view -> handleBackPress());

        collapseImg.setOnClickListener(view -> {
            // Each tap rotates the arrow (180 when collapsing, 360 when expanding) and animates
            // flLectureBg over 300 ms from its current height by 50 dp. At 3x density that is 150
            // px, so 600 px shrinks to 450 px and grows back.
            collapsed = !collapsed;
            if (collapsed) {
                collapseImg.animate()
                        .rotation(180)
                        .setDuration(100)
                        .start();
                HeightAnimation heightAnimation = new HeightAnimation(
                        flLectureBg,
                        flLectureBg.getHeight(),
                        flLectureBg.getHeight() - PixelUtils.dp2px(50));
                heightAnimation.setDuration(300);
                flLectureBg.startAnimation(heightAnimation);
            } else {
                collapseImg.animate()
                        .rotation(360)
                        .setDuration(100)
                        .start();
                HeightAnimation heightAnimation = new HeightAnimation(
                        flLectureBg,
                        flLectureBg.getHeight(),
                        flLectureBg.getHeight() + PixelUtils.dp2px(50));
                heightAnimation.setDuration(300);
                flLectureBg.startAnimation(heightAnimation);
            }
        });

        viewQaGuideImg.setOnClickListener(view -> {
            // Hiding the guide uses up one guide tip for the current user and posts a
            // ShowLectureGuideEvent.
            viewQaGuideImg.setVisibility(View.GONE);
            AppPreferences.ofCurrentUser(context)
                    .decrementLectureGuideTips();
            EventBus.getDefault()
                    .post(new ShowLectureGuideEvent(1));
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A menu item with id 0 is consumed here. Every other id goes to the superclass.
        return item.getItemId() == 0 ? true : super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume asks for the chat connection to be ensured. This class's simple name is
        // registered as a notification tag while visible and removed in onPause.
        AppHelper.ensureChatConnected();
        NotificationUtils.addTag(LiveEntryActivity.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        NotificationUtils.removeTag(LiveEntryActivity.class.getSimpleName());
    }

    /**
     * The page id is the lecture id, and the page name is fixed.
     */
    protected String getPageId() {
        return lectureId;
    }

    protected String getPageName() {
        return "page-lecture";
    }

    private void updateTabStyles(int selectedPosition) {
        // Every tab must already have a custom view containing tab_txt, or the cast chain fails.
        for (int i = 0; i < toolbarTlTab.getTabCount(); i++) {
            TextView textView = (TextView) toolbarTlTab.getTabAt(i)
                    .getCustomView()
                    .findViewById(R.id.tab_txt);
            // The chat badge is cleared on every page change, whichever page is selected.
            if (i == 0) {
                // 清除聊天tab的红点
                TextView badgeView = getTabBadgeView(tabChat.getCustomView());
                badgeView.setVisibility(View.GONE);
            }
            if (i == selectedPosition) {
                // The selected tab gets its colour and selected style. The others only get the
                // unselected style.
                textView.setTextColor(
                        getResources().getColor(R.color.live_tab_selected_text_color));
                textView.setTextAppearance(context, R.style.tab_selected_text_style);
            } else {
                textView.setTextAppearance(context, R.style.tab_un_selected_text_style);
            }
        }
    }

    public TextView getTabTextView(View view) {
        return (TextView) view.findViewById(R.id.tab_txt);
    }

    private TextView getTabBadgeView(View view) {
        return (TextView) view.findViewById(R.id.tab_badge_view);
    }

    private void refreshCommentCount() {
        // Before the pager exists there is no comment tab to label.
        if (tabComment == null) {
            return;
        }
        // The count is formatted with a middle dot: questionCount 5 passes "·5" into comment_txt.
        getTabTextView(tabComment.getCustomView()).setText(
                getString(R.string.comment_txt, "·" + questionCount));
    }

    /**
     * Requires tabChat, so it may only be called after setupViewPager.
     */
    public void setTabTitle(String title) {
        getTabTextView(tabChat.getCustomView()).setText(title);
    }

    /**
     * The public setters replace a count and relabel its tab at once.
     */
    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
        refreshCommentCount();
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
        refreshMemberCount();
    }


    private void refreshMemberCount() {
        if (tabMember == null) {
            return;
        }
        getTabTextView(tabMember.getCustomView()).setText(
                getString(R.string.member_txt, "·" + memberCount));
    }

    @Override
    protected void onRetry() {
        joinLecture();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The screen stays on from onStart until onStop clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onStop() {
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Pending statistics are pushed each time the activity stops.
        StatsManager.getInstance()
                .forceSendStatData();
    }


    // 更新现录制状态
    public void setRecording(boolean recording) {
        this.recording = recording;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back-key presses are intercepted, so leaving always goes through handleBackPress.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    handleBackPress();
                    return true;
            }
        }
        return super
                .onKeyDown(keyCode, event);
    }

    /**
     * The checks run in order: recording, then audio playing in either player, then a running task
     * queue, and only then an immediate exit. Each guarded case shows a two-button dialog.
     */
    private void handleBackPress() {
        // 如果是在录音，则提示先点录音结束
        if (recording) {
            final NormalDialog twoBtnsDialog = DialogUtils.getTwoBtnsDialog(context,
                    getString(R.string.exit_in_recording_tips),
                    getString(R.string.cancel_txt), getString(R.string.common_sure_exit));
            // The first button only dismisses. The second dismisses, then waits 200 ms on the main
            // thread before quitting the lecture, clearing the queue and finishing.
            twoBtnsDialog.setOnBtnClickL(twoBtnsDialog::dismiss,
                    () -> {
                        twoBtnsDialog.superDismiss();
                        Observable.timer(200L, TimeUnit.MILLISECONDS)
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(aLong -> {
                                    quitLecture();
                                    if (taskQueue != null) {
                                        taskQueue.stopAndClear();
                                    }
                                    finish();
                                }, throwable -> {
                                });
                    });
        } else if (MessageAudioControl.getInstance()
                .isPlayingAudio() || SingletonAudioControl.getInstance()
                .isPlayingAudio()) {
            final NormalDialog twoBtnsDialog = DialogUtils.getTwoBtnsDialog(context,
                    getString(R.string.exit_in_listening_tips),
                    getString(R.string.cancel_txt), getString(R.string.common_sure_exit));
            twoBtnsDialog.setOnBtnClickL(twoBtnsDialog::dismiss, () -> {
                twoBtnsDialog.superDismiss();
                Observable.timer(200L, TimeUnit.MILLISECONDS)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            quitLecture();
                            finish();
                        }, throwable -> {
                        });
            });
        } else if (taskQueue != null && taskQueue.isExecTasking()) {
            final NormalDialog twoBtnsDialog = DialogUtils.getTwoBtnsDialog(context,
                    getString(R.string.exit_in_sending_msg_tips),
                    getString(R.string.cancel_txt), getString(R.string.common_sure_exit));
            twoBtnsDialog.setOnBtnClickL(twoBtnsDialog::dismiss, () -> {
                twoBtnsDialog.superDismiss();
                Observable.timer(200L, TimeUnit.MILLISECONDS)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            quitLecture();
                            // This branch is reached only when taskQueue was non-null, so no null
                            // check is needed.
                            taskQueue.stopAndClear();   // 停止队列任务
                            finish();
                        }, throwable -> {
                        });
            });
        } else {
            // With nothing in progress, the activity quits and finishes without a dialog.
            quitLecture();
            finish();
        }


    }

    public void setCanScroll(boolean canScroll) {
        // Lets other code lock or unlock the pager's swiping.
        vpContainer.setCanScroll(canScroll);
    }

    private void shareLecture(LectureDetailView data) {
        // The share board is configured from the lecture's share title, content, icon and URL.
        ShareConfigView config = ShareConfigView.createSimply(data.shareTitle, data
                .shareContent, data.shareIconUrl, data.shareUrl);
        new CustomShareBoard(this, config).show();
    }

    @Override
    public void onConnectionChanged(boolean connect) {
        // Queued tasks run only while the chat connection is up; they are stopped on disconnect
        // and resumed on reconnect.
        if (connect) {
            if (taskQueue != null) {
                taskQueue.start();
            }
        } else {
            if (taskQueue != null) {
                taskQueue.stop();
            }
        }
    }

}
