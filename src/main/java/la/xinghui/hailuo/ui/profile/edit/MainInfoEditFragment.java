/*
 * Screen for editing the current user's main profile: it loads the user's details and binds them
 * into setting rows. It changes the avatar, hometown and location in place, and opens other
 * activities or dialogs for the remaining rows. After the activity is created it registers on the
 * default EventBus, builds the two region pickers and fetches the profile; bindProfile then sets
 * each row's text, color and click handler, and bindVerifyState picks labels and handlers from the
 * stored user status and card status. A hometown or location pick fills the shared profileForm and
 * submits it with a callback that posts UserProfileUpdatedEvent; this fragment receives that event
 * and reloads the profile, as it also does for work and education events. A picked avatar goes
 * from onActivityResult into an Rx chain that uploads the file, fills avatarForm and calls the
 * update service off the main thread, while region data is loaded by CityDataLoadTask on first use
 * and kept in regionData for both pickers.
 */
package la.xinghui.hailuo.ui.profile.edit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.AVFile;
import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.bigkoo.pickerview.OptionsPickerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obleto.imageselector.ImageSelector;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.model.UserProfileModel;
import la.xinghui.hailuo.api.service.UserProfileService;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.entity.event.CameraActivityCloseEvent;
import la.xinghui.hailuo.entity.event.EduExpUpdatedEvent;
import la.xinghui.hailuo.entity.event.UserAvatarUpdatedEvent;
import la.xinghui.hailuo.entity.event.UserProfileUpdatedEvent;
import la.xinghui.hailuo.entity.event.WorkExpUpdatedEvent;
import la.xinghui.hailuo.entity.model.Location;
import la.xinghui.hailuo.entity.model.Tuple;
import la.xinghui.hailuo.entity.model.UserAccount;
import la.xinghui.hailuo.entity.model.UserPrivacyView;
import la.xinghui.hailuo.entity.model.UserProfile;
import la.xinghui.hailuo.entity.response.GetUserDetailResponse;
import la.xinghui.hailuo.entity.response.UpdateUserInfoResponse;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.service.CityDataLoadTask;
import la.xinghui.hailuo.ui.base.BaseFragment;
import la.xinghui.hailuo.ui.profile.AddEduExpActivity;
import la.xinghui.hailuo.ui.profile.AddWorkExpActivity;
import la.xinghui.hailuo.ui.profile.EditUserInfoActivity;
import la.xinghui.hailuo.ui.profile.ReVerifiedCardActivity;
import la.xinghui.hailuo.ui.profile.ViewEduExpsActivity;
import la.xinghui.hailuo.ui.profile.ViewWorkExpsActivity;
import la.xinghui.hailuo.ui.view.SettingItemView;
import la.xinghui.hailuo.ui.view.dialog.CardGoToVerfiyDialog;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.repository.repo.UserInfoRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Uses activity, disposables, unbinder, showProgress and dismissProgressDialog from BaseFragment;
 * none of them are declared here.
 */
public class MainInfoEditFragment extends BaseFragment {
    /**
     * These ButterKnife fields stay null until onCreateView binds the inflated layout, so nothing
     * may touch them earlier.
     */
    @BindView(R.id.scroll_view)
    ScrollView scrollView;

    @BindView(R.id.tv_user_exp)
    TextView userExpTv;

    @BindView(R.id.re_user_exp)
    RelativeLayout reUserExp;

    @BindView(R.id.tv_verify_info_label)
    TextView verifyLabelTv;

    @BindView(R.id.tv_verify_info_state)
    TextView verifyStatusTv;

    @BindView(R.id.re_verify_info)
    RelativeLayout verifyInfoArea;

    @BindView(R.id.tv_verify_info_re_detect)
    TextView verifyInfoAreaForward;

    @BindView(R.id.tv_base_info)
    TextView basicInfoTv;

    @BindView(R.id.re_base_info)
    RelativeLayout reBasicInfo;

    @BindView(R.id.iv_user_avatar)
    SimpleDraweeView userAvatar;

    @BindView(R.id.tv_user_avatar_forward)
    TextView userAvatarForward;

    @BindView(R.id.tv_user_avatar_label)
    TextView userAvatarLabel;

