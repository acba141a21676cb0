/*
 * Shows the signed-in user's profile for editing and saves changes one field at a time. onCreate
 * binds the views, registers with EventBus and calls initViews, which builds the two city pickers
 * and loads the profile. bindProfile then fills each row and wires its click to an editor screen,
 * a picker or a verification flow. Hometown and location go through profileModel using the shared
 * profileForm. The avatar is uploaded as a file and then sent to the profile service. Tags come
 * back through onActivityResult. Hometown, location and avatar saves store the completeness flag
 * and post UserProfileUpdatedEvent, which this activity also receives and answers by reloading the
 * profile.
 */
package la.xinghui.hailuo.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.AVFile;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.bigkoo.pickerview.OptionsPickerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obleto.imageselector.ImageSelector;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.model.UserProfileModel;
import la.xinghui.hailuo.api.service.UserProfileService;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.event.CameraActivityCloseEvent;
import la.xinghui.hailuo.entity.event.EduExpUpdatedEvent;
import la.xinghui.hailuo.entity.event.UserAvatarUpdatedEvent;
import la.xinghui.hailuo.entity.event.UserProfileUpdatedEvent;
import la.xinghui.hailuo.entity.event.WorkExpUpdatedEvent;
import la.xinghui.hailuo.entity.model.Location;
import la.xinghui.hailuo.entity.model.Tuple;
import la.xinghui.hailuo.entity.model.UserAccount;
import la.xinghui.hailuo.entity.model.UserProfile;
import la.xinghui.hailuo.entity.response.GetUserDetailResponse;
import la.xinghui.hailuo.entity.response.UpdateUserInfoResponse;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.service.CityDataLoadTask;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.entry.ChooseTagActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.SettingItemView;
import la.xinghui.hailuo.ui.view.dialog.CardGoToVerfiyDialog;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.repository.dao.UserDao;

