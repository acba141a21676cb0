/*
 * Lets the signed-in user view and edit the extra contact fields of their own card, and shows the
 * card's verification state. Once the activity is created, the fragment registers with EventBus
 * and loadCardDetail reads the card from the local store or the server. It pairs the card with the
 * stored user info and hands the result to bindCardDetail on the main thread. bindCardDetail fills
 * the inputs and hides the empty tel2, wechat and qq rows, recording them in unfilledContactTypes
 * for the add-more picker. Saving sends all inputs to the server, writes the response into the
 * local store on the worker thread, then posts CardUpdatedEvent and shows a toast.
 */
package la.xinghui.hailuo.ui.profile.edit;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.LimitCountTextWatcher;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.flyco.dialog.widget.ActionSheetDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.entity.event.CameraActivityCloseEvent;
import la.xinghui.hailuo.entity.event.CardUpdatedEvent;
import la.xinghui.hailuo.entity.model.UserAccount.CardStatus;
import la.xinghui.hailuo.entity.model.UserAccount.UserStatus;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.entity.model.VCardDetail;
import la.xinghui.hailuo.entity.response.GetVCardDetailResponse;
import la.xinghui.hailuo.ui.base.BaseFragment;
import la.xinghui.hailuo.ui.profile.ReVerifiedCardActivity;
import la.xinghui.hailuo.ui.profile.UserCardStatusDisplayActivity;
import la.xinghui.hailuo.ui.view.IconButton;
import la.xinghui.hailuo.ui.view.SettingItemView;
import la.xinghui.hailuo.ui.view.dialog.CardGoToVerfiyDialog;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.repository.entity.BookDetail;
import la.xinghui.repository.entity.ChapterContent;
import la.xinghui.repository.repo.ContactListRepository;
import la.xinghui.repository.repo.VCardExtraInfoRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The bound view fields are valid only after onCreateView has run ButterKnife.bind. Every method
 * that touches them is reached from the view lifecycle or from listeners set on those views.
 */
public class CardEditFragment extends BaseFragment {

    @BindView(R.id.card_scroll_view)
    ScrollView cardScrollView;
    @BindView(R.id.addMore_btn)
    IconButton addMoreBtn;
    @BindView(R.id.mobile_view)
    SettingItemView mobileView;
    @BindView(R.id.edit_tel)
    EditText editTel;
    @BindView(R.id.ll_tel)
    LinearLayout llTel;
    @BindView(R.id.edit_fax)
    EditText editFax;
    @BindView(R.id.ll_fax)
    LinearLayout llFax;

    @BindView(R.id.edit_post)
    EditText editPost;
    @BindView(R.id.ll_post)
    LinearLayout llPost;
    @BindView(R.id.edit_email)
    EditText editEmail;
    @BindView(R.id.ll_email)
    LinearLayout llEmail;
    @BindView(R.id.edit_website)
    EditText editWebsite;
    @BindView(R.id.ll_website)
    LinearLayout llWebsite;
    @BindView(R.id.edit_addr)
    EditText editAddr;
    @BindView(R.id.ll_addr)
    LinearLayout llAddr;
    @BindView(R.id.edit_subDepartment)
    EditText editSubDepartment;
    @BindView(R.id.ll_subDepartment)
    LinearLayout llSubDepartment;
    /**
     * The tel2, wechat and qq rows each have a container and a divider line. Every code path shows
     * or hides the pair together, so the row and its line never get out of step.
     */
    @BindView(R.id.edit_tel2)
    EditText editTel2;
    @BindView(R.id.ll_tel2)
    LinearLayout llTel2;
    @BindView(R.id.line_tel2)
    View lineTel2;
    @BindView(R.id.edit_wechat)
    EditText editWechat;
    @BindView(R.id.ll_wechat)
    LinearLayout llWechat;
    @BindView(R.id.line_wechat)
    View lineWechat;
    @BindView(R.id.edit_qq)
    EditText editQq;
    @BindView(R.id.ll_qq)
    LinearLayout llQq;
    @BindView(R.id.line_qq)
    View lineQq;
    @BindView(R.id.edit_mottoTv)
    EditText editMottoTv;
    @BindView(R.id.fl_save)
    FrameLayout flSave;
    @BindView(R.id.label_tel)
    TextView labelTel;
    @BindView(R.id.userName_view)
    SettingItemView userNameView;
    @BindView(R.id.org_view)
    SettingItemView orgView;
    @BindView(R.id.sub_org_view)
    SettingItemView subOrgView;
    @BindView(R.id.department_view)
    SettingItemView departmentView;
    @BindView(R.id.sub_department_view)
    SettingItemView subDepartmentView;
    /**
     * The verify area views are rewritten by refreshVerifyStatus from the stored user and card
     * status, not from the loaded card.
     */
    @BindView(R.id.verify_area)
    RelativeLayout verifyInfoArea;
    @BindView(R.id.verify_label_tv)
    TextView verifyLabelTv;
    @BindView(R.id.verify_label_forward)
    TextView verifyInfoAreaForward;
    @BindView(R.id.verify_status_tv)
    TextView verifyStatusTv;
    @BindView(R.id.label_fax)
    TextView labelFax;
    @BindView(R.id.label_email)
    TextView labelEmail;
    @BindView(R.id.label_post)
    TextView labelPost;
    @BindView(R.id.label_website)
    TextView labelWebsite;
    @BindView(R.id.label_addr)
    TextView labelAddr;
    @BindView(R.id.label_tel2)
    TextView labelTel2;
    @BindView(R.id.label_wechat)
    TextView labelWechat;
    @BindView(R.id.label_qq)
    TextView labelQq;

