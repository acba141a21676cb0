/*
 * Hosts the app's five bottom tabs and its startup pop-ups. onCreate finds the tab views, takes
 * the start tab from the intent or the restored state and shows it through selectTab, which lazily
 * creates each tab's fragment, hides the others in one transaction and moves the selected
 * highlight. On a fresh start it also fetches the profile and chooses among a card-verification
 * dialog, a membership-expired dialog and a pop-up ad; all three share one dialog field, so only
 * one shows at a time. EventBus, RxBus and badge updates link it to audio playback, unread counts
 * and a finish broadcast.
 */
package la.xinghui.hailuo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.event.TipMessageCountChangeEvent;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.rxobject.RxBus;
import com.avoscloud.leanchatlib.utils.PathUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.utils.WeakHandler;
import com.flyco.dialog.widget.base.BaseDialog;
import com.umeng.socialize.UMShareAPI;
import com.obleto.imageselector.utils.StatusBarUtils;

import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.MainPageModel;
import la.xinghui.hailuo.entity.event.AudioPlayProgressUpdateEvent;
import la.xinghui.hailuo.entity.event.AudioStateUpdateEvent;
import la.xinghui.hailuo.entity.event.home.ShowPlayerEvent;
import la.xinghui.hailuo.entity.model.UserAccount;
import la.xinghui.hailuo.entity.response.AuthorizeResponse;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.entity.ui.home.HomePopAdView;
import la.xinghui.hailuo.media.PlayService;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.service.bridge.BridgeEmpty;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.ficc.FiccFragment;
import la.xinghui.hailuo.ui.fund.FundFragment;
import la.xinghui.hailuo.ui.main.MainFragment;
import la.xinghui.hailuo.ui.profile.ProfileFragment;
import la.xinghui.hailuo.ui.study.MyStudyFragment;
import la.xinghui.hailuo.ui.view.dialog.AdPopDialog;
import la.xinghui.hailuo.ui.view.dialog.CardGoToVerfiyDialog;
import la.xinghui.hailuo.ui.view.dialog.MembershipExpiredDialog;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.hailuo.util.ClickThrottle;
import la.xinghui.hailuo.util.UiUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity implements ChatManager.ConnectionListener {


    /**
     * Index 0 to 4 of the shown tab, matching tabIcons and tabTexts; selectTab reads it as the
     * previous tab before overwriting it.
     */
    private int currentTab;
    /**
     * Last tab chosen by onTabClicked; a view id that matches no case leaves the previous value in
     * place.
     */
    private int clickedTab = 0;
    private MainFragment homeFragment;
    private FiccFragment ficcFragment;
    private FundFragment fundFragment;
    private MyStudyFragment studyFragment;
    private ProfileFragment profileFragment;
    private TextView homeBadge, mineBadge;
    /**
     * Single slot for whichever startup dialog is up; isDialogShowing checks it before any new
     * dialog is created.
     */
    private BaseDialog<?> dialog;
    private ImageView[] tabIcons;
    private TextView[] tabTexts;
    private MainPageModel pageModel;
    /**
     * Set by the first back press and cleared 2000 ms later by handleMessage; a second press while
     * it is set finishes the activity.
     */
    private boolean exitPending = false;
    private WeakHandler handler = new WeakHandler(this::handleMessage);

    private void initAppState() {
        AppHelper.ensureChatConnected();
    }

    /**
     * Shows the card dialog when the stored card status is Empty and no pop happened in the last
     * seven days (604800000 ms = 7 × 24 × 3600 × 1000); a stored 0 means never shown and always
     * allows it. Returns true whenever both conditions hold, even if another open dialog kept this
     * one from showing, and that result makes loadPopAd skip the pop-up ad.
     */
    private boolean shouldShowVerifyDialog() {
        long lTs = AppPreferences.ofCurrentUser(context).getLong("LAST_VERFY_DIALOG_POP_TS", 0L);
        long now = System.currentTimeMillis();
        // 七天内只弹一次
        boolean denyPopCardWordByFrequency = (lTs != 0
                && (now - lTs) < 604800000L);

        if (AppHelper.getCardUploadStatus(context) == UserAccount.CardStatus.Empty && !denyPopCardWordByFrequency) {
            if (!isDialogShowing()) {
                dialog = new CardGoToVerfiyDialog(context, 1);
                dialog.show();
            }
            return true;
        }
        return false;
    }

    /**
     * The first press only arms exitPending and shows a toast. The delayed message resets it, so
     * two presses more than 2000 ms apart each just show the toast.
     */
    private void handleBackPress() {
        if (exitPending) {
            finish();
        } else {
            exitPending = true;
            ToastUtils.showToast(getApplicationContext(), "再按一次后退键退出程序");
            handler.sendEmptyMessageDelayed(0, 2000L);
        }

    }

    /**
     * Asks pageModel for the profile after the given delay and registers the request's disposable
     * with the activity through addDisposable. When the response sets showVipExpirePop, the
     * expired dialog appears only if the stored preference reports an update is needed and no
     * other dialog is up, and incrementLastUpdateTs is called before it shows. Otherwise the
     * stored timestamp is cleared. Failures are ignored.
     */
    private void loadProfile(int delay) {
        this.pageModel.fetchProfile(delay, new RequestInf<AuthorizeResponse>() {
            @Override
            public void loadSuccess(AuthorizeResponse object) {
                if (object.showVipExpirePop) {
                    if (AppPreferences.ofCurrentUser(context).isUpdateNeeded() && !isDialogShowing()) {
                        AppPreferences.ofCurrentUser(context).incrementLastUpdateTs();
                        dialog = new MembershipExpiredDialog(context, object.detail.mobile);
                        dialog.show();
                    }
                } else {
                    AppPreferences.ofCurrentUser(context).clearLastUpdateTs();
                }
            }

            @Override
            public void loadFailed(Throwable e) {
            }

            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }
        });
    }

    /**
     * Maps a tab name to its index. The default label sits on the home case, so any unknown name
     * yields 0. A null name would throw in the string switch, so both callers check for null
     * first.
     */
    private int tabIndexOf(String tabName) {
        switch (tabName) {
            default:
            case "home":
                return 0;
            case "ficc":
                return 1;
            case "fund":
                return 2;
            case "study":
                return 3;
            case "profile":
                return 4;
        }
    }

    /**
     * Posting BridgeEmpty first makes every MainActivity registered on the default EventBus finish
     * itself through onEvent(BridgeEmpty); the new intent is then started with
     * FLAG_ACTIVITY_CLEAR_TOP.
     */
    public static void startMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        EventBus.getDefault().post(new BridgeEmpty());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * The null checks are needed because a fragment is only created when its tab is first shown.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (ficcFragment != null) {
            transaction.hide(ficcFragment);
        }
        if (fundFragment != null) {
            transaction.hide(fundFragment);
        }
        if (studyFragment != null) {
            transaction.hide(studyFragment);
        }
        if (profileFragment != null) {
            transaction.hide(profileFragment);
        }
    }

    /**
     * The tabName query parameter, when present, overrides the SELECTED_TAB_INDEX extra, which
     * itself defaults to 0.
     */
    private void readTabFromIntent() {
        currentTab = getIntent().getIntExtra("SELECTED_TAB_INDEX", 0);
        String codeTab = queryParams.get("tabName");
        if (codeTab != null) {
            currentTab = tabIndexOf(codeTab);
        }
    }

    private void findViews() {
        homeBadge = findViewById(R.id.main_tab_badge_home);
        findViewById(2131362705);
        findViewById(2131362810);
        findViewById(2131364756);
        mineBadge = findViewById(R.id.main_tab_badge_mine);
        // Both arrays are indexed by tab number (0 home, 1 find, 2 fund, 3 study, 4 mine), the
        // same indices showFragment uses.
        tabIcons = new ImageView[5];
        tabIcons[0] = findViewById(R.id.main_tab_icon_home);
        tabIcons[1] = findViewById(R.id.main_tab_icon_find);
        tabIcons[2] = findViewById(R.id.main_tab_icon_fund);
        tabIcons[3] = findViewById(R.id.main_tab_icon_study);
        tabIcons[4] = findViewById(R.id.main_tab_icon_mine);
        tabTexts = new TextView[5];
        tabTexts[0] = findViewById(R.id.main_tab_text_home);
        tabTexts[1] = findViewById(R.id.main_tab_text_find);
        tabTexts[2] = findViewById(R.id.main_tab_text_fund);
        tabTexts[3] = findViewById(R.id.main_tab_text_study);
        tabTexts[4] = findViewById(R.id.main_tab_text_mine);
    }

    private boolean isDialogShowing() {
        return (dialog != null && dialog.isShowing());
    }

    private boolean handleMessage(Message msg) {
        exitPending = false;
        return false;
    }

    /**
     * Called on a quick repeat click of the same tab. A tab whose fragment does not exist yet is
     * switched to, and an existing study fragment gets onReselected; tab 4 has no case and is
     * ignored.
     */
    private void onTabReselected(int pos) {
        switch (pos) {
            case 0: {
                if (homeFragment == null) {
                    switchTab(pos);
                }
            }
            break;
            case 1: {
                if (ficcFragment == null) {
                    switchTab(pos);
                }
            }
            // 继续执行 case 2
            case 2: {
                if (fundFragment == null) {
                    switchTab(pos);
                }
            }
            break;
            case 3: {
                if (studyFragment == null) {
                    switchTab(pos);
                } else {
                    studyFragment.onReselected();
                }
            } break;
        }
    }

    /**
     * With forCallCard true, only pageModel.downloadAdsData runs and no ad is shown. Otherwise the
     * ad dialog appears only when the returned view's localUrl file exists and no other dialog is
     * up; failures are ignored.
     */
    private void loadPopAd(boolean forCallCard) {
        if (forCallCard) {
            this.pageModel.downloadAdsData();
            return;
        }
        this.pageModel.popAd(new RequestInf<HomePopAdView>() {
            @Override
            public void loadSuccess(HomePopAdView adView) {
                if (adView != null && PathUtils.isExisted(adView.localUrl)) {
                    if (!isDialogShowing()) {
                        dialog = new AdPopDialog(context, pageModel, adView);
                        dialog.show();
                    }
                }
            }

            @Override
            public void loadFailed(Throwable e) {
            }

            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }
        });
    }

    /**
     * The card check runs synchronously while the profile request is still pending, so a card
     * dialog shown here makes the membership dialog skip if it is still open when the response
     * arrives.
     */
    private void loadProfileAndAds(int delay) {
        loadProfile(delay);
        boolean havNameCard = shouldShowVerifyDialog();
        loadPopAd(havNameCard);
    }

    private void loadInitialData() {
        loadProfileAndAds(500);
    }

    /**
     * The old index must be read before currentTab is updated, because it clears the previous icon
     * and text. When pos equals currentTab, as in onCreate, the clear and the set hit the same
     * tab, which ends up selected.
     */
    private void selectTab(int pos) {
        showFragment(pos);
        tabIcons[currentTab].setSelected(false);
        tabIcons[pos].setSelected(true);
        tabTexts[currentTab].setTextColor(getResources().getColor(R.color.app_tag_text_normal));
        tabTexts[pos].setTextColor(getResources().getColor(R.color.app_tag_text_on));
        currentTab = pos;
    }

    /**
     * Each call hides every existing fragment, then adds the target on first use or shows it after
     * that, all in one committed transaction; a pos outside 0 to 4 just hides all of them.
     */
    private void showFragment(int pos) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideAllFragments(transaction);
        switch (pos) {
            case 0: {
                if (homeFragment == null) {
                    homeFragment = new MainFragment();
                    transaction.add(R.id.content, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
            }
            break;
            case 1: {
                if (ficcFragment == null) {
                    ficcFragment = new FiccFragment();
                    transaction.add(R.id.content, ficcFragment);
                } else {
                    transaction.show(ficcFragment);
                }
            }
            break;
            case 2: {
                if (fundFragment == null) {
                    fundFragment = new FundFragment();
                    transaction.add(R.id.content, fundFragment);
                } else {
                    transaction.show(fundFragment);
                }
            }
            break;
            case 3: {
                if (studyFragment == null) {
                    studyFragment = new MyStudyFragment();
                    transaction.add(R.id.content, studyFragment);
                } else {
                    transaction.show(studyFragment);
                }
            } break;
            case 4: {
                if (profileFragment == null) {
                    profileFragment = new ProfileFragment();
                    transaction.add(R.id.content, profileFragment);
                } else {
                    transaction.show(profileFragment);
                }
            }break;
        }
        transaction.commit();
    }

    /**
     * Ignores the current tab, so repeated calls do not run a new transaction; onCreate gets
     * around this guard by calling selectTab directly.
     */
    public void switchTab(int pos) {
        if (currentTab == pos) {
            return;
        }
        selectTab(pos);
    }

    public void setHomeBadge(int count) {
        UiUtils.updateDotVisibility(homeBadge, count);
    }

    public void setMineBadge(int count) {
        UiUtils.updateDotVisibility(mineBadge, count);
    }

    @Override
    protected void onPlayProgressChanged(AudioView audio, int progress) {
        // After the base handling, progress is passed on to RxBus subscribers as an
        // AudioPlayProgressUpdateEvent.
        super.onPlayProgressChanged(audio, progress);
        AudioPlayProgressUpdateEvent event = new AudioPlayProgressUpdateEvent(audio, progress);
        RxBus.get().post(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also forwarded to UMShareAPI.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131559074);
        //动画支持
        getWindow().setSharedElementsUseOverlay(false);
        // 调整状态栏
        StatusBarUtils.setTranslucentStatus(this);
        // 设置播放器位置
        setBottomOffset(getResources().getDimensionPixelSize(2131165750) - PixelUtils.dp2px(8.0F));
        EventBus.getDefault().register(this);
        // pageModel must exist before loadInitialData and pageModel.init run below, and findViews
        // must come before selectTab, which indexes tabIcons and tabTexts.
        this.pageModel = new MainPageModel(context, true);


        findViews();

        // Startup data and pop-ups load only on a fresh start. After recreation, the tab and any
        // created fragments come from the saved state under the keys written in
        // onSaveInstanceState, so showFragment shows them instead of adding duplicates.
        if (savedInstanceState == null) {
            // 处理跳转
            readTabFromIntent();
            loadInitialData();
        } else {
            currentTab = savedInstanceState.getInt("CUR_POS");
            homeFragment = (MainFragment) getSupportFragmentManager().getFragment(savedInstanceState, "home");
            ficcFragment = (FiccFragment) getSupportFragmentManager().getFragment(savedInstanceState, "ficc");
            fundFragment = (FundFragment) getSupportFragmentManager().getFragment(savedInstanceState, "fund");
            studyFragment = (MyStudyFragment) getSupportFragmentManager().getFragment(savedInstanceState, "study");
            profileFragment = (ProfileFragment) getSupportFragmentManager().getFragment(savedInstanceState, "profile");
        }
        selectTab(currentTab);

        ChatManager.getInstance().registerConnectionListener(this);
        // Set true here and back to false in onDestroy.
        AppPreferences.createDefault(context).setMainActivityRunning(true);

        this.pageModel.init();
    }

    @Override
    public void onDestroy() {
        AppPreferences.createDefault(context).setMainActivityRunning(false);
        EventBus.getDefault().unregister(this);
        // The playback service is stopped along with this activity.
        stopService(new Intent(this, PlayService.class));
        ChatManager.getInstance().unRegisterConnectionListener(this);
        super.onDestroy();
    }


    @Subscribe
    public void onEvent(TipMessageCountChangeEvent event) {
        switch (event.msgType) {
            case PROFILE_TAB_SETTING: {
                // Recomputes the badge from the stored unread count. For example, stored 3 with
                // Add and count 2 gives 5, while any other operation gives 3 - 2 = 1. Other
                // message types are ignored.
                int unread = UiUtils.unreadProfileCount(context);
                int dealUnRead = (TipMessageCountChangeEvent.Oper.Add == event.operation) ?
                        unread + event.count : unread - event.count;
                setMineBadge(dealUnRead);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, so the default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Does nothing; onCreate sets up the translucent status bar itself.
     */
    @Override
    protected void initStatusBar() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // parseIntentData runs first, then tabName is read from queryParams. The
        // SELECTED_TAB_INDEX extra is not consulted here, and without tabName the current tab
        // stays.
        parseIntentData(intent);
        String codeTab = queryParams.get("tabName");
        if (codeTab != null) {
            switchTab(tabIndexOf(codeTab));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Badges and the chat connection are refreshed on every resume, not only at creation.
        setHomeBadge(AppPreferences.ofCurrentUser(context).getInt("UNREAD_COUNT_HOME", 0));
        setMineBadge(UiUtils.unreadProfileCount(context));
        initAppState();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate; fragments that were never created
        // are skipped and come back null.
        outState.putInt("CUR_POS", currentTab);
        if (homeFragment != null) {
            getSupportFragmentManager().putFragment(outState, "home", homeFragment);
        }
        if (ficcFragment != null) {
            getSupportFragmentManager().putFragment(outState, "ficc", ficcFragment);
        }
        if (fundFragment != null) {
            getSupportFragmentManager().putFragment(outState, "fund", fundFragment);
        }
        if (studyFragment != null) {
            getSupportFragmentManager().putFragment(outState, "study", studyFragment);
        }
        if (profileFragment != null) {
            getSupportFragmentManager().putFragment(outState, "profile", profileFragment);
        }
    }

    @Override
    public void onConnectionChanged(boolean connected) {
    }

    public void onTabClicked(View v) {
        switch (v.getId()) {
            case R.id.main_tab_item_home: {
                clickedTab = 0;
            }
            break;
            case R.id.main_tab_item_find: {
                clickedTab = 1;
            }
            break;
            case R.id.main_tab_item_fund: {
                clickedTab = 2;
            }
            break;
            case R.id.main_tab_item_mine: {
                clickedTab = 4;
            }
            break;
            case R.id.main_tab_item_study: {
                clickedTab = 3;
            } break;
        }
        // A click that ClickThrottle.isRapidRepeat flags as a repeat of the same view id within
        // 300 counts as a reselect; any other click switches tabs.
        boolean onCurrentTab = ClickThrottle.isRapidRepeat(v.getId(), 300L);
        if (onCurrentTab) {
            onTabReselected(clickedTab);
        } else {
            switchTab(clickedTab);
        }
    }

    @Override
    protected void onFloatPlayerVisibilityChanged(boolean shouldShow) {
        EventBus.getDefault().post(new ShowPlayerEvent(shouldShow));
    }

    @Override
    protected void postAudioStateEvent(AudioView audio, int state, boolean fromBackground) {
        // State 4 is dropped; every other state goes to RxBus as an AudioStateUpdateEvent.
        if (state == 4) {
            return;
        }
        AudioStateUpdateEvent event = new AudioStateUpdateEvent(audio, state, fromBackground);
        RxBus.get().post(event);
    }

    /**
     * Receiver for the broadcast posted by startMainActivity.
     */
    @Subscribe
    public void onEvent(BridgeEmpty event) {
        finish();
    }
}