public class UserDetailSettingActivity extends BaseActivity {
    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.basic_info_tv)
    TextView basicInfoTv;
    @BindView(R.id.user_avatar)
    SimpleDraweeView userAvatar;
    @BindView(R.id.user_avatar_label)
    TextView userAvatarLabel;
    @BindView(R.id.user_avatar_forward)
    TextView userAvatarForward;
    @BindView(R.id.user_name_view)
    SettingItemView userNameView;
    /**
     * The whole verify row. Only the unverified Empty and Rejected cases in bindVerifyStatus
     * attach a click listener to it; every other case attaches to verifyInfoAreaForward instead.
     */
    @BindView(R.id.verify_info_area)
    RelativeLayout verifyInfoArea;
    @BindView(R.id.verify_info_area_forward)
    TextView verifyInfoAreaForward;
    @BindView(R.id.user_summary_view)
    SettingItemView userSummaryView;
    @BindView(R.id.org_view)
    SettingItemView orgView;
    @BindView(R.id.sub_org_view)
    SettingItemView subOrgView;
    @BindView(R.id.department_view)
    SettingItemView departmentView;
    @BindView(R.id.sub_department_view)
    SettingItemView subDepartmentView;
    @BindView(R.id.re_basic_info)
    RelativeLayout reBasicInfo;
    @BindView(R.id.location_view)
    SettingItemView locationView;
    @BindView(R.id.hometown_view)
    SettingItemView hometownView;
    @BindView(R.id.user_tags_view)
    SettingItemView userTagsView;
    @BindView(R.id.user_exp_tv)
    TextView userExpTv;
    @BindView(R.id.work_exp_view)
    SettingItemView workExpView;
    @BindView(R.id.edu_exp_view)
    SettingItemView eduExpView;
    @BindView(R.id.re_user_exp)
    RelativeLayout reUserExp;
    @BindView(R.id.verify_status_tv)
    TextView verifyStatusTv;
    @BindView(R.id.verify_label_tv)
    TextView verifyLabelTv;

    @BindView(R.id.scroll_view)
    ScrollView scrollView;

    /**
     * Both pickers are built once in initViews; showPicker loads their option lists from areaData
     * each time a row is tapped.
     */
    private OptionsPickerView hometownPicker;
    private OptionsPickerView locationPicker;

    /**
     * City data is loaded by CityDataLoadTask on the first hometown or location tap and then
     * reused by both rows; the pickers' select listeners do nothing while it is null.
     */
    private CityDataLoadTask.CityData areaData;

    /**
     * Starts as the loaded profile's tags and is replaced by a non-null chooser result; the tag
     * row's click listener reads this field at click time, so it always passes the latest list
     * back to the chooser.
     */
    private List<String> tags;

    private UserProfileModel profileModel;
    private UserProfileService.ProfileForm profileForm = new UserProfileService.ProfileForm();
    // The avatar save fills its own form on a background thread.
    private UserProfileService.ProfileForm avatarForm = new UserProfileService.ProfileForm();

    /**
     * Starts the screen with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UserDetailSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_profile_settings_activity);
        ButterKnife.bind(this);
        // Must be paired with the unregister in onDestroy; while registered, the onEvent methods
        // below receive profile, work, education and camera-close events.
        EventBus.getDefault().register(this);
        handleIntent();
        // Runs after ButterKnife.bind, because initViews and the profile binding it triggers use
        // the bound header and row views.
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the avatar preview and tag row keep their current
        // content.
        if(resultCode==RESULT_OK){
            switch (requestCode){
                case ImageSelector.REQUEST_CODE:
                    /** 上传选择头像*/
                    ArrayList<String> path = data.getStringArrayListExtra("extra_result_items");
                    ArrayList<String> fileUris = new ArrayList<>();
                    for (String imagePath : path) {
                        fileUris.add("file:///" + imagePath);
                    }
                    FrescoImageLoader.displayImage(userAvatar, fileUris.get(0));
                    uploadAvatar(path.get(0));
                    break;
                // 101 is the request code openTagChooser uses for ChooseTagActivity.
                case 101:
                    ArrayList<String> internalSelectedTags = data.getStringArrayListExtra("CHOOSE_TAGS_KEY");
                    // A null list leaves the tags as they were; a non-null one only updates the
                    // local row, and no save request is sent from here.
                    if (internalSelectedTags != null) {
                        tags = internalSelectedTags;
                        userTagsView.setForwardText(formatTags(tags));
                    }
                    break;
            }
        }
    }

    private void handleIntent() {
        if (getIntent() != null) {
        }
    }

    private void initViews() {
        // The model is created before any load or save so that the picker listeners and
        // loadUserInfo can use it.
        profileModel = new UserProfileModel(context);
        headerLayout.showBackButton();
        headerLayout.setTitle(R.string.edit_person_info);
        hometownPicker = new OptionsPickerView<>(this);
        hometownPicker.setCancelable(true);
        // options1 indexes the first-level list and option2 the entry within it, matching the two
        // levels showPicker loads; options3 is not used. For example, options1=2 and option2=0
        // take cities.get(2).name as province and the first entry of childCitiesByCity.get(2) as
        // city.
        hometownPicker.setOnoptionsSelectListener((options1, option2, options3) -> {
            if (areaData != null) {
                // profileForm is one instance shared by the hometown and location saves.
                // It is reset here so that only the hometown is filled in and sent.
                profileForm.reset();
                profileForm.hometown = new Location();
                profileForm.hometown.province = areaData.cities.get(options1).name;
                profileForm.hometown.city = areaData.childCitiesByCity.get(options1).get(option2).name;
                // The row text and colour are set here rather than in the save callback, so they
                // change whether or not the save succeeds.
                saveHometown();
                // Y4 replaces the Y7 placeholder colour that bindProfile uses when no hometown is
                // stored.
                hometownView.setForwardTextColor(getResources().getColor(R.color.Y4));
                hometownView.setForwardText(profileForm.hometown.getLoaction());
            }
        });
        locationPicker = new OptionsPickerView<>(this);
        locationPicker.setCancelable(true);
        // Mirrors the hometown listener, but fills profileForm.location and calls saveLocation, so
        // each save carries only one of the two fields.
        locationPicker.setOnoptionsSelectListener((options1, option2, options3) -> {
            if (areaData != null) {
                profileForm.reset();
                profileForm.location = new Location();
                profileForm.location.province = areaData.cities.get(options1).name;
                profileForm.location.city = areaData.childCitiesByCity.get(options1).get(option2).name;
                saveLocation();
                locationView.setForwardTextColor(getResources().getColor(R.color.Y4));
                locationView.setForwardText(profileForm.location.getLoaction());
            }
        });
        // Long experience summaries are cut in the middle, which keeps both their start and end
        // visible.
        eduExpView.setForwardEllipsize(TextUtils.TruncateAt.MIDDLE);
        workExpView.setForwardEllipsize(TextUtils.TruncateAt.MIDDLE);
        // The first profile load; later reloads come from the onEvent handlers.
        loadUserInfo();
    }

    private void loadUserInfo() {
        // A failed load is ignored, so the rows keep whatever they showed before.
        profileModel.getCurrentUserInfo(new RequestInf() {
            @Override
            public void loadSuccess(Object entity) {
                GetUserDetailResponse response = (GetUserDetailResponse) entity;
                handleDetailResponse(response);
            }

            @Override
            public void loadFailed(Throwable error) {
            }

            @Override
            public void addDispose(Disposable disposable) {
                // The request's disposable goes into the same disposables container that the
                // avatar upload uses.
                disposables.add(disposable);
            }

            private void handleDetailResponse(GetUserDetailResponse response) {
                // Each load rebinds every row and replaces its click listeners with ones built
                // from the new profile.
                bindProfile(response.detail);
            }
        });
    }

    private void saveHometown() {
        // handleUpdateResponse calls LoadingRequestCallback's own loadSuccess through super before
        // doing the follow-up work, because a plain loadSuccess call here would reach the
        // override.
        profileModel.updateHometown(profileForm, new LoadingRequestCallback() {
            @Override
            public void loadSuccess(Object entity) {
                UpdateUserInfoResponse response = (UpdateUserInfoResponse) entity;
                handleUpdateResponse(response);
            }

            private void handleUpdateResponse(UpdateUserInfoResponse response) {
                super.loadSuccess(response);
                // The server's completeness flag is stored per user under IS_MY_INFO_COMPLETE
                // before the events are posted.
                AppPreferences.ofCurrentUser(context).putBoolean("IS_MY_INFO_COMPLETE", response.isComplete);
                // This activity receives the UserProfileUpdatedEvent too, so every successful save
                // ends in a full reload of the profile.
                EventBus.getDefault().post(new UserProfileUpdatedEvent(response.isComplete));
                // The response object itself is also posted, for subscribers of
                // UpdateUserInfoResponse.
                EventBus.getDefault().post(response);
            }
        });
    }

    private void saveLocation() {
        // Same handling as saveHometown; only the model call differs, updateLocation instead of
        // updateHometown.
        profileModel.updateLocation(profileForm, new LoadingRequestCallback() {
            @Override
            public void loadSuccess(Object entity) {
                UpdateUserInfoResponse response = (UpdateUserInfoResponse) entity;
                handleUpdateResponse(response);
            }

            private void handleUpdateResponse(UpdateUserInfoResponse response) {
                super.loadSuccess(response);
                AppPreferences.ofCurrentUser(context).putBoolean("IS_MY_INFO_COMPLETE", response.isComplete);
                EventBus.getDefault().post(new UserProfileUpdatedEvent(response.isComplete));
                EventBus.getDefault().post(response);
            }
        });
    }

    private void bindProfile(UserProfile profile) {
        // With no avatar in the profile, the view keeps whatever image it already shows, such as a
        // local preview.
        if (profile.avatar != null) {
            QNImageLoaderFactory.getInstance().createQNImageLoader(App.appContext, userAvatar).addUserAvatarUrl(profile.avatar.fileUrl).display();
        }
        userNameView.setForwardText(profile.name);
        bindVerifyStatus(profile.userStatus, profile.cardStatus);
        // A null or empty summary shows as an empty row; the editor is likewise given "" rather
        // than null.
        String desc = TextUtils.isEmpty(profile.summary) ? "" : profile.summary;
        userSummaryView.setForwardText(desc);
        userSummaryView.setOnClickListener(v -> EditUserInfoActivity.startEditSummary(UserDetailSettingActivity.this, profile.summary == null ? "" : profile.summary));
        if (profile.location != null) {
            locationView.setForwardText(profile.location.getLoaction());
        } else {
            // With no stored location the row shows a grey Y7 "please choose" prompt, which the
            // picker listener later switches to Y4.
            locationView.setForwardTextColor(getResources().getColor(R.color.Y7));
            locationView.setForwardText(getResources().getString(R.string.chat_utils_please_choose));
        }
        if (profile.hometown != null) {
            hometownView.setForwardText(profile.hometown.getLoaction());
        } else {
            hometownView.setForwardTextColor(getResources().getColor(R.color.Y7));
            hometownView.setForwardText(getResources().getString(R.string.chat_utils_please_choose));
        }
        // On the first tap the city data is loaded and cached in areaData for both rows before the
        // picker opens; later taps show the picker straight away.
        hometownView.setOnClickListener(v -> {
            if (areaData != null) {
                showPicker(hometownPicker, areaData);
            } else {
                CityDataLoadTask task = new CityDataLoadTask(UserDetailSettingActivity.this, data -> {
                    areaData = data;
                    showPicker(hometownPicker, data);
                });
                task.execute(0);
            }
        });
        locationView.setOnClickListener(v -> {
            if (areaData != null) {
                showPicker(locationPicker, areaData);
            } else {
                CityDataLoadTask task = new CityDataLoadTask(UserDetailSettingActivity.this, data -> {
                    areaData = data;
                    showPicker(locationPicker, data);
                });
                task.execute(0);
            }
        });
        // Organisation, branch and department rows appear only for verified users, and each is
        // hidden when its value is null or empty.
        if (profile.userStatus == UserAccount.UserStatus.Verified) {
            if (profile.org != null && !TextUtils.isEmpty(profile.org.value)) {
                orgView.setVisibility(View.VISIBLE);
                orgView.setForwardText(profile.org.value);
            } else {
                orgView.setVisibility(View.GONE);
            }
            if (profile.branch != null && !TextUtils.isEmpty(profile.branch.value)) {
                subOrgView.setVisibility(View.VISIBLE);
                subOrgView.setForwardText(profile.branch.value);
            } else {
                subOrgView.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(profile.department)) {
                departmentView.setVisibility(View.GONE);
            } else {
                departmentView.setVisibility(View.VISIBLE);
                departmentView.setForwardText(profile.department);
            }
            if (TextUtils.isEmpty(profile.subDepartment)) {
                subDepartmentView.setVisibility(View.GONE);
            } else {
                subDepartmentView.setVisibility(View.VISIBLE);
                subDepartmentView.setForwardText(profile.subDepartment);
            }
        } else {
            orgView.setVisibility(View.GONE);
            subOrgView.setVisibility(View.GONE);
            departmentView.setVisibility(View.GONE);
            subDepartmentView.setVisibility(View.GONE);
        }
        tags = profile.tags;
        // The cast relies on the list being an ArrayList, because the chooser intent takes one as
        // its extra.
        userTagsView.setOnClickListener(v -> openTagChooser((ArrayList<String>) tags));
        userTagsView.setForwardText(formatTags(tags));
        // With no work experience the row prompts in Y7 and opens the create screen; otherwise it
        // shows the summary in Y4 and opens the list screen. Education below follows the same
        // pattern.
        if (TextUtils.isEmpty(profile.workExpStr)) {
            workExpView.setForwardTextColor(getResources().getColor(R.color.Y7));
            workExpView.setForwardText(context.getResources().getString(R.string.please_add_txt));
            workExpView.setOnClickListener(v -> AddWorkExpActivity.startForCreate(this));
        } else {
            workExpView.setForwardTextColor(getResources().getColor(R.color.Y4));
            workExpView.setForwardText(profile.workExpStr);
            workExpView.setOnClickListener(v -> ViewWorkExpsActivity.launch(this));
        }
        if (TextUtils.isEmpty(profile.eduExpStr)) {
            eduExpView.setForwardTextColor(getResources().getColor(R.color.Y7));
            eduExpView.setForwardText(context.getResources().getString(R.string.please_add_txt));
            eduExpView.setOnClickListener(v -> AddEduExpActivity.start(this));
        } else {
            eduExpView.setForwardTextColor(getResources().getColor(R.color.Y4));
            eduExpView.setForwardText(profile.eduExpStr);
            eduExpView.setOnClickListener(v -> ViewEduExpsActivity.launch(this));
        }
    }

    /**
     * For verified users, Uploaded shows a re-verifying state that opens the card status screen,
     * while Empty, Rejected and Verified show the verified text with a link to re-verify. For
     * unverified users, Empty, Rejected and Uploaded each attach a name-edit listener to the name
     * row; Verified attaches none there.
     */
    private void bindVerifyStatus(UserAccount.UserStatus userStatus, UserAccount.CardStatus cardStatus) {
        if (userStatus == UserAccount.UserStatus.Verified) {
            switch (cardStatus) {
                case Empty:
                    verifyStatusTv.setTextColor(context.getResources().getColor(R.color.Y5));
                    verifyInfoAreaForward.setText(context.getResources().getString(R.string.how_to_modify_verify_help_txt));
                    verifyStatusTv.setText(R.string.card_verified_desc);
                    verifyInfoAreaForward.setOnClickListener(v -> {
                        ReVerifiedCardActivity.start(context);
                    });
                    break;
                case Uploaded:
                    verifyStatusTv.setTextColor(context.getResources().getColor(R.color.Y7));
                    verifyStatusTv.setText("");
                    verifyInfoAreaForward.setText(context.getResources().getString(R.string.in_reverifying));
                    verifyInfoAreaForward.setOnClickListener(v -> {
                        UserCardStatusDisplayActivity.launch(context);
                    });
                    break;
                case Rejected:
                    verifyStatusTv.setTextColor(context.getResources().getColor(R.color.Y5));
                    verifyInfoAreaForward.setText(context.getResources().getString(R.string.how_to_modify_verify_help_txt));
                    verifyStatusTv.setText(R.string.card_verified_desc);
                    verifyInfoAreaForward.setOnClickListener(v -> {
                        ReVerifiedCardActivity.start(context);
                    });
                    break;
                case Verified:
                    verifyStatusTv.setTextColor(context.getResources().getColor(R.color.Y5));
                    verifyInfoAreaForward.setText(context.getResources().getString(R.string.how_to_modify_verify_help_txt));
                    verifyStatusTv.setText(R.string.card_verified_desc);
                    verifyInfoAreaForward.setOnClickListener(v -> {
                        ReVerifiedCardActivity.start(context);
                    });
                    break;
            }
        } else {
            switch (cardStatus) {
                case Empty:
                case Rejected:
                    verifyStatusTv.setTextColor(context.getResources().getColor(R.color.Y7));
                    verifyStatusTv.setText(R.string.not_verified);
                    verifyInfoAreaForward.setText(context.getResources().getString(R.string.verify_action_now_txt));
                    // In this case the click goes on the whole row and opens the verify dialog
                    // instead of the forward text.
                    verifyInfoArea.setOnClickListener(v -> {
                        new CardGoToVerfiyDialog(context, 1).show();
                    });
                    userNameView.setOnClickListener(view -> {
                        // The editor is seeded with the name currently shown in the row, not with
                        // a value from the profile object.
                        EditUserInfoActivity.startEditName(context, userNameView.getForwardText().toString());
                    });
                    break;
                case Uploaded:
                    verifyStatusTv.setTextColor(context.getResources().getColor(R.color.Y7));
                    verifyStatusTv.setText("");
                    verifyInfoAreaForward.setText(R.string.in_verify_txt);
                    verifyInfoAreaForward.setOnClickListener(v -> {
                        UserCardStatusDisplayActivity.launch(context);
                    });
                    userNameView.setOnClickListener(view -> {
                        EditUserInfoActivity.startEditName(context, userNameView.getForwardText().toString());
                    });
                    break;
                case Verified:
                    verifyStatusTv.setTextColor(context.getResources().getColor(R.color.Y5));
                    verifyInfoAreaForward.setText(context.getResources().getString(R.string.how_to_modify_verify_help_txt));
                    verifyStatusTv.setText(R.string.card_verified_desc);
                    verifyInfoAreaForward.setOnClickListener(v -> {
                        ReVerifiedCardActivity.start(context);
                    });
                    break;
            }
        }
    }

    /**
     * A null or empty list gives "". Each tag is mapped through AppHelper.getSecondaryPart and joined
     * with two spaces, so three tags give "A  B  C".
     */
    private String formatTags(List<String> tags) {
        if (tags == null) {
            return "";
        } else {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < tags.size(); i++) {
                if (i > 0) {
                    builder.append("  ");
                }
                String currentTag = tags.get(i);
                String value = AppHelper.getSecondaryPart(currentTag);
                builder.append(value);
            }
            return builder.toString();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery once the activity is gone, balancing the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    private void showPicker(OptionsPickerView picker, CityDataLoadTask.CityData data) {
        // The option lists are set again on each show from the data passed in, so both pickers
        // share the same cached areaData.
        picker.setPicker(data.cities, data.childCitiesByCity, true);
        picker.setCyclic(false);
        picker.show();
    }

    /**
     * The selection comes back in onActivityResult under ImageSelector.REQUEST_CODE, which shows
     * the preview and starts the upload.
     */
    @OnClick(R.id.user_avatar)
    public void setUserAvatar(View view) {
        ImageSelector.getInstance().start(this);
    }

    /**
     * The current selection goes out as SELECT_TAGS, and the result returns under request code 101
     * as CHOOSE_TAGS_KEY.
     */
    private void openTagChooser(ArrayList<String> selectedTags) {
        Intent intent = new Intent(this, ChooseTagActivity.class);
        intent.putStringArrayListExtra("SELECT_TAGS", selectedTags);
        intent.putExtra("IS_FROM_USER_EDIT_SETTING", true);
        startActivityForResult(intent, 101);
    }

    /**
     * Shows a progress dialog, uploads the image file, turns the uploaded file into avatarForm,
     * and sends it with updateAvatar. subscribeOn(io) keeps the upload and the request off the
     * main thread, and observeOn moves the result handlers back onto it. The dialog is hidden on
     * error or on completion.
     */
    private void uploadAvatar(String imagePath) {
        showProgressDialogWithText("正在上传用户图像，请稍后...");
        disposables.add(RxUtils.createLeancloudFileObservable(context, imagePath, false)
                .flatMap((Function<AVFile, ObservableSource<UserProfileService.ProfileForm>>) file -> {
                    // This runs after the file upload finishes. The avatar form is reset and holds
                    // only the uploaded file's object id and URL, and the subscriber below reads
                    // those two values back from it.
                    avatarForm.reset();
                    avatarForm.avatar = new Tuple();
                    avatarForm.avatar.key = file.getObjectId();
                    avatarForm.avatar.value = file.getUrl();
                    return Observable.just(avatarForm);
                })
                .flatMap((Function<UserProfileService.ProfileForm, ObservableSource<UpdateUserInfoResponse>>) param -> RestClient.getInstance().getUserProfileService().updateAvatar(param))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Same bookkeeping as the hometown and location saves, plus the avatar URL is
                    // saved in UserDao under the current user id.
                    AppPreferences.ofCurrentUser(context).putBoolean("IS_MY_INFO_COMPLETE", response.isComplete);
                    EventBus.getDefault().post(new UserAvatarUpdatedEvent(avatarForm.avatar.key, avatarForm.avatar.value));
                    // Posting this also makes this activity reload the profile, which rebinds the
                    // avatar from the server's copy when one is present.
                    EventBus.getDefault().post(new UserProfileUpdatedEvent(response.isComplete));
                    new UserDao().saveAvatar(AppHelper.getCurrentUserId(), avatarForm.avatar.value);
                    ToastUtils.showToast(context, "更新图像成功！");
                }, error -> {
                    ToastUtils.showToast(context, "更新图像失败！");
                    hideProgress();
                }, () -> {
                    hideProgress();
                }));
    }

    /**
     * EventBus delivers events to these onEvent methods by name; each of the three handlers
     * reloads the whole profile from the server.
     */
    public void onEvent(final UserProfileUpdatedEvent event) {
        loadUserInfo();
    }

    public void onEvent(WorkExpUpdatedEvent event) {
        loadUserInfo();
    }

    public void onEvent(EduExpUpdatedEvent event) {
        loadUserInfo();
    }

    /**
     * Unlike the other handlers, this one only rebinds the verify row, using the statuses from
     * AppHelper instead of reloading the profile.
     */
    public void onEvent(CameraActivityCloseEvent event) {
        // Refresh the verification status display.
        bindVerifyStatus(AppHelper.getUserStatus(context), AppHelper.getCardUploadStatus(context));
    }

}
