/*
 * Lets the signed-in user view and edit their card. loadCardDetail takes the first card from the
 * local cache or else the server, pairs it with the stored user summary and hands it to
 * bindCardDetail. That method fills the form through bindUserSummary and updateVerifyStatus and
 * ends with setupAddMoreButton, which wires saving. hiddenFieldLabels is shared state:
 * bindCardDetail lists the empty optional rows, and the add-more sheet removes each one the user
 * reveals. saveCard posts the form, caches the server's reply via saveToDatabase, broadcasts
 * CardUpdatedEvent and closes, while a CameraActivityCloseEvent refreshes only the verify area.
 */
package la.xinghui.hailuo.ui.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.LimitCountTextWatcher;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.flyco.dialog.widget.ActionSheetDialog;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.hailuo.entity.event.CameraActivityCloseEvent;
import la.xinghui.hailuo.entity.event.CardUpdatedEvent;
import la.xinghui.hailuo.entity.model.UserAccount;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.entity.model.VCardDetail;
import la.xinghui.hailuo.entity.response.GetVCardDetailResponse;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.profile.ReVerifiedCardActivity;
import la.xinghui.hailuo.ui.profile.UserCardStatusDisplayActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.IconButton;
import la.xinghui.hailuo.ui.view.SettingItemView;
import la.xinghui.hailuo.ui.view.dialog.CardGoToVerfiyDialog;
import la.xinghui.repository.dao.CardDetailDao;
import la.xinghui.repository.dao.UserSummaryDao;
import la.xinghui.repository.entity.CardDetailEntity;
import la.xinghui.repository.entity.UserSummaryEntity;

/**
 * Edits the signed-in user's own card. The user id always comes from AppHelper, so no intent
 * extras are needed.
 */