    @BindView(R.id.sty_user_nickname)
    SettingItemView userNicknameView;

    @BindView(R.id.sty_user_name)
    SettingItemView userNameView;

    @BindView(R.id.sty_user_org)
    SettingItemView orgView;

    @BindView(R.id.sty_user_privacy)
    SettingItemView privacyView;

    @BindView(R.id.sty_user_summary)
    SettingItemView userSummaryView;

    @BindView(R.id.sty_user_hometown)
    SettingItemView hometownView;

    @BindView(R.id.sty_user_location)
    SettingItemView locationView;

    @BindView(R.id.sty_work_exp)
    SettingItemView workExpView;

    @BindView(R.id.sty_edu_exp)
    SettingItemView eduExpView;

    /**
     * Created in initPickers and needed by every profile load and by the hometown and location
     * submits.
     */
    private UserProfileModel userProfileModel;

    /**
     * Both pickers are built in initPickers and are given the same region data each time they are
     * shown.
     */
    private OptionsPickerView hometownPicker;
    private OptionsPickerView locationPicker;

    /**
     * Null until the first CityDataLoadTask finishes; after that it is reused by both pickers, and
     * the pick handlers index into it.
     */
    private CityDataLoadTask.CityData regionData;

    /**
     * One form is shared by the hometown and location updates. Each update calls reset()
     * before filling in its own field, so values from an earlier submit are not sent again.
     */
    private UserProfileService.ProfileForm profileForm = new UserProfileService.ProfileForm();