    /**
     * Local store of the card's extra info, keyed by user id. loadCardDetail reads it first and
     * saveCardToDb writes it after a successful update.
     */
    private VCardExtraInfoRepository cardRepo = new VCardExtraInfoRepository();

    /**
     * Source of the stored user info that loadCardDetail zips with the card to build the user
     * summary.
     */
    private ContactListRepository userRepo = new ContactListRepository();
    /**
     * Labels of the optional contact rows that are currently hidden, in the order bindCardDetail
     * adds them (tel2, wechat, qq). It drives both the picker items and the add-more button's
     * visibility.
     */
    private List<String> unfilledContactTypes = new ArrayList<>();

    /**
     * Opens a title-less action sheet listing the hidden rows. Picking one reveals that row,
     * focuses its input and drops its label from unfilledContactTypes.
     */
    private void showExtraFieldPicker(View v) {
        // The list is copied into the array the dialog shows. Nothing changes the list while the
        // dialog is open, so a click position indexes the array and the list alike.
        final String[] stringItems = new String[unfilledContactTypes.size()];
        unfilledContactTypes.toArray(stringItems);

        final ActionSheetDialog dialog = new ActionSheetDialog(activity, stringItems, null);
        dialog.isTitleShow(false);
        dialog.show();

        // Example: with two labels left, tapping position 1 reveals the qq row and leaves one
        // label, so the button stays visible. Tapping the last label empties the list and hides
        // the button.
        dialog.setOnOperItemClickL((parent, view, position, id) -> {
            switch (stringItems[position]) {
                case "电话":
                    llTel2.setVisibility(View.VISIBLE);
                    lineTel2.setVisibility(View.VISIBLE);
                    editTel2.requestFocus();
                    break;
                case "微信":
                    llWechat.setVisibility(View.VISIBLE);
                    lineWechat.setVisibility(View.VISIBLE);
                    editWechat.requestFocus();
                    break;
                case "QQ":
                    llQq.setVisibility(View.VISIBLE);
                    lineQq.setVisibility(View.VISIBLE);
                    editQq.requestFocus();
                    break;
            }
            // Removal is by index, which matches the array entry just handled because both were
            // built from the same contents.
            unfilledContactTypes.remove(position);
            if (unfilledContactTypes.size() == 0) {
                addMoreBtn.setVisibility(View.GONE);
            } else {
                addMoreBtn.setVisibility(View.VISIBLE);
            }
            dialog.dismiss();
        });
    }

    /**
     * Save button handler. It posts no local validation and sends every input as it stands.
     */
    private void onSaveClicked(View v) {
        submitCardInfo();
    }

    /**
     * Runs inside doOnNext before observeOn, so the database write happens on the request's worker
     * thread, ahead of the UI callback. An exception here goes to onUpdateError instead of
     * onCardUpdated.
     */
    private void saveLocalCard(GetVCardDetailResponse response) throws Exception {
        saveCardToDb(response.userSummary, response.cardDetail);
    }

    /**
     * Success path on the main thread: closes the progress dialog opened by submitCardInfo,
     * notifies other screens via CardUpdatedEvent, and shows a toast.
     */
    private void onCardUpdated(GetVCardDetailResponse response) throws Exception {
        dismissProgressDialog();
        EventBus.getDefault().post(new CardUpdatedEvent());
        ToastUtils.showToast(activity, getString(R.string.card_update_success));
    }

