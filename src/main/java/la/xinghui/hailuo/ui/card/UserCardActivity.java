/*
 * Shows one user's business card, either the signed-in user's own or someone else's, and keeps it
 * in step with the server. Opening the screen first reads the cached summary and card detail from
 * two local repositories and shows them at once. It then fetches the server copy and compares the
 * two. A change is either applied straight away or held as a pending response behind a tips
 * banner, which a pull-to-refresh turns into a diff dialog before fetching again. The shown
 * response also feeds the copy/dial action sheets, save-to-contacts, chat, edit and the
 * screenshot-based share board.
 */
package la.xinghui.hailuo.ui.card;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.utils.Constants;
import com.avoscloud.leanchatlib.utils.ImageUtils;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundRelativeLayout;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.obleto.imageselector.utils.StatusBarUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.entity.event.CardUpdatedEvent;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.entity.model.VCardDetail;
import la.xinghui.hailuo.entity.response.GetVCardDetailResponse;
import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.entity.ui.UserCardItem;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.chat.ChatRoomActivity;
import la.xinghui.hailuo.ui.contact.ContactDetailActivity;
import la.xinghui.hailuo.ui.profile.UserCardStatusDisplayActivity;
import la.xinghui.hailuo.ui.profile.edit.CardEditActivity;
import la.xinghui.hailuo.ui.view.CustomShareBoard;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.hailuo.util.ContactExporter;
import la.xinghui.hailuo.util.FileCacheHelper;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.repository.repo.ContactListRepository;
import la.xinghui.repository.repo.VCardExtraInfoRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The card loads whenever the screen starts and again on each CardUpdatedEvent. Every Rx
 * subscription except the share chain is added to the inherited disposables.
 */