    /**
     * The avatar update uses its own form, since it is filled on a background thread.
     */
    private UserProfileService.ProfileForm avatarForm = new UserProfileService.ProfileForm();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pro_fragment_main_info_edit, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered before the first load so that profile, work and education events reach the
        // onEvent handlers; unregistering is done when the view and the fragment are destroyed.
        EventBus.getDefault().register(this);
        initPickers();
    }

    /**
     * Runs after the views are bound; besides the pickers it creates userProfileModel, which
     * loadCurrentUserInfo at the end depends on.
     */
    private void initPickers() {
        userProfileModel = new UserProfileModel(activity);

        this.hometownPicker = new OptionsPickerView(activity);
        this.hometownPicker.setCancelable(true);
        // The picker reports three option indexes; the handlers use the first as the province
        // index and the second as the city index, and ignore the third.
        this.hometownPicker.setOnoptionsSelectListener((p, c, a) -> onHometownPicked(p, c, a));

        this.locationPicker = new OptionsPickerView(activity);
        this.locationPicker.setCancelable(true);
        this.locationPicker.setOnoptionsSelectListener((p, c, a) -> onLocationPicked(p, c, a));

        // Middle ellipsizing keeps both the start and the end of long experience summaries
        // visible.
        eduExpView.setForwardEllipsize(TextUtils.TruncateAt.MIDDLE);
        workExpView.setForwardEllipsize(TextUtils.TruncateAt.MIDDLE);

        loadCurrentUserInfo();
    }

    /**
     * Called on start and on each profile, work or education event, so every successful response
     * rebinds all rows and replaces their click listeners; a failed load leaves the screen as it
     * was.
     */
    private void loadCurrentUserInfo() {
        userProfileModel.getCurrentUserInfo(new RequestInf<GetUserDetailResponse>() {

            @Override
            public void addDispose(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void loadSuccess(GetUserDetailResponse response) {
                bindProfile(response.detail);
            }

            @Override
            public void loadFailed(Throwable e) {

            }
        });
    }

    /**
     * Expects a non-null profile, since its fields are read directly; each row gets its text,
     * color and click handler from the matching field.
     */
    private void bindProfile(UserProfile profile) {
        // With no avatar the view keeps whatever image it already shows, such as a locally picked
        // file.
        if (profile.avatar != null) {
            QNImageLoaderFactory.getInstance().createQNImageLoader(App.instance, userAvatar)
                    .addUserAvatarUrl(profile.avatar.fileUrl)
                    .display();
        }

        String nickname = "";
        if (profile.privacyView != null && profile.privacyView.nickname != null) {
            nickname = profile.privacyView.nickname;
            userNicknameView.setForwardText(nickname);
        }
        // A lambda may only capture effectively final locals, and nickname is reassigned above, so
        // its final value is copied here; with no privacy view the edit screen opens with an empty
        // name.
        String actualNickname = nickname;
        userNicknameView.setOnClickListener(v->openEditNickname(actualNickname, v));

        bindVerifyState(profile);

        // A null or empty summary shows as an empty string rather than as placeholder text.
        userSummaryView.setForwardText(!TextUtils.isEmpty(profile.summary) ? profile.summary : "" );
        userSummaryView.setOnClickListener(v->openEditSummary(profile, v));

        if (profile.location != null) {
            locationView.setForwardText(profile.location.getLoaction());
        } else {
            locationView.setForwardTextColor(getResources().getColor(R.color.Y5));
            locationView.setForwardText(getResources().getString(R.string.chat_utils_please_choose));
        }

        if (profile.hometown != null) {
            hometownView.setForwardText(profile.hometown.getLoaction());
        } else {
            hometownView.setForwardTextColor(getResources().getColor(R.color.Y5));
            hometownView.setForwardText(getResources().getString(R.string.chat_utils_please_choose));
        }
        this.hometownView.setOnClickListener(v->pickHometown(v));
        this.locationView.setOnClickListener(v->pickLocation(v));

        // An empty work summary means nothing is recorded yet, so the click opens the add screen;
        // otherwise it opens the list of existing entries. Education below follows the same rule.
        if (TextUtils.isEmpty(profile.workExpStr)) {
            workExpView.setForwardTextColor(getResources().getColor(R.color.Y5));
            workExpView.setForwardText(activity.getResources().getString(R.string.profile_please_add));
            workExpView.setOnClickListener(v->openAddWorkExp(v));
        } else {
            workExpView.setForwardTextColor(getResources().getColor(R.color.Y4));
            workExpView.setForwardText(profile.workExpStr);
            workExpView.setOnClickListener(v->openViewWorkExps(v));
        }

        if (TextUtils.isEmpty(profile.eduExpStr)) {
            eduExpView.setForwardTextColor(getResources().getColor(R.color.Y5));
            eduExpView.setForwardText(activity.getResources().getString(R.string.profile_please_add));
            eduExpView.setOnClickListener(v->openAddEduExp(v));
        } else {
            eduExpView.setForwardTextColor(getResources().getColor(R.color.Y4));
            eduExpView.setForwardText(profile.eduExpStr);
            eduExpView.setOnClickListener(v->openViewEduExps(v));
        }
    }

    /**
     * Labels and handlers come from the user status and card status that AppHelper stores for the
     * current user, not from the profile; the profile only supplies the name and org text.
     */
    private void bindVerifyState(UserProfile profile) {
        if (profile == null) {
            return;
        }

        userNameView.setForwardText(profile.name);
        // The org row is written only when an org value is present, so otherwise it keeps its
        // earlier text.
        if (!(profile.org == null || TextUtils.isEmpty(profile.org.value))) {
            orgView.setForwardText(profile.org.value);
        }

        /// 根据用户当前的状态 & 卡状态，来设置对应的文案
        UserAccount.UserStatus userStatus = AppHelper.getUserStatus(activity);
        UserAccount.CardStatus cardStatus = AppHelper.getCardUploadStatus(activity);
        /// 1.用户当前状态是已验证
        if (userStatus == UserAccount.UserStatus.Verified) {
            // A verified user gets re-verification from the name, org and status views whatever
            // the card status is, and the privacy row is shown only in this case.
            userNameView.setOnClickListener(v->openReVerifiedCardFromName(v));
            orgView.setOnClickListener(v->openReVerifiedCardFromOrg(v));
            privacyView.setVisibility(View.VISIBLE);
            privacyView.setOnClickListener(v->openPrivacySettings(v));

            // Rejected, Verified and Empty share the verified label; only Uploaded clears the
            // status text and shows the in-progress label. A card status not listed leaves these
            // views unchanged.
            switch(cardStatus) {
                case Rejected:
                case Verified:
                case Empty:
                    verifyStatusTv.setTextColor(activity.getResources().getColor(R.color.Y3));
                    verifyInfoAreaForward.setText(activity.getResources().getString(R.string.profile_verify_detect));
                    verifyStatusTv.setText(R.string.profile_verify_status_verified);
                    verifyInfoAreaForward.setOnClickListener(v->openReVerifiedCardFromStatus(v));
                    break;
                case Uploaded:
                    verifyStatusTv.setTextColor(activity.getResources().getColor(R.color.Y5));
                    verifyStatusTv.setText("");
                    verifyInfoAreaForward.setText(activity.getResources().getString(R.string.profile_verify_detecting));
                    verifyInfoAreaForward.setOnClickListener(v->openReVerifiedCardFromUpload(v));
                    break;
            }
            // Returning here keeps the unverified branch below from hiding the privacy row and
            // rebinding the same views.
            return;
        }

        /// 2.用户当前不是已认证
        privacyView.setVisibility(View.GONE);
        // Empty and Rejected attach their dialog to the whole verifyInfoArea, while Verified and
        // Uploaded attach a handler only to verifyInfoAreaForward.
        switch (cardStatus) {
            /// 2-1.从未上传过卡，用户不是已认证状态
            case Empty:
                verifyStatusTv.setTextColor(activity.getResources().getColor(R.color.Y5));
                verifyStatusTv.setText(R.string.profile_verify_status_unverified);
                // A placeholder is written only when the row is still empty after the name was set
                // at the top, for example when profile.name was empty.
                if (TextUtils.isEmpty(userNameView.getForwardText())) {
                    userNameView.setForwardText(getResources().getString(R.string.profile_verify_status_unverified));
                    userNameView.setForwardTextColor(getResources().getColor(R.color.G3));
                }
                if (TextUtils.isEmpty(orgView.getForwardText())) {
                    orgView.setForwardText(getResources().getString(R.string.profile_verify_status_unverified));
                    orgView.setForwardTextColor(getResources().getColor(R.color.G3));
                }
                verifyInfoAreaForward.setText(activity.getResources().getString(R.string.profile_verify_go));

                verifyInfoArea.setOnClickListener(v->showVerifyDialogFromEmpty(v));
                userNameView.setOnClickListener(v->openAccountSettingsFromName(v));
                orgView.setOnClickListener(v->openAccountSettingsFromOrg(v));
                break;
            /// 2-2.曾经正常通过验证，但目前不是已认证
            case Verified:
                // This case sets no name or org click handlers; only the status forward text opens
                // ReVerifiedCardActivity.
                verifyStatusTv.setTextColor(activity.getResources().getColor(R.color.Y3));
                verifyInfoAreaForward.setText(activity.getResources().getString(R.string.profile_verify_detect));
                verifyStatusTv.setText(R.string.profile_verify_status_verified);
                verifyInfoAreaForward.setOnClickListener(v->openReVerifiedCard(v));
                break;
            /// 2-3.正在上传过程中,但此刻还不是已认证
            case Uploaded:
                verifyStatusTv.setTextColor(activity.getResources().getColor(R.color.Y5));
                verifyStatusTv.setText(R.string.profile_verify_status_uploaded);
                if (TextUtils.isEmpty(userNameView.getForwardText())) {
                    userNameView.setForwardText(getResources().getString(R.string.profile_verify_status_uploaded));
                    userNameView.setForwardTextColor(getResources().getColor(R.color.G3));
                }
                if (TextUtils.isEmpty(orgView.getForwardText())) {
                    orgView.setForwardText(getResources().getString(R.string.profile_verify_status_uploaded));
                    orgView.setForwardTextColor(getResources().getColor(R.color.G3));
                }
                verifyInfoAreaForward.setText(activity.getResources().getString(R.string.profile_verify_detect));
                // In the uploaded state the status link opens the help URL, and both the name and
                // org rows show the uploaded-tips dialog.
                verifyInfoAreaForward.setOnClickListener(v->openVerifyHelpUrl(v));
                userNameView.setOnClickListener(v->openAccountSettingsFromUploadedOrg(v));
                orgView.setOnClickListener(v->openAccountSettings(v));
                break;
            /// 2-4.上传被拒绝，目前不是已认证
            case Rejected:
                verifyStatusTv.setTextColor(activity.getResources().getColor(R.color.Y5));
                verifyStatusTv.setText(R.string.profile_verify_status_unverified);
                if (TextUtils.isEmpty(userNameView.getForwardText())) {
                    userNameView.setForwardText(getResources().getString(R.string.profile_verify_status_unverified));
                    userNameView.setForwardTextColor(getResources().getColor(R.color.G3));
                }
                if (TextUtils.isEmpty(orgView.getForwardText())) {
                    orgView.setForwardText(getResources().getString(R.string.profile_verify_status_unverified));
                    orgView.setForwardTextColor(getResources().getColor(R.color.G3));
                }
                verifyInfoAreaForward.setText(activity.getResources().getString(R.string.profile_verify_go));

                // Rejected uses the same dialogs as Empty: the go-verify dialog on the area and
                // the card verify dialog on the name and org rows.
                verifyInfoArea.setOnClickListener(v->showVerifyDialogFromRejected(v));
                userNameView.setOnClickListener(v->openAccountSettingsFromRejectedName(v));
                orgView.setOnClickListener(v->openAccountSettingsFromRejectedOrg(v));
                break;
        }
    }


    /**
     * The picked file is uploaded, the result is turned into avatarForm, and updateAvatar is
     * called, all on the io scheduler; results, errors and completion are handled on the main
     * thread.
     */
    @SuppressLint("CheckResult")
    private void uploadAvatar(String file) {
        // The progress dialog is closed by the completion action on success and by
        // onAvatarUpdateFailed on error, since Rx delivers only one of onComplete and onError.
        showProgress("正在上传用户图像，请稍后...");
        disposables.add(RxUtils.createLeancloudFileObservable(activity, file, false)
                .flatMap(avos -> buildAvatarForm(avos))
                .flatMap(form -> RestClient.getInstance().getUserProfileService().updateAvatar(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onAvatarUpdated(response),
                        e -> onAvatarUpdateFailed(e),
                        () -> dismissProgressDialog()));
    }

    /**
     * Runs on the io thread; reset clears the values of an earlier avatar upload before the new
     * file's object id and URL are stored as the tuple key and value.
     */
    private ObservableSource<UserProfileService.ProfileForm> buildAvatarForm(AVFile avFile) throws Exception {
        this.avatarForm.reset();

        this.avatarForm.avatar = new Tuple();
        this.avatarForm.avatar.key = avFile.getObjectId();
        this.avatarForm.avatar.value = avFile.getUrl();

        // The same avatarForm instance is emitted, and onAvatarUpdated later reads its avatar
        // tuple, so the form must not be reset between the two.
        return Observable.just(this.avatarForm);
    }

    /**
     * Runs on the main thread; it stores the completeness flag and posts the new avatar id and
     * URL, plus a UserProfileUpdatedEvent that makes this fragment reload the profile.
     */
    private void onAvatarUpdated(UpdateUserInfoResponse response) throws Exception{
        AppPreferences.ofCurrentUser(activity).putBoolean("IS_MY_INFO_COMPLETE", response.isComplete);
        EventBus.getDefault().post(new UserAvatarUpdatedEvent(this.avatarForm.avatar.key, this.avatarForm.avatar.value));
        EventBus.getDefault().post(new UserProfileUpdatedEvent(response.isComplete));

        UserInfoRepository repo = new UserInfoRepository();
        repo.updateName(AppHelper.getCurrentUserId(), this.avatarForm.avatar.value);

        ToastUtils.showToast(activity, "更新图像成功！");
    }

    /**
     * On error the chain ends without onComplete, so the dialog is dismissed here.
     */
    private void onAvatarUpdateFailed(Throwable throwable) throws Exception {
        ToastUtils.showToast(activity, "更新图像失败！");
        dismissProgressDialog();
    }

    /**
     * The selector is started with this fragment, so the picked paths come back to
     * onActivityResult under ImageSelector.REQUEST_CODE.
     */
    @OnClick(R.id.iv_user_avatar)
    public void setUserAvatar(View view) {
        ImageSelector.getInstance().start(this);
    }

    /**
     * Region data is loaded on first use; a second tap before the task finishes starts another
     * load, and the result that finishes last is the one kept.
     */
    private void pickHometown(View view) {
        if (this.regionData != null) {
            showPicker(this.hometownPicker, this.regionData);
        } else {
            // The lambda parameter shadows the field; onHometownRegionsLoaded caches the data and
            // then opens the hometown picker.
            new CityDataLoadTask(activity, regionData -> onHometownRegionsLoaded(regionData)).execute(0);
        }
    }

    private void pickLocation(View view) {
        if (this.regionData != null) {
            showPicker(this.locationPicker, this.regionData);
        } else {
            new CityDataLoadTask(activity, regionData -> onLocationRegionsLoaded(regionData)).execute(0);
        }
    }

    private void onLocationRegionsLoaded(CityDataLoadTask.CityData regionData) {
        this.regionData = regionData;
        showPicker(this.locationPicker, this.regionData);
    }

    private void onHometownRegionsLoaded(CityDataLoadTask.CityData regionData) {
        this.regionData = regionData;
        showPicker(this.hometownPicker, this.regionData);
    }

    /**
     * cities is the first column and childCitiesByCity the second, and true links the city list to
     * the selected province; non-cyclic wheels stop at their ends.
     */
    private void showPicker(OptionsPickerView picker, CityDataLoadTask.CityData regionData) {
        picker.setPicker(regionData.cities, regionData.childCitiesByCity, true);
        picker.setCyclic(false);
        picker.show();
    }

    /**
     * Indexes come from the picker built on regionData, e.g. province 2 and city 0 give
     * cities.get(2).name and childCitiesByCity.get(2).get(0).name. The row text is taken from the
     * form right after the submit call, not from the response.
     */
    private void onHometownPicked(int province, int city, int a) {
        // Without loaded region data the indexes cannot be resolved, so the pick is ignored.
        if (this.regionData != null) {
            this.profileForm.reset();

            this.profileForm.hometown = new Location();
            this.profileForm.hometown.province = this.regionData.cities.get(province).name;
            this.profileForm.hometown.city = this.regionData.childCitiesByCity.get(province).get(city).name;

            submitHometown();

            this.hometownView.setForwardTextColor(getResources().getColor(R.color.Y4));
            this.hometownView.setForwardText(this.profileForm.hometown.getLoaction());
        }
    }

    /**
     * Same steps as onHometownPicked, but it fills the location field of the shared form and
     * submits it as a location update.
     */
    private void onLocationPicked(int province, int city, int a) {
        if (this.regionData != null) {
            this.profileForm.reset();

            this.profileForm.location = new Location();
            this.profileForm.location.province = this.regionData.cities.get(province).name;
            this.profileForm.location.city = this.regionData.childCitiesByCity.get(province).get(city).name;

            submitLocation();

            this.locationView.setForwardTextColor(getResources().getColor(R.color.Y4));
            this.locationView.setForwardText(this.profileForm.location.getLoaction());
        }
    }

    /**
     * Sends the shared form, which was just reset and filled with the hometown; on success
     * HometownUpdateCallback posts UserProfileUpdatedEvent, and onEvent below reloads the whole
     * profile.
     */
    private void submitHometown() {
        this.userProfileModel.updateHometown(this.profileForm, new HometownUpdateCallback(this));
    }

    private void submitLocation() {
        this.userProfileModel.updateLocation(this.profileForm, new LocationUpdateCallback(this));
    }

    private void openAddWorkExp(View view) {
        AddWorkExpActivity.startForCreate(activity);
    }

    private void openAddEduExp(View view) {
        AddEduExpActivity.start(activity);
    }

    private void openViewWorkExps(View view) {
        ViewWorkExpsActivity.launch(activity);
    }

    private void openViewEduExps(View view) {
        ViewEduExpsActivity.launch(activity);
    }

    /// 点击Re_Verified_Card
    private void openReVerifiedCard(View view) {
        ReVerifiedCardActivity.start(activity);
    }

    private void openEditNickname(String nickname, View view) {
        EditUserInfoActivity.startEditName(activity, nickname);
    }

    private void openEditSummary(UserProfile userProfile, View view) {
        EditUserInfoActivity.startEditSummary(activity, userProfile.summary != null ? userProfile.summary : "");
    }

    /**
     * Bound to the org row when the card is uploaded; the name row in that state uses
     * openAccountSettingsFromUploadedOrg, and both show the uploaded-tips dialog.
     */
    private void openAccountSettings(View view) {
        AppHelper.showUploadedTipsDialog(activity);
    }

    private void openAccountSettingsFromUploadedOrg(View view) {
        AppHelper.showUploadedTipsDialog(activity);
    }

    /**
     * Used for the org and name rows when no card was ever uploaded; both open the card verify
     * dialog, as the Rejected-state handlers further down do.
     */
    private void openAccountSettingsFromOrg(View view) {
        AppHelper.showCardVerifyDialog(activity);
    }

    private void openAccountSettingsFromName(View view) {
        AppHelper.showCardVerifyDialog(activity);
    }

    //// 从状态点击，进行上传、重新认证
    private void openReVerifiedCardFromStatus(View view) {
        ReVerifiedCardActivity.start(activity);
    }

    private void openReVerifiedCardFromName(View view) {
        ReVerifiedCardActivity.start(activity);
    }

    private void openReVerifiedCardFromOrg(View view) {
        ReVerifiedCardActivity.start(activity);
    }

    /**
     * Bound to the status link while a card upload is pending, for a user who is not yet verified.
     */
    private void openVerifyHelpUrl(View view) {
        SysUtils.sendUrlIntent(activity, AppConstants.WebUrls.howToModifyUrl);
    }

    private void openPrivacySettings(View view) {
        PrivacySettingActivity.start(activity);
    }

    //// 从认证详情点击，进行上传、重新认证
    private void openReVerifiedCardFromUpload(View view) {
        ReVerifiedCardActivity.start(activity);
    }

    /// 状态不是已认证时，点击状态注册卡（未上传），被拒绝状态点击重新上传
    private void showVerifyDialogFromEmpty(View view) {
        new CardGoToVerfiyDialog(activity, 1).show();
    }

    /// 状态不是已认证时，点击状态注册卡（未上传），被拒绝状态点击重新上传
    private void showVerifyDialogFromRejected(View view) {
        new CardGoToVerfiyDialog(activity, 1).show();
    }

    private void openAccountSettingsFromRejectedName(View view) {
        AppHelper.showCardVerifyDialog(activity);
    }

    private void openAccountSettingsFromRejectedOrg(View view) {
        AppHelper.showCardVerifyDialog(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result from the image selector is handled; any other result, including
        // a cancel, goes to super only.
        if (resultCode == Activity.RESULT_OK && requestCode == ImageSelector.REQUEST_CODE) {
            // Expects data and a non-empty path list; with an empty list, get(0) below throws
            // IndexOutOfBoundsException.
            ArrayList<String> images = data.getStringArrayListExtra("extra_result_items");
            ArrayList<String> pathList = new ArrayList<>();
            for (String path : images) {
                pathList.add("file:///" + path);
            }
            // The chosen image is shown at once from disk, while the raw path of the first image,
            // without the prefix, goes to the upload.
            FrescoImageLoader.displayImage(userAvatar, pathList.get(0));
            uploadAvatar(images.get(0));
        }
    }

    /**
     * Posted by the hometown and location callbacks and by onAvatarUpdated; with the default
     * thread mode the reload runs on the posting thread, which is the main thread for the avatar
     * path.
     */
    @Subscribe
    public void onEvent(UserProfileUpdatedEvent event) {
        this.loadCurrentUserInfo();
    }

    @Subscribe
    public void onEvent(CameraActivityCloseEvent cameraActivityCloseEvent) {
    }

    /**
     * Work and education changes also reload the full profile, so their summary rows and click
     * targets refresh.
     */
    @Subscribe
    public void onEvent(WorkExpUpdatedEvent event) {
        this.loadCurrentUserInfo();
    }

    @Subscribe
    public void onEvent(EduExpUpdatedEvent event) {
        this.loadCurrentUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Stops bus events once the view is destroyed, so a later reload does not bind into the
        // old views.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