    /**
     * Failure path: closes the progress dialog and only logs the error. The user sees no message.
     */
    private void onUpdateError(Throwable e) throws Exception {
        dismissProgressDialog();
        LogUtils.logException(e);
    }

    /**
     * The null check covers a delayed call that arrives once the bound view is no longer
     * available.
     */
    private void scrollToTop() {
        if (cardScrollView != null) {
            cardScrollView.scrollTo(0, 0);
        }
    }

    /**
     * Shown for a verified user whose card is also verified. The rejected and empty variants below
     * open the same help screen.
     */
    private void onVerifiedReVerifyClick(View v) {
        ReVerifiedCardActivity.openUpdateValidateHelp(activity);
    }

    private void onRejectedReVerifyClick(View v) {
        ReVerifiedCardActivity.openUpdateValidateHelp(activity);
    }

    /**
     * For a verified user whose card upload is awaiting review, opens the screen that displays the
     * upload status.
     */
    private void onUploadedStatusClick(View v) {
        UserCardStatusDisplayActivity.launch(activity);
    }

    private void onEmptyReVerifyClick(View v) {
        ReVerifiedCardActivity.openUpdateValidateHelp(activity);
    }

    /**
     * The empty and rejected dialogs are built with identical arguments. They differ only in which
     * card status in refreshVerifyStatus attaches them.
     */
    private void openEmptyVerifyDialog(View v) {
        CardGoToVerfiyDialog dialog = new CardGoToVerfiyDialog(activity, 1);
        dialog.show();
    }

    private void openRejectedVerifyDialog(View v) {
        CardGoToVerfiyDialog dialog = new CardGoToVerfiyDialog(activity, 1);
        dialog.show();
    }

    /**
     * Used when an unverified user's card is under review. It hands the help URL to the system
     * instead of opening an in-app screen.
     */
    private void openVerifyHelpUrl(View v) {
        SysUtils.sendUrlIntent(activity, AppConstants.WebUrls.howToModifyUrl);
    }

    /**
     * Builds a fresh VCardDetail from the current input texts, with empty strings rather than
     * nulls for blank fields. It then sends the update and keeps the subscription in disposables.
     */
    @SuppressLint("CheckResult")
    private void submitCardInfo() {
        VCardDetail cardDetail = new VCardDetail();
        cardDetail.telephone = editTel.getText().toString();
        cardDetail.fax = editFax.getText().toString();
        cardDetail.email = editEmail.getText().toString();
        cardDetail.pos = editPost.getText().toString();
        cardDetail.website = editWebsite.getText().toString();
        cardDetail.address = editAddr.getText().toString();
        cardDetail.mobile2 = editTel2.getText().toString();
        cardDetail.wechat = editWechat.getText().toString();
        cardDetail.qq = editQq.getText().toString();
        cardDetail.subDepartment = editSubDepartment.getText().toString();

        cardDetail.text = editMottoTv.getText().toString();
        // The progress dialog shown here is dismissed by both onCardUpdated and onUpdateError, so
        // every outcome closes it.
        showProgress();
        // The request is subscribed on a new thread, saveLocalCard runs on that thread, and only
        // the final success or error callback switches to the main thread.
        Disposable disposable = RestClient.getInstance().getCardRecService()
                .updateExtraInfo(cardDetail)
                .doOnNext(response -> saveLocalCard(response))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(
                        self -> onCardUpdated(self),
                        error -> onUpdateError(error)
                );
        // Kept in the base fragment's disposables collection together with the load subscription.
        disposables.add(disposable);
    }

    /**
     * Loads the user's existing local row or creates one, overwrites every card column from
     * cardDetail, and stores it with insertOrReplace. A repeated save therefore replaces the row
     * instead of adding one. Each card field has a fixed column, e.g. address goes to setUpdatedAt
     * and telephone to setIntro. loadCardDetail relies on this mapping through
     * convertToVcardDetail when it reads the row back.
     */
    private void saveCardToDb(UserSummary userSummary, VCardDetail cardDetail) {
        ChapterContent selfBook = cardRepo.selectByPrimaryKey(userSummary.userId);
        if (selfBook == null) {
            selfBook = new ChapterContent();
        }
        selfBook.setBookId(userSummary.userId);
        selfBook.setUpdatedAt(cardDetail.address);
        selfBook.setIntro(cardDetail.telephone);

        selfBook.setCategory(cardDetail.email);
        selfBook.setStatus(cardDetail.fax);

        selfBook.setCoverUrl(cardDetail.mobile);
        selfBook.setPrevChapterId(cardDetail.mobile2);
        selfBook.setTags(cardDetail.pos);
        selfBook.setContent(cardDetail.qq);
        selfBook.setWordCount(cardDetail.wechat);
        selfBook.setLastChapter(cardDetail.website);
        selfBook.setSourceSite(cardDetail.subDepartment);
        selfBook.setNextChapterId(cardDetail.text);
        cardRepo.insertOrReplace(selfBook);
    }