public class CardEditActivity extends BaseActivity{
    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.verify_label_tv)
    TextView verifyLabelTv;
    @BindView(R.id.verify_status_tv)
    TextView verifyStatusTv;
    @BindView(R.id.verify_info_area_forward)
    TextView verifyInfoAreaForward;
    @BindView(R.id.verify_info_area)
    RelativeLayout verifyInfoArea;
    @BindView(R.id.user_name_view)
    SettingItemView userNameView;
    @BindView(R.id.org_view)
    SettingItemView orgView;
    @BindView(R.id.sub_org_view)
    SettingItemView subOrgView;
    @BindView(R.id.department_view)
    SettingItemView departmentView;
    @BindView(R.id.sub_department_view)
    SettingItemView subDepartmentView;
    @BindView(R.id.label_tel)
    TextView labelTel;
    @BindView(R.id.edit_tel)
    EditText editTel;
    @BindView(R.id.ll_tel)
    LinearLayout llTel;
    @BindView(R.id.label_fax)
    TextView labelFax;
    @BindView(R.id.edit_fax)
    EditText editFax;
    @BindView(R.id.ll_fax)
    LinearLayout llFax;
    @BindView(R.id.label_website)
    TextView labelWebsite;
    @BindView(R.id.edit_website)
    EditText editWebsite;
    @BindView(R.id.ll_website)
    LinearLayout llWebsite;
    @BindView(R.id.label_email)
    TextView labelEmail;
    @BindView(R.id.edit_email)
    EditText editEmail;
    @BindView(R.id.ll_email)
    LinearLayout llEmail;
    @BindView(R.id.label_addr)
    TextView labelAddr;
    @BindView(R.id.edit_addr)
    EditText editAddr;
    @BindView(R.id.ll_addr)
    LinearLayout llAddr;
    @BindView(R.id.label_post)
    TextView labelPost;
    @BindView(R.id.edit_post)
    EditText editPost;
    @BindView(R.id.ll_post)
    LinearLayout llPost;
    @BindView(R.id.mobile_view)
    SettingItemView mobileView;
    @BindView(R.id.edit_sub_department)
    EditText editSubDepartment;
    @BindView(R.id.ll_sub_department)
    LinearLayout llSubDepartment;
    @BindView(R.id.label_tel2)
    TextView labelTel2;
    @BindView(R.id.edit_tel2)
    EditText editTel2;
    @BindView(R.id.line_tel2)
    View lineTel2;
    @BindView(R.id.ll_tel2)
    LinearLayout llTel2;
    @BindView(R.id.label_wechat)
    TextView labelWechat;
    @BindView(R.id.edit_wechat)
    EditText editWechat;
    @BindView(R.id.ll_wechat)
    LinearLayout llWechat;
    @BindView(R.id.label_qq)
    TextView labelQq;
    @BindView(R.id.edit_qq)
    EditText editQq;
    @BindView(R.id.ll_qq)
    LinearLayout llQq;
    @BindView(R.id.add_more_btn)
    IconButton addMoreBtn;
    @BindView(R.id.edit_motto_tv)
    EditText editMottoTv;
    @BindView(R.id.line_wechat)
    View lineWechat;
    @BindView(R.id.line_qq)
    View lineQq;
    /**
     * Local card table: read when the screen loads and rewritten by saveToDatabase after a
     * successful save.
     */
    private CardDetailDao cardDao = new CardDetailDao();
    /**
     * Local user table; its row for the current user supplies the name and organisation rows shown
     * above the card fields.
     */
    private UserSummaryDao userDao = new UserSummaryDao();

    public static void start(Context context){
        Intent intent = new Intent(context,CardEditActivity.class);
        context.startActivity(intent);
    }
    /**
     * Labels of the optional rows (second phone, WeChat, QQ) that are currently hidden, in the
     * order bindCardDetail added them; the add-more sheet shows them in this same order, so a
     * sheet position indexes this list directly.
     */
    private List<String> hiddenFieldLabels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_edit_activity);
        // Binding has to happen before setupHeader and loadCardDetail, since both touch the bound
        // views.
        ButterKnife.bind(this);
        // Registration lets onEvent receive CameraActivityCloseEvent; onDestroy undoes it.
        EventBus.getDefault().register(this);
        setupHeader();
        loadCardDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // Cached card first, then the server's; each is combined with the stored user summary
    private void loadCardDetail(){
        // Maps the cached card row of the current user to a VCardDetail.
        Observable<VCardDetail> localObs = cardDao.queryByUserId(AppHelper.getCurrentUserId()).flatMap(cardRow -> {

            return RxUtils.just(GetVCardDetailResponse.convertToVcardDetail(cardRow));

        });
        // Server copy of the card, reduced to its cardDetail field.
        Observable<VCardDetail> remoteObs = RestClient.getInstance().getCardRecService().viewDetailInfo(
                AppHelper.getCurrentUserId()).flatMap(response -> {
            return RxUtils.just(response.cardDetail);
        });


        // concat subscribes to remoteObs only after localObs completes, and firstOrError stops at
        // the first card, so when the cache emits a card the network call is never made; if
        // neither source emits, the Single fails and the error is only logged, leaving the form
        // empty.
        Disposable disposable = Observable.concat(localObs, remoteObs)
                .firstOrError()
                .zipWith(userDao.queryByUserId(AppHelper.getCurrentUserId()).first(new UserSummaryEntity()), (cardDetail, cardRecord) -> {
                    GetVCardDetailResponse response = new GetVCardDetailResponse();
                    if (cardDetail != null) {
                        response.cardDetail = cardDetail;
                        // A row without a userId leaves userSummary null, which makes
                        // bindUserSummary hide the name and organisation rows.
                        if (cardRecord.getUserId() != null) {
                            response.userSummary = GetVCardDetailResponse.convertToUserSummary(cardRecord);
                        }
                    }
                    return response;
                })
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    bindCardDetail(response);
                }, LogUtils::logException);
        disposables.add(disposable);
        // Runs right after subscribing, before any card arrives, so the watchers are already
        // attached when bindCardDetail sets the loaded text.
        setupTextLimits();
    }

    private void setupTextLimits(){
        // Each contact field gets a LimitCountTextWatcher with a count of 50; the motto below uses
        // 40.
        editTel.addTextChangedListener(new LimitCountTextWatcher(this, editTel, 50));
        editFax.addTextChangedListener(new LimitCountTextWatcher(this, editFax, 50));
        editWebsite.addTextChangedListener(new LimitCountTextWatcher(this, editWebsite, 50));
        editEmail.addTextChangedListener(new LimitCountTextWatcher(this, editEmail, 50));
        editAddr.addTextChangedListener(new LimitCountTextWatcher(this, editAddr, 50));
        editPost.addTextChangedListener(new LimitCountTextWatcher(this, editPost, 50));
        editSubDepartment.addTextChangedListener(new LimitCountTextWatcher(this, editSubDepartment, 50));
        editTel2.addTextChangedListener(new LimitCountTextWatcher(this, editTel2, 50));
        editWechat.addTextChangedListener(new LimitCountTextWatcher(this, editWechat, 50));
        editQq.addTextChangedListener(new LimitCountTextWatcher(this, editQq, 50));
        editMottoTv.addTextChangedListener(new LimitCountTextWatcher(this, editMottoTv, 40));
        // Unlimited lines with horizontal scrolling off let the motto wrap over several lines
        // instead of scrolling sideways on one.
        editMottoTv.setMaxLines(Integer.MAX_VALUE);
        editMottoTv.setHorizontallyScrolling(false);
    }

    /**
     * Fills the whole form from one response; response.cardDetail is dereferenced directly, so it
     * must not be null.
     */
    private void bindCardDetail(GetVCardDetailResponse response){
        VCardDetail cardDetail = response.cardDetail;
        bindUserSummary(response);
        updateVerifyStatus();
        // Mobile is display-only: shown as forward text when present, and saveCard never reads it
        // back from the form.
        if (TextUtils.isEmpty(cardDetail.mobile)) {
            mobileView.setVisibility(View.GONE);
        } else {
            mobileView.setVisibility(View.VISIBLE);
            mobileView.setForwardText(cardDetail.mobile);

        }
        // Always-visible fields; null values are written as empty text, and saveCard later sends
        // whatever text these fields hold, empty included.
        editTel.setText(nullToEmpty(cardDetail.telephone));
        editFax.setText(nullToEmpty(cardDetail.fax));
        editWebsite.setText(nullToEmpty(cardDetail.website));
        editEmail.setText(nullToEmpty(cardDetail.email));
        editAddr.setText(nullToEmpty(cardDetail.address));
        editPost.setText(nullToEmpty(cardDetail.pos));
        editSubDepartment.setText(nullToEmpty(cardDetail.subDepartment));
        editMottoTv.setText(nullToEmpty(cardDetail.text));
        // Cleared on each bind so that binding again cannot add the same label twice.
        hiddenFieldLabels.clear();
        // Each optional row is shown with its value when non-empty; otherwise the row and its
        // divider are hidden and its label queued for the add-more sheet. For example, a card with
        // only wechat set leaves hiddenFieldLabels as [电话, QQ].
        if (!TextUtils.isEmpty(cardDetail.mobile2)){
            llTel2.setVisibility(View.VISIBLE);
            lineTel2.setVisibility(View.VISIBLE);
            editTel2.setText(nullToEmpty(cardDetail.mobile2));
        }else{
            llTel2.setVisibility(View.GONE);
            lineTel2.setVisibility(View.GONE);
            hiddenFieldLabels.add("电话");
        }
        if (!TextUtils.isEmpty(cardDetail.wechat)){
            llWechat.setVisibility(View.VISIBLE);
            lineWechat.setVisibility(View.VISIBLE);
            editWechat.setText(nullToEmpty(cardDetail.wechat));
        }else{
            llWechat.setVisibility(View.GONE);
            lineWechat.setVisibility(View.GONE);
            hiddenFieldLabels.add("微信");
        }
        if (!TextUtils.isEmpty(cardDetail.qq)){
            llQq.setVisibility(View.VISIBLE);
            lineQq.setVisibility(View.VISIBLE);
            editQq.setText(nullToEmpty(cardDetail.qq));
        }else{
            llQq.setVisibility(View.GONE);
            lineQq.setVisibility(View.GONE);
            hiddenFieldLabels.add("QQ");
        }

        // The add-more button appears only while at least one optional row is hidden.
        if (hiddenFieldLabels.size() == 0){
            addMoreBtn.setVisibility(View.GONE);
        }else{
            addMoreBtn.setVisibility(View.VISIBLE);
        }
        // The header save button is set up here too, so saving is possible only after a card has
        // been bound.
        setupAddMoreButton();

    }

    /**
     * With no summary every summary row is hidden; otherwise the name is shown, and the org,
     * branch, department and sub-department rows appear only for a Verified user and only where
     * each value is non-empty.
     */
    private void bindUserSummary(GetVCardDetailResponse response){
        UserAccount.UserStatus userStatus = AppHelper.getUserStatus(context);
        UserSummary userSummary = response.userSummary;
        if (userSummary == null) {
            userNameView.setVisibility(View.GONE);
            orgView.setVisibility(View.GONE);
            subOrgView.setVisibility(View.GONE);
            departmentView.setVisibility(View.GONE);
            subDepartmentView.setVisibility(View.GONE);
        } else {
            userNameView.setForwardText(userSummary.name);
            if (userStatus == UserAccount.UserStatus.Verified) {
                // org and branch are objects whose value holds the text, so both a null object and
                // an empty value hide the row.
                if (userSummary.org == null || TextUtils.isEmpty(userSummary.org.value)) {
                    orgView.setVisibility(View.GONE);
                } else {
                    orgView.setVisibility(View.VISIBLE);
                    orgView.setForwardText(userSummary.org.value);
                }

                if (userSummary.branch == null || TextUtils.isEmpty(userSummary.branch.value)) {
                    subOrgView.setVisibility(View.GONE);
                } else {
                    subOrgView.setVisibility(View.VISIBLE);
                    subOrgView.setForwardText(userSummary.branch.value);
                }

                if (TextUtils.isEmpty(userSummary.department)) {
                    departmentView.setVisibility(View.GONE);
                } else {
                    departmentView.setVisibility(View.VISIBLE);
                    departmentView.setForwardText(userSummary.department);
                }

                if (TextUtils.isEmpty(userSummary.subDepartment)) {
                    subDepartmentView.setVisibility(View.GONE);
                } else {
                    subDepartmentView.setVisibility(View.VISIBLE);
                    subDepartmentView.setForwardText(userSummary.subDepartment);
                }
            } else {
                // Users who are not Verified never see organisation rows, even when the summary
                // contains them.
                orgView.setVisibility(View.GONE);
                subOrgView.setVisibility(View.GONE);
                departmentView.setVisibility(View.GONE);
                subDepartmentView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads both statuses from AppHelper on every call rather than from the response, so
     * onEvent can refresh this part alone.
     */
    private void updateVerifyStatus(){
        UserAccount.UserStatus userStatus =AppHelper.getUserStatus(context);
        UserAccount.CardStatus cardStatus =AppHelper.getCardUploadStatus(context);

        // Verified user: Rejected, Empty and Verified card statuses all show the verified
        // description and link to re-verification; Uploaded clears the status text and links to
        // the card status screen.
        if (userStatus == UserAccount.UserStatus.Verified)
        {
            switch (cardStatus)
            {
                case Rejected:
                    verifyStatusTv.setTextColor(context.getResources().getColor(R.color.Y5));
                    verifyInfoAreaForward.setText(context.getResources().getString(R.string.how_to_modify_verify_help_txt));
                    verifyStatusTv.setText(R.string.card_verified_desc);
                    verifyInfoAreaForward.setOnClickListener(v -> ReVerifiedCardActivity.start(context));
                    break;
                case Empty:
                case Verified:
                    verifyStatusTv.setTextColor(context.getResources().getColor(R.color.Y5));
                    verifyInfoAreaForward.setText(context.getResources().getString(R.string.how_to_modify_verify_help_txt));
                    verifyStatusTv.setText(R.string.card_verified_desc);
                    verifyInfoAreaForward.setOnClickListener(v -> ReVerifiedCardActivity.start(context));
                    break;
                case Uploaded:
                    verifyStatusTv.setTextColor(context.getResources().getColor(R.color.Y7));
                    verifyStatusTv.setText("");
                    verifyInfoAreaForward.setText(context.getResources().getString(R.string.in_reverifying));
                    verifyInfoAreaForward.setOnClickListener(v -> UserCardStatusDisplayActivity.launch(context));
                    break;
            }
        }
        else
        {
            // Not verified: Rejected and Empty prompt verification through a dialog, Verified
            // shows the verified description with the re-verification link, and Uploaded shows the
            // in-verify text and passes howToModifyUrl to SysUtils.sendUrlIntent.
            switch (cardStatus)
            {
                case Rejected:
                    verifyStatusTv.setTextColor(context.getResources().getColor(R.color.Y7));
                    verifyStatusTv.setText(R.string.not_verified);
                    verifyInfoAreaForward.setText(context.getResources().getString(R.string.verify_action_now_txt));
                    // These two cases set the click listener on the whole verifyInfoArea, while
                    // every other case sets it on verifyInfoAreaForward; each view keeps its own
                    // listener when the status later changes.
                    verifyInfoArea.setOnClickListener(v -> new CardGoToVerfiyDialog(context, 1).show());
                    break;
                case Empty:
                    verifyStatusTv.setTextColor(context.getResources().getColor(R.color.Y7));
                    verifyStatusTv.setText(R.string.not_verified);
                    verifyInfoAreaForward.setText(context.getResources().getString(R.string.verify_action_now_txt));
                    verifyInfoArea.setOnClickListener(v -> new CardGoToVerfiyDialog(context, 1).show());
                    break;
                case Verified:
                    verifyStatusTv.setTextColor(context.getResources().getColor(R.color.Y5));
                    verifyInfoAreaForward.setText(context.getResources().getString(R.string.how_to_modify_verify_help_txt));
                    verifyStatusTv.setText(R.string.card_verified_desc);
                    verifyInfoAreaForward.setOnClickListener(v -> ReVerifiedCardActivity.start(context));
                    break;
                case Uploaded:
                    verifyStatusTv.setTextColor(context.getResources().getColor(R.color.Y7));
                    verifyStatusTv.setText(R.string.in_verify_txt);
                    verifyInfoAreaForward.setText(context.getResources().getString(R.string.how_to_modify_verify_help_txt));
                    verifyInfoAreaForward.setOnClickListener(v -> SysUtils.sendUrlIntent(context, AppConstants.WebUrls.howToModifyUrl));
                    break;
            }
        }
    }

    private void setupAddMoreButton(){
        // setOnClickListener replaces any earlier add-more listener, so repeated binds still leave
        // one handler on the button.
        headerLayout.setRightButton(R.string.save, v -> {saveCard();});
        addMoreBtn.setOnClickListener(v -> {
            // The sheet items are copied from hiddenFieldLabels each time the sheet opens, so they
            // match the list at that moment.
            String [] items = new String[hiddenFieldLabels.size()];
            hiddenFieldLabels.toArray(items);
            ActionSheetDialog dialog = new  ActionSheetDialog(context, items, null);
            dialog.isTitleShow(false)
                    .show();
            dialog.setOnOperItemClickL((parent, view, position, id) -> {
                // The match is on the label text, so these cases must equal the strings
                // bindCardDetail adds exactly.
                switch (items[position])
                {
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
                // Removing by position is right because items was copied from hiddenFieldLabels in
                // the same order. For example, with [电话, QQ], choosing QQ (position 1) shows the
                // QQ row and leaves [电话].
                hiddenFieldLabels.remove(position);
                if (hiddenFieldLabels.size() == 0)
                {
                    addMoreBtn.setVisibility(View.GONE);
                }
                else{
                    addMoreBtn.setVisibility(View.VISIBLE);
                }
                dialog.dismiss();
            });
        });
    }

    /**
     * Builds a fresh VCardDetail from the form alone, so fields the form lacks, such as mobile,
     * keep VCardDetail's defaults in the request; hidden optional rows still send their current
     * text.
     */
    private void saveCard(){
        VCardDetail vCardDetail = new VCardDetail();
        vCardDetail.telephone = editTel.getText().toString();
        vCardDetail.fax = editFax.getText().toString();
        vCardDetail.email = editEmail.getText().toString();
        vCardDetail.pos = editPost.getText().toString();
        vCardDetail.website = editWebsite.getText().toString();
        vCardDetail.address = editAddr.getText().toString();
        vCardDetail.mobile2 = editTel2.getText().toString();
        vCardDetail.wechat = editWechat.getText().toString();
        vCardDetail.qq = editQq.getText().toString();
        vCardDetail.subDepartment = editSubDepartment.getText().toString();
        vCardDetail.text = editMottoTv.getText().toString();
        // The loading dialog is closed in both the success and the error handler.
        showLoadingDialog();
        Disposable saveDisposable = RestClient.getInstance().getCardRecService().updateExtraInfo(vCardDetail)
                .doOnNext(response -> {
                    saveToDatabase(response.userSummary,response.cardDetail);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(response -> {
                    hideProgress();
                    EventBus.getDefault().post(new CardUpdatedEvent());
                    finish();
                    ToastUtils.showToast(context, getString(R.string.save_data_suc));
                }, throwable -> {
                    hideProgress();
                    LogUtils.logException(throwable);
                });
        disposables.add(saveDisposable);
    }

    /**
     * Upserts the cache row keyed by the server's userSummary.userId, copying every card field
     * from the server reply rather than the form, mobile included; userSummary and cardDetail must
     * both be non-null or this throws.
     */
    private void saveToDatabase(UserSummary userSummary, VCardDetail cardDetail) {
        CardDetailEntity exRow = cardDao.selectByPrimaryKey(userSummary.userId);
        if (exRow == null) {
            exRow = new CardDetailEntity();
        }
        exRow.setUserId(userSummary.userId);
        exRow.setAddress(cardDetail.address);
        exRow.setTelephone(cardDetail.telephone);
        exRow.setEmail(cardDetail.email);
        exRow.setFax(cardDetail.fax);
        exRow.setMobile(cardDetail.mobile);
        exRow.setMobile2(cardDetail.mobile2);
        exRow.setPos(cardDetail.pos);
        exRow.setQq(cardDetail.qq);
        exRow.setWechat(cardDetail.wechat);
        exRow.setWebsite(cardDetail.website);
        exRow.setSubDepartment(cardDetail.subDepartment);
        exRow.setText(cardDetail.text);
        cardDao.insertOrReplace(exRow);
    }

    public String nullToEmpty(String txt) {
        return txt == null ? "" : txt;
    }

    private void setupHeader() {
        headerLayout.setTitle(R.string.edit_my_card_title);
        headerLayout.showBackButton();
    }

    /**
     * de.greenrobot EventBus delivers events to public methods named onEvent; this one re-reads
     * both statuses from AppHelper and refreshes only the verify area, leaving the form untouched.
     */
    public void onEvent(CameraActivityCloseEvent event) {
        updateVerifyStatus();
    }

}