public class UserCardActivity extends BaseActivity {
    @BindView(R.id.cardMsg)
    CardView cardMsg;
    @BindView(R.id.cardActions)
    RoundLinearLayout cardActions;
    @BindView(R.id.view_detail_btn)
    View viewDetailBtn;
    @BindView(R.id.card_divider_2)
    View cardDivider2;
    @BindView(R.id.save_contact_btn)
    LinearLayout saveContactBtn;
    @BindView(R.id.ll_card_content)
    LinearLayout llCardContent;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;
    @BindView(R.id.card_area_bg)
    SimpleDraweeView cardAreaBg;
    @BindView(R.id.user_name_tv)
    TextView userNameTv;
    @BindView(R.id.llUserName)
    LinearLayout llUserName;
    @BindView(R.id.verify_icon)
    ImageView verifyIcon;
    @BindView(R.id.user_org_tv)
    TextView userOrgTv;
    @BindView(R.id.user_dept_tv)
    TextView userDeptTv;
    @BindView(R.id.user_mobile_tv)
    TextView userMobileTv;
    @BindView(R.id.user_info_rv)
    RecyclerView userInfoRv;
    @BindView(R.id.card_area_group)
    RoundRelativeLayout cardAreaGroup;
    @BindView(R.id.edit_card_btn)
    View editCardBtn;
    @BindView(R.id.share_card_btn)
    View shareCardBtn;
    @BindView(R.id.card_tips_view)
    TextView cardChangedTipsView;
    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.send_msg_btn)
    View sendMsgBtn;

    @BindView(R.id.llCaptureArea)
    View llCaptureArea;
    @BindView(R.id.card_divider_1)
    View cardDivider1;
    /**
     * Comes from the "userId" query parameter, or the current user when that is absent; every load
     * and server request uses it.
     */
    private String userId;
    private UserCardItemAdapter userCardAdapter;
    /**
     * True when userId is the current user. It switches the header title, the buttons shown and
     * the tips wording between the own-card and other-card layouts.
     */
    private boolean isSelfCard;
    private VCardExtraInfoRepository cardDetailRepository = new VCardExtraInfoRepository();
    private ContactListRepository userSummaryRepository = new ContactListRepository();
    /**
     * The server response held back because it differs from the cache but was not shown. The next
     * pull-to-refresh turns it into a diff dialog and then clears it.
     */
    private GetVCardDetailResponse pendingResponse;
    /**
     * The last response shown or received. Sharing reads it; while it is null, sharing emits
     * nothing.
     */
    private GetVCardDetailResponse cardResponse;

    /**
     * Zip waits for one item from each repository lookup and pairs them. If either record is
     * missing, its part of the response stays null. If no pair is emitted, defaultIfEmpty passes
     * on an empty response, so onCardLoaded still runs and the server fetch still starts.
     */
    private void loadCardData() {
        Disposable subscription = Observable.zip(userSummaryRepository.findByUserId(userId), cardDetailRepository.findByUserId(userId),
                (userSummaryItem, contactDetailItem) -> {
                    GetVCardDetailResponse vCardDetailResponse = new GetVCardDetailResponse();
                    if (contactDetailItem != null) {
                        vCardDetailResponse.cardDetail = GetVCardDetailResponse.convertToVcardDetail(contactDetailItem);
                        vCardDetailResponse.orgColor = contactDetailItem.getOrgColor();
                        vCardDetailResponse.orgLogo = contactDetailItem.getOrgLogo();
                    }
                    if (userSummaryItem != null) {
                        vCardDetailResponse.userSummary = GetVCardDetailResponse.convertToUserSummary(userSummaryItem);
                    }
                    return vCardDetailResponse;
                }).defaultIfEmpty(new GetVCardDetailResponse()).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(this::onCardLoaded,
                        throwable -> {
                            LogUtils.logException(throwable);
                        });
        // Added to the shared disposables so the database read is cancelled along with the
        // activity.
        disposables.add(subscription);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the login check and before initHeader/initViews, which branch on
        // isSelfCard.
        parseIntentExtras();
        // Unverified users never get the layout. The activity finishes and opens the status screen
        // instead, and none of the setup below runs.
        if (!isLoggedIn()) {
            finish();
            UserCardStatusDisplayActivity.launch(this);
            return;
        }
        setContentView(R.layout.activity_user_card);
        StatusBarUtils.setLightMode(this, true);
        // Binding must come before initHeader and initViews, because both use the bound views.
        ButterKnife.bind(this);
        // Registration is needed for onEvent to reload the card after an edit; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        initHeader();
        // initViews creates the adapter before initPtrFrame starts the first load. buildItems and
        // updateTipsItem depend on that adapter.
        initViews();
        initPtrFrame();
    }

    private boolean isLoggedIn() {
        return AppHelper.isUserVerified(this);
    }

    /**
     * rsp is the cached response. The server response is flagged against it and then written to
     * the database on the worker thread before it reaches the main thread. The next local load
     * therefore already sees the server data.
     */
    private void loadCardRecDetail(GetVCardDetailResponse rsp) {
        Disposable subscription = RestClient.getInstance().getCardRecService().viewDetailInfo(userId)
                // 对比本地缓存与服务端数据，标记是否有变更
                .map(serverRsp -> {
                    GetVCardDetailResponse.compareLocalWithServerData(rsp, serverRsp);
                    return serverRsp;
                })
                .doOnNext(this::saveCardToDbFromDetail)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(this::onCardRefreshed, new ErrorAction(context) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }
                });
        disposables.add(subscription);
    }

    /**
     * Runs inside doOnNext on the background thread. An exception here ends the chain through the
     * ErrorAction.
     */
    private void saveCardToDbFromDetail(GetVCardDetailResponse response) throws Exception {
        AppHelper.saveVCardDetail(response, userSummaryRepository, cardDetailRepository);
    }

    /**
     * The server-side text is pushed into the tips row first, whatever branch is taken next. When
     * needShow is set the card is redrawn. Otherwise a changed response is parked in
     * pendingResponse and announced in the banner, and an unchanged one hides the banner.
     */
    private void onCardRefreshed(GetVCardDetailResponse cardDetailResponse) throws Exception {
        cardResponse = cardDetailResponse;
        this.cardResponse = cardDetailResponse;
        updateTipsItem(cardDetailResponse.cardDetail.text);
        if (cardDetailResponse.needShow) {
            showCardDetail(cardDetailResponse);
        } else {
            if (cardDetailResponse.hasChanged) {
                pendingResponse = cardDetailResponse;
                // Makes the banner visible; the next pull-to-refresh handles the parked response.
                cardChangedTipsView.setVisibility(View.VISIBLE);
                cardChangedTipsView.setText(getString(R.string.tips_user_updated_card,
                        isSelfCard ? "您" : cardDetailResponse.userSummary.name));
            } else {
                cardChangedTipsView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides or shows the TextView's parent, not the view itself, so any label beside it disappears
     * with it. Both null and an empty string count as empty.
     */
    private void setTextOrHide(TextView tv, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            ViewGroup parent = (ViewGroup) tv.getParent();
            parent.setVisibility(View.GONE);
        } else {
            ViewGroup parent = (ViewGroup) tv.getParent();
            parent.setVisibility(View.VISIBLE);
            tv.setText(text);
        }
    }

    /**
     * Only the last row is checked, because buildItems adds the tips row last. Its content is
     * replaced only when its label is the tips label. When the card has no tips text, the last row
     * keeps its content.
     */
    private void updateTipsItem(String tips) {
        if (userCardAdapter != null && userCardAdapter.getItemCount() > 0) {
            // Example: with 4 rows the index is 3.
            int postion = userCardAdapter.getItemCount() - 1;
            UserCardItem item = userCardAdapter.getItem(postion);
            if (item.label.equals(getString(R.string.tips))) {
                item.content = tips;
            }
            userCardAdapter.notifyItemChanged(postion);
        }
    }

    /**
     * Rows follow a fixed order: mobile, mobile2, telephone, email, address, fax, wechat, qq,
     * website, then tips text. Empty or null fields add no row, so a card with only an email and
     * text gives 2 rows.
     */
    private void buildItems(UserSummary userSummary, VCardDetail cardDetail) {
        List<UserCardItem> items = new ArrayList<>();
        // All three number fields share the phone label and set isPhoneNum. Tapping any of them
        // therefore offers dialing as well as copying.
        if (!TextUtils.isEmpty(cardDetail.mobile)) {
            UserCardItem item = new UserCardItem();
            item.label = getString(R.string.phone_number);
            item.content = cardDetail.mobile;
            item.isPhoneNum = true;
            items.add(item);
        }
        if (!TextUtils.isEmpty(cardDetail.mobile2)) {
            UserCardItem item = new UserCardItem();
            item.label = getString(R.string.phone_number);
            item.content = cardDetail.mobile2;
            item.isPhoneNum = true;
            items.add(item);
        }
        if (!TextUtils.isEmpty(cardDetail.telephone)) {
            UserCardItem item = new UserCardItem();
            item.label = getString(R.string.phone_number);
            item.content = cardDetail.telephone;
            item.isPhoneNum = true;
            items.add(item);
        }
        if (!TextUtils.isEmpty(cardDetail.email)) {
            UserCardItem item = new UserCardItem();
            item.label = getString(R.string.tips_email);
            item.content = cardDetail.email;
            item.isPhoneNum = false;
            items.add(item);
        }
        if (!TextUtils.isEmpty(cardDetail.address)) {
            UserCardItem item = new UserCardItem();
            item.label = getString(R.string.address);
            item.content = cardDetail.address;
            item.isPhoneNum = false;
            items.add(item);
        }
        if (!TextUtils.isEmpty(cardDetail.fax)) {
            UserCardItem item = new UserCardItem();
            item.label = getString(R.string.tips_fax);
            item.content = cardDetail.fax;
            item.isPhoneNum = false;
            items.add(item);
        }
        if (!TextUtils.isEmpty(cardDetail.wechat)) {
            UserCardItem item = new UserCardItem();
            item.label = getString(R.string.wechat);
            item.content = cardDetail.wechat;
            item.isPhoneNum = false;
            items.add(item);
        }
        if (!TextUtils.isEmpty(cardDetail.qq)) {
            UserCardItem item = new UserCardItem();
            item.label = getString(R.string.qq);
            item.content = cardDetail.qq;
            item.isPhoneNum = false;
            items.add(item);
        }
        if (!TextUtils.isEmpty(cardDetail.website)) {
            UserCardItem item = new UserCardItem();
            item.label = getString(R.string.website);
            item.content = cardDetail.website;
            item.isPhoneNum = false;
            items.add(item);
        }
        // Kept as the final row; updateTipsItem relies on this position.
        if (!TextUtils.isEmpty(cardDetail.text)) {
            UserCardItem item = new UserCardItem();
            item.label = getString(R.string.tips);
            item.content = cardDetail.text;
            item.isPhoneNum = false;
            items.add(item);
        }
        // Replaces the whole list on every call, so rows from an earlier response never remain.
        userCardAdapter.setData(items);
    }

    /**
     * Reloads from the local repositories, which in turn starts a fresh server comparison.
     */
    @Subscribe
    public void onEvent(CardUpdatedEvent event) {
        loadCardData();
    }

    @Override
    protected void initStatusBar() {
        setStatusBarLightMode(false);
    }

    @Override
    protected String getStatsEventName() {
        return "user-card";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * setTitle here covers only the own card. For other users showCardDetail sets the title once
     * their name is known.
     */
    private void initHeader() {
        headerLayout.setBackButtonIcon(R.drawable.btn_nav_back);
        headerLayout.showBackButton();
        if (isSelfCard) {
            headerLayout.setTitle(getString(R.string.my_card));
        }
    }

    /**
     * The first load starts here, after the views and adapter exist.
     */
    private void initPtrFrame() {
        loadCardData();
        ptrFrame.disableWhenHorizontalMove(true);
        // Each pull either shows the pending diff or refetches from the server, but never both in
        // one pull.
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // 有待展示的名片变更时，先弹出差异对比，关闭后再刷新
                if (pendingResponse != null && pendingResponse.hasChanged) {
                    // Ends the pull at once; the dialog takes the place of a network refresh for
                    // this gesture.
                    ptrFrame.refreshComplete();
                    cardChangedTipsView.setVisibility(View.GONE);
                    CardComparedDiffDialog cardComparedDiffDialog = new CardComparedDiffDialog(context);

                    cardComparedDiffDialog.setData(getString(R.string.format_card_update_tips, pendingResponse.userSummary.name), pendingResponse.diffItems);
                    cardComparedDiffDialog.show();
                    // Closing the diff dialog starts the actual server refresh, so the card is
                    // redrawn after the user has seen what changed.
                    cardComparedDiffDialog.setOnDismissListener(this::onDiffDialogDismissed);
                    // Cleared so that a later pull goes straight to refreshDetail.
                    pendingResponse = null;
                } else {
                    refreshDetail();
                }
            }

            private void onDiffDialogDismissed(DialogInterface dialog) {
                refreshDetail();
            }
        });
    }

    /**
     * Card height keeps a 335:195 ratio of the screen width minus 40dp. Example: at 1080px wide
     * and 3x density, (1080 - 120) * 195 / 335 = 558px after integer division. The content minimum
     * height fills the screen below the header, and for other users it is a further 48dp shorter.
     */
    private void initViews() {
        //名片区域按 335:195 的比例显示
        cardAreaGroup.getLayoutParams().height=(ScreenUtils.getScreenWidth(context) - PixelUtils.dp2px(40)) * 195 / 335;
        cardAreaBg.setImageURI(UriUtil.getUriForResourceId(R.drawable.bg_card_home));
        userInfoRv.setLayoutManager(new LinearLayoutManager(context));
        userInfoRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).
                sizeResId(R.dimen.app_spacing_line).margin(PixelUtils.dp2px(45), 0).
                colorResId(R.color.app_line_color2).build());
        // Starts empty; rows arrive through buildItems once a response is shown.
        userCardAdapter = new UserCardItemAdapter(context, new ArrayList<UserCardItem>());
        userInfoRv.setAdapter(userCardAdapter);
        // The own card hides the detail and message buttons and shows edit. Other users' cards do
        // the reverse.
        if (isSelfCard) {
            viewDetailBtn.setVisibility(View.GONE);
            cardMsg.setVisibility(View.GONE);
            editCardBtn.setVisibility(View.VISIBLE);
            cardDivider1.setVisibility(View.GONE);
            int minHeight = ScreenUtils.getScreenHeightWithNoStatusBar(context) - getResources().getDimensionPixelSize(R.dimen.common_header_height);
            llCardContent.setMinimumHeight(minHeight);

        } else {
            viewDetailBtn.setVisibility(View.VISIBLE);
            cardMsg.setVisibility(View.VISIBLE);
            editCardBtn.setVisibility(View.GONE);
            cardDivider1.setVisibility(View.GONE);
            int minHeight = ScreenUtils.getScreenHeightWithNoStatusBar(context) - getResources().getDimensionPixelSize(R.dimen.common_header_height) - PixelUtils.dp2px(48);
            llCardContent.setMinimumHeight(minHeight);

        }
        userCardAdapter.setOnCardItemClickListener(new UserCardItemAdapter.OnCardItemClickListener() {
            @Override
            public void onItemClick(UserCardItem itemData) {
                // Only phone rows pass their content as a number; that number adds the dial
                // option.
                showItemActionDialog(itemData.content, itemData.isPhoneNum ? itemData.content : null);
            }
        });
    }

    /**
     * A null number gives a one-entry sheet (copy). A non-null number gives two entries (dial,
     * copy). onActionItemClick must map positions to match this order.
     */
    private void showItemActionDialog(String content, String number) {
        String[] items = number == null ? new String[]{"拷贝"} : new String[]{"拨打电话", "拷贝"};
        final ActionSheetDialog dialog = new ActionSheetDialog(this, items, null);
        dialog.title(content);
        dialog.titleTextSize_SP(13);
        dialog.itemTextColor(getResources().getColor(R.color.Y1));
        dialog.show();
        dialog.setOnOperItemClickL((parent, view, position, id) -> onActionItemClick(number, content, dialog, parent, view, position, id));
    }

    private void onActionItemClick(String number, String content, ActionSheetDialog dialog, android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
        // With the copy-only sheet, position 0 is copy. With the two-entry sheet, 0 is dial and 1
        // is copy.
        if (number == null) {
            if (position == 0) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(content);
            }
        } else {
            if (position == 0) {
                AppHelper.dialPhone(this, number);
            } else if (position == 1) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(content);
            }
        }

        // Dismissed for every position, including one that matched no action.
        dialog.dismiss();
    }

    /**
     * Unlike loadCardRecDetail, the response is not compared with the cache. It is saved and then
     * always shown.
     */
    private void refreshDetail() {
        Disposable subscription = RestClient.getInstance().getCardRecService().viewDetailInfo(userId)
                .doOnNext(this::saveCardToDb)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(this::onDetailLoaded, new ErrorAction(context) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // Stops the pull-to-refresh indicator on failure; success stops it in
                        // onDetailLoaded.
                        ptrFrame.refreshComplete();
                    }
                });
        disposables.add(subscription);
    }

    /**
     * Ends the pull before redrawing, so the indicator stops even if showCardDetail throws.
     */
    private void onDetailLoaded(GetVCardDetailResponse cardDetail) throws Exception {
        ptrFrame.refreshComplete();
        showCardDetail(cardDetail);
    }

    /**
     * Called in doOnNext on the network thread, before the main-thread delivery.
     */
    private void saveCardToDb(GetVCardDetailResponse detailResponse) throws Exception {
        AppHelper.saveVCardDetail(detailResponse, userSummaryRepository, cardDetailRepository);
    }

    /**
     * Expects both userSummary and cardDetail to be non-null. onCardLoaded checks this for cached
     * data, but server responses reach here unchecked.
     */
    private void showCardDetail(final GetVCardDetailResponse response) {
        this.cardResponse = response;
        UserSummary userSummary = response.userSummary;

        // Other users get a title holding their name; the own card keeps the title set in
        // initHeader.
        if (!isSelfCard) {
            headerLayout.setTitle(getString(R.string.user_busicard, userSummary.name));
        }
        // Other users' cards always show the verify icon. The own card shows it only when the
        // current user is verified.
        if (isSelfCard) {
            if (AppHelper.isUserVerified(context))
                verifyIcon.setImageResource(R.drawable.ic_verify_20x20);
        } else
            verifyIcon.setImageResource(R.drawable.ic_verify_20x20);
        VCardDetail cardDetail = response.cardDetail;
        // A null org or branch becomes an empty string before joining, so a card with only an org
        // shows just the org.
        userOrgTv.setText(AppHelper.joinNonBlank(userSummary.org == null ? "" : userSummary.org.value,
                userSummary.branch == null ? "" : userSummary.branch.value));
        setTextOrHide(userNameTv, userSummary.name);
        // Department comes from the summary, while sub-department and position come from the card
        // detail.
        setTextOrHide(userDeptTv, AppHelper.joinNameParts(userSummary.department, cardDetail.subDepartment, cardDetail.pos));
        setTextOrHide(userMobileTv, cardDetail.mobile);
        // Rows are rebuilt first, so the tips update below reaches the new last row.
        buildItems(userSummary, cardDetail);
        updateTipsItem(response.cardDetail.text);
        bindClickListeners(response);
    }

    /**
     * Called on each showCardDetail, so the listeners capture the latest response and replace
     * earlier ones.
     */
    private void bindClickListeners(GetVCardDetailResponse response) {
        viewDetailBtn.setOnClickListener(this::openContactDetail);
        cardMsg.setOnClickListener(v -> openChat(response, v));
        saveContactBtn.setOnClickListener(v -> onSaveContactClick(response, v));
        editCardBtn.setOnClickListener(this::openEditCard);
        shareCardBtn.setOnClickListener((v) -> onShareClick(v));
        userNameTv.setOnClickListener(this::copyUserName);
        userMobileTv.setOnClickListener(this::onMobileClick);
        userOrgTv.setOnClickListener(this::onOrgClick);
        userDeptTv.setOnClickListener(this::onDeptClick);
    }

    private void openContactDetail(View v) {
        ContactDetailActivity.start(context, userId);
    }

    private void onDeptClick(View v) {
        showItemActionDialog(userDeptTv.getText().toString(), null);
    }

    private void onOrgClick(View v) {
        showItemActionDialog(userOrgTv.getText().toString(), null);
    }

    /**
     * Shows the header mobile text both as the title and as the number to dial.
     */
    private void onMobileClick(View v) {
        showItemActionDialog(userMobileTv.getText().toString(), userMobileTv.getText().toString());
    }

    private void copyUserName(View v) {
        showItemActionDialog(userNameTv.getText().toString(), null);
    }

    /**
     * The chat target is the userId inside the shown response, not the userId field.
     */
    private void openChat(GetVCardDetailResponse response, View v) {
        Intent intent = new Intent(context, ChatRoomActivity.class);
        intent.putExtra(Constants.MEMBER_ID, response.userSummary.userId);
        context.startActivity(intent);
    }

    private void onShareClick(View v) {
        shareCard();
    }

    /**
     * The capture area is drawn into a bitmap right away on the calling thread, because the
     * argument is evaluated before the chain exists. A background colour is then added, the image
     * is saved as a screenshot file at quality 70, and the share config is built from that path.
     * The share board opens on the main thread.
     */
    private void shareCard() {
        RxUtils.just(ImageUtils.captureScreenByDraw(llCaptureArea))
                .map(this::addBgColor)
                .flatMap(bitmap -> {
                    // A new cache file is created for each share.
                    String filePath = FileCacheHelper.createScreenshotFile().getPath();
                    ImageUtils.saveBitmapFile(bitmap, filePath, 70);
                    return RxUtils.just(filePath);
                })
                .flatMap(this::createShareImageObservable)
                .compose(RxUtils.io_main()).subscribe(new Observer<ShareConfigView>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ShareConfigView value) {
                // onNext runs only when buildShareConfig emitted a config, that is, only when
                // cardResponse was set.
                new CustomShareBoard(UserCardActivity.this, value).show();
            }

            @Override
            public void onError(Throwable e) {
                // Capture, save or build failures are logged only; no share board appears.
                LogUtils.logException(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Adds the background colour to the bitmap before it is saved.
     */
    private Bitmap addBgColor(Bitmap bitmap) throws Exception {
        return ImageUtils.addBgColorToBitmap(bitmap, getResources().getColor(R.color.Y13));
    }

    private ObservableSource<ShareConfigView> createShareImageObservable(String filePath) throws Exception {
        return Observable.create((ObservableOnSubscribe<ShareConfigView>) emitter -> buildShareConfig(filePath, emitter));
    }

    /**
     * Emits at most one config and always completes. While cardResponse is null it only completes,
     * so the share silently does nothing.
     */
    private void buildShareConfig(String filePath, ObservableEmitter<ShareConfigView> emitter) throws Exception {
        if (cardResponse != null) {
            ShareConfigView shareConfig = new ShareConfigView();
            shareConfig.common = new ShareConfigView.ShareConfigItem();
            // A null org becomes an empty string. Example: name N, org O and department D give "N
            // | O D"; without a department the text is "N | O".
            String orgValue = cardResponse.userSummary.org == null ? "" : cardResponse.userSummary.org.value;
            if (TextUtils.isEmpty(cardResponse.userSummary.department)) {
                shareConfig.common.shareText = cardResponse.userSummary.name + " | " + orgValue;
            } else {
                shareConfig.common.shareText = cardResponse.userSummary.name + " | " + orgValue + " " + cardResponse.userSummary.department;
            }
            shareConfig.snsType = 1;
            shareConfig.common.type = 3;

            shareConfig.wechatSession = new ShareConfigView.ShareConfigItem();
            // The link and the path below both embed userId, so the shared card opens this same
            // user.
            shareConfig.wechatSession.actionURL = String.format(AppConstants.WebUrls.vcardContactUrl, userId);
            shareConfig.wechatSession.shareText = shareConfig.common.shareText;
            // The image is the local screenshot file, marked with isLocal rather than given as a
            // remote address.
            shareConfig.wechatSession.imageDataUrl = filePath;
            shareConfig.wechatSession.isLocal = true;
            shareConfig.wechatSession.title = cardResponse.userSummary.name + "的名片";
            shareConfig.wechatSession.path = String.format("pages/card/mycard?_p=/pages/card/other-card&userKey=%s", userId);
            shareConfig.wechatSession.userName = "YOUR_MINI_PROGRAM_ID";

            emitter.onNext(shareConfig);
        }
        emitter.onComplete();
    }

    private void openEditCard(View v) {
        CardEditActivity.start(context);
    }

    private void onSaveContactClick(GetVCardDetailResponse cardDetail, View v) {
        showSaveContactDialog(cardDetail);
    }

    /**
     * Position 0 creates a new contact and position 1 adds to an existing one;
     * onSaveContactItemClick relies on this order.
     */
    private void showSaveContactDialog(GetVCardDetailResponse cardDetail) {
        String[] items = new String[]{"创建新联系人", "添加到现有联系人"};
        final ActionSheetDialog dialog = new ActionSheetDialog(this, items, null);
        dialog.isTitleShow(false);
        dialog.itemTextColor(getResources().getColor(R.color.Y3));
        dialog.itemTextSize(16);
        dialog.cancelTextSize(16);
        dialog.show();
        dialog.setOnOperItemClickL((parent, view, position, id) -> onSaveContactItemClick(cardDetail, dialog, parent, view, position, id));
    }

    /**
     * Both exporters receive the summary and card detail of the response captured when the
     * listeners were bound.
     */
    private void onSaveContactItemClick(GetVCardDetailResponse cardDetail, ActionSheetDialog dialog, android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
        if (position == 0) {
            ContactExporter.insertContact(context, cardDetail.userSummary, cardDetail.cardDetail);
        } else if (position == 1) {
            ContactExporter.insertOrEditContact(context, cardDetail.userSummary, cardDetail.cardDetail);
        }
        dialog.dismiss();
    }

    /**
     * The server fetch starts for every local result, even an empty one. The card is drawn only
     * when both cached parts exist, so a missing cache leaves the view blank until the server
     * replies.
     */
    private void onCardLoaded(GetVCardDetailResponse response) throws Exception {
        loadCardRecDetail(response);
        if (response.userSummary != null && response.cardDetail != null) {
            showCardDetail(response);
        }
    }

    /**
     * queryParams is the inherited map of the launch query. Without a "userId" key the screen
     * shows the current user's own card.
     */
    private void parseIntentExtras() {
        if (getIntent() != null) {
            if (queryParams.containsKey("userId")) {
                userId = queryParams.get("userId");
            } else {
                userId = AppHelper.getCurrentUserId();
            }
            // Recomputed whenever an intent exists; if getIntent returns null, userId stays null
            // and isSelfCard stays false.
            isSelfCard = AppHelper.isCurrentUser(this, userId);
        }
    }

    /**
     * Opens the card through a URL intent, putting userId in the "userId" query parameter that
     * parseIntentExtras reads.
     */
    public static void openUserCard(Context context, String userId) {
        SysUtils.sendUrlIntent(context, String.format("demoapp://app.example/user_card?userId=%s", userId));
    }
}