    /**
     * Refreshes the user summary and the verify area, then fills each input, with nulls shown as
     * empty text. It rebuilds the hidden-row list, wires the buttons and finally scrolls to the
     * top.
     */
    private void bindCardDetail(GetVCardDetailResponse userCard) {
        VCardDetail card = userCard.cardDetail;

        bindUserSummary(userCard);
        refreshVerifyStatus();

        // The mobile number is only displayed, and its row is hidden when the card has none.
        if (TextUtils.isEmpty(card.mobile)) {
            mobileView.setVisibility(View.GONE);
        } else {
            mobileView.setVisibility(View.VISIBLE);
            mobileView.setForwardText(card.mobile);
        }

        editTel.setText(nullToEmpty(card.telephone));
        editFax.setText(nullToEmpty(card.fax));
        editWebsite.setText(nullToEmpty(card.website));
        editEmail.setText(nullToEmpty(card.email));
        editAddr.setText(nullToEmpty(card.address));
        editPost.setText(nullToEmpty(card.pos));

        editSubDepartment.setText(nullToEmpty(card.subDepartment));
        editMottoTv.setText(nullToEmpty(card.text));
        // Cleared first so a repeated bind does not add a label twice. Each optional row then
        // either shows its value or is hidden and its label added.
        unfilledContactTypes.clear();
        if (!TextUtils.isEmpty(card.mobile2)) {
            llTel2.setVisibility(View.VISIBLE);
            lineTel2.setVisibility(View.VISIBLE);
            editTel2.setText(nullToEmpty(card.mobile2));
        } else {
            llTel2.setVisibility(View.GONE);
            lineTel2.setVisibility(View.GONE);
            unfilledContactTypes.add("电话");
        }
        if (!TextUtils.isEmpty(card.wechat)) {
            llWechat.setVisibility(View.VISIBLE);
            lineWechat.setVisibility(View.VISIBLE);
            editWechat.setText(nullToEmpty(card.wechat));
        } else {
            llWechat.setVisibility(View.GONE);
            lineWechat.setVisibility(View.GONE);
            unfilledContactTypes.add("微信");
        }
        if (!TextUtils.isEmpty(card.qq)) {
            llQq.setVisibility(View.VISIBLE);
            lineQq.setVisibility(View.VISIBLE);
            editQq.setText(nullToEmpty(card.qq));
        } else {
            llQq.setVisibility(View.GONE);
            lineQq.setVisibility(View.GONE);
            unfilledContactTypes.add("QQ");
        }
        // Example: a card with only wechat filled leaves two labels, so the add-more button shows.
        // With all three filled the list is empty and the button is hidden.
        if (unfilledContactTypes.size() == 0) {
            addMoreBtn.setVisibility(View.GONE);
        } else {
            addMoreBtn.setVisibility(View.VISIBLE);
        }
        // The save and add-more listeners are attached only here, so both buttons do nothing until
        // a card has been bound.
        bindClickListeners();
        // Delayed 100 ms so the scroll runs after the visibility and text changes above have been
        // laid out.
        cardScrollView.postDelayed(() -> scrollToTop(), 100);
    }

    /**
     * Reads user and card status from AppHelper on every call. It is used both at bind time and
     * when CameraActivityCloseEvent arrives, so the area follows status changes without reloading
     * the card. The user status picks the outer branch and the card status picks the colour, texts
     * and click target.
     */
    private void refreshVerifyStatus() {
        UserStatus userStatus = AppHelper.getUserStatus(activity);
        CardStatus cardStatus = AppHelper.getCardUploadStatus(activity);

        // For a verified user, the Verified and Empty card states share one branch and look the
        // same as Rejected. Only the Uploaded state gets a green colour, an empty status text and
        // the status screen.
        if (userStatus == UserStatus.Verified) {
            switch (cardStatus) {
                case Rejected:
                    verifyStatusTv.setTextColor(activity.getResources().getColor(R.color.colorStatus1));
                    verifyInfoAreaForward.setText(activity.getResources().getString(R.string.edit_and_reset));
                    verifyStatusTv.setText(R.string.label_verified);
                    verifyInfoAreaForward.setOnClickListener(this::onRejectedReVerifyClick);
                    break;
                case Uploaded:
                    verifyStatusTv.setTextColor(activity.getResources().getColor(R.color.md_green_600));
                    verifyStatusTv.setText("");
                    verifyInfoAreaForward.setText(activity.getResources().getString(R.string.card_to_verify));
                    verifyInfoAreaForward.setOnClickListener(this::onUploadedStatusClick);
                    break;
                case Verified:
                case Empty:
                    verifyStatusTv.setTextColor(activity.getResources().getColor(R.color.colorStatus1));
                    verifyInfoAreaForward.setText(activity.getResources().getString(R.string.edit_and_reset));
                    verifyStatusTv.setText(R.string.label_verified);
                    verifyInfoAreaForward.setOnClickListener(this::onEmptyReVerifyClick);
                    break;
            }
        } else {
            // For an unverified user, Rejected and Empty attach their dialog to the whole verify
            // area, while Uploaded and Verified attach to the forward text only.
            switch (cardStatus) {
                case Rejected:
                    verifyStatusTv.setTextColor(activity.getResources().getColor(R.color.md_green_600));
                    verifyStatusTv.setText(R.string.label_verify_status_rejected);
                    verifyInfoAreaForward.setText(activity.getResources().getString(R.string.upload_card));
                    verifyInfoArea.setOnClickListener(this::openRejectedVerifyDialog);
                    break;
                case Uploaded:
                    verifyStatusTv.setTextColor(activity.getResources().getColor(R.color.md_green_600));
                    verifyStatusTv.setText(R.string.card_verifying);
                    verifyInfoAreaForward.setText(activity.getResources().getString(R.string.edit_and_reset));
                    verifyInfoAreaForward.setOnClickListener(this::openVerifyHelpUrl);
                    break;
                case Verified:
                    verifyStatusTv.setTextColor(activity.getResources().getColor(R.color.colorStatus1));
                    verifyStatusTv.setText(R.string.label_verified);
                    verifyInfoAreaForward.setText(activity.getResources().getString(R.string.edit_and_reset));
                    verifyInfoAreaForward.setOnClickListener(this::onVerifiedReVerifyClick);
                    break;
                case Empty:
                    verifyStatusTv.setTextColor(activity.getResources().getColor(R.color.md_green_600));
                    verifyStatusTv.setText(R.string.label_verify_status_rejected);
                    verifyInfoAreaForward.setText(activity.getResources().getString(R.string.upload_card));
                    verifyInfoArea.setOnClickListener(this::openEmptyVerifyDialog);
                    break;
            }
        }
    }

    /**
     * Hides every summary row when the response has no user summary. Otherwise it sets the name,
     * and shows org, branch, department and sub-department only for a verified user whose value is
     * non-empty.
     */
    private void bindUserSummary(GetVCardDetailResponse userCard) {
        final UserStatus userStatus = AppHelper.getUserStatus(activity);
        final UserSummary user = userCard.userSummary;
        // Null when the stored user row had no author, because loadCardDetail then leaves
        // userSummary unset.
        if (user == null) {
            userNameView.setVisibility(View.GONE);
            orgView.setVisibility(View.GONE);
            subOrgView.setVisibility(View.GONE);
            departmentView.setVisibility(View.GONE);
            subDepartmentView.setVisibility(View.GONE);
            return;
        }

        userNameView.setForwardText(user.name);
        // org and branch are objects whose value is checked as well, while department and
        // sub-department are plain strings.
        if (userStatus == UserStatus.Verified) {
            if (user.org != null && !TextUtils.isEmpty(user.org.value)) {
                orgView.setVisibility(View.VISIBLE);
                orgView.setForwardText(user.org.value);
            } else {
                orgView.setVisibility(View.GONE);
            }

            if (user.branch != null && !TextUtils.isEmpty(user.branch.value)) {
                subOrgView.setVisibility(View.VISIBLE);
                subOrgView.setForwardText(user.branch.value);
            } else {
                subOrgView.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(user.department)) {
                departmentView.setVisibility(View.GONE);
            } else {
                departmentView.setVisibility(View.VISIBLE);
                departmentView.setForwardText(user.department);
            }

            if (TextUtils.isEmpty(user.subDepartment)) {
                subDepartmentView.setVisibility(View.GONE);
            } else {
                subDepartmentView.setVisibility(View.VISIBLE);
                subDepartmentView.setForwardText(user.subDepartment);
            }
        } else {
            orgView.setVisibility(View.GONE);
            subOrgView.setVisibility(View.GONE);
            departmentView.setVisibility(View.GONE);
            subDepartmentView.setVisibility(View.GONE);
        }
    }

    /**
     * Attaches a LimitCountTextWatcher with a count of 50 to each contact input and 40 to the
     * motto input.
     */
    private void setupTextLimits() {
        editTel.addTextChangedListener(new LimitCountTextWatcher(activity, editTel, 50));
        editFax.addTextChangedListener(new LimitCountTextWatcher(activity, editFax, 50));
        editWebsite.addTextChangedListener(new LimitCountTextWatcher(activity, editWebsite, 50));
        editEmail.addTextChangedListener(new LimitCountTextWatcher(activity, editEmail, 50));
        editAddr.addTextChangedListener(new LimitCountTextWatcher(activity, editAddr, 50));
        editPost.addTextChangedListener(new LimitCountTextWatcher(activity, editPost, 50));
        editSubDepartment.addTextChangedListener(new LimitCountTextWatcher(activity, editSubDepartment, 50));
        editTel2.addTextChangedListener(new LimitCountTextWatcher(activity, editTel2, 50));
        editWechat.addTextChangedListener(new LimitCountTextWatcher(activity, editWechat, 50));
        editQq.addTextChangedListener(new LimitCountTextWatcher(activity, editQq, 50));
        editMottoTv.addTextChangedListener(new LimitCountTextWatcher(activity, editMottoTv, 40));

        // An unlimited line count with horizontal scrolling off lets the motto wrap onto as many
        // lines as it needs.
        editMottoTv.setMaxLines(Integer.MAX_VALUE);
        editMottoTv.setHorizontallyScrolling(false);
    }

    /**
     * Both sources are read for the current user id. Because concat subscribes to the server
     * request only after the local source completes, the request is made only when the local
     * source ends without emitting. firstOrError then fails with an error, which is logged, if
     * neither source emits.
     */
    private void loadCardDetail() {
        // Takes the first card emitted by the local store or the server and pairs it with the stored user info
        Disposable disposable = Observable.concat(cardRepo.observeById(AppHelper.getCurrentUserId())
                        .flatMap(extraInfo -> {
                            return RxUtils.just(GetVCardDetailResponse.convertToVcardDetail(extraInfo));
                        }),
                RestClient.getInstance().getCardRecService()
                        .viewDetailInfo(AppHelper.getCurrentUserId())
                        .flatMap(r -> RxUtils.just(r.cardDetail)))
                .firstOrError().zipWith(userRepo.observeById(AppHelper.getCurrentUserId()).first(new BookDetail()), (vCardDetail, book) -> {
                    GetVCardDetailResponse response = new GetVCardDetailResponse();
                    if (vCardDetail != null) {
                        response.cardDetail = vCardDetail;

                        // The user summary is built only when the stored row has an author.
                        if (book.getAuthor() != null) {
                            response.userSummary = GetVCardDetailResponse.convertToUserSummary(book);
                        }
                    }
                    return response;
                }).toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(cards -> {
                    bindCardDetail(cards);
                }, error -> LogUtils.logException(error));
        disposables.add(disposable);
        // Text limits are attached right after the load is started, before the asynchronous bind
        // fills the inputs.
        setupTextLimits();
    }

    /**
     * Called at the end of each bindCardDetail. setOnClickListener replaces the earlier listener,
     * so a repeated bind does not stack handlers.
     */
    private void bindClickListeners() {
        addMoreBtn.setOnClickListener(this::showExtraFieldPicker);
        flSave.setOnClickListener(this::onSaveClicked);
    }

    /**
     * Loading starts here rather than in onCreateView, after the views have been bound.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with the unregister in onDestroyView. It lets onEvent receive
        // CameraActivityCloseEvent while the view exists.
        EventBus.getDefault().register(this);
        loadCardDetail();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The unbinder is stored in the base fragment's field so the bound views can be released
        // there.
        View v = inflater.inflate(R.layout.fragment_card_edit, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * After the camera screen closes, only the verification area is refreshed from the stored
     * status, and the card inputs are left as they are.
     */
    @Subscribe
    public void onEvent(CameraActivityCloseEvent event) {
        refreshVerifyStatus();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Keeps setText from receiving null. Any non-null value, including an empty string, is
     * returned unchanged.
     */
    public String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
