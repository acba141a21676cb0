/*
 * Shows the fields read from a scanned business card so the user can correct them, then submits
 * them along a path chosen by cardEntryType. onCreate reads the intent extras and prefills the
 * inputs from the recognition result. Tapping an input opens CardResultEditActivity with that
 * field's candidate values, and the chosen text comes back as a CardEditResultEvent. On submit the
 * inputs are copied into loginWithCardForm and the avatar and required fields are checked. Types 1
 * and 2 then update the card through the card service; other types check the mobile number and go
 * on to the verification code screen.
 */
package la.xinghui.hailuo.ui.entry;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.avos.avoscloud.AVFile;
import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.widget.NormalDialog;
import com.obleto.imageselector.ImageSelector;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LoginService;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.event.CameraActivityCloseEvent;
import la.xinghui.hailuo.entity.event.CardEditResultEvent;
import la.xinghui.hailuo.entity.model.CardInfo;
import la.xinghui.hailuo.entity.model.Tuple;
import la.xinghui.hailuo.entity.model.VCardIdentityResult;
import la.xinghui.hailuo.entity.model.VCardItem;
import la.xinghui.hailuo.entity.model.ValidEditText;
import la.xinghui.hailuo.entity.response.CheckUserResponse;
import la.xinghui.hailuo.entity.response.UpdateUserInfoResponse;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.repository.entity.BookSource;
import la.xinghui.repository.repo.UserInfoRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * loginWithCardForm, cardEntryType, context and disposables are not declared here and are
 * inherited; loginWithCardForm is recreated in initCardViews and carries everything that gets
 * submitted.
 */
public class CardRecognizeResultActivity extends EntryBaseActivity {
  @BindView(R.id.img_user_avatar)
  SimpleDraweeView imgUserAvatar;
  @BindView(R.id.edit_name)
  EditText editName;
  @BindView(R.id.edit_org)
  EditText editOrg;
  @BindView(R.id.edit_department)
  EditText editDepartment;
  @BindView(R.id.edit_mobile)
  EditText editMobile;
  @BindView(R.id.edit_tel)
  EditText editTel;
  @BindView(R.id.edit_fax)
  EditText editFax;
  @BindView(R.id.edit_email)
  EditText editEmail;
  @BindView(R.id.edit_post)
  EditText editPost;
  @BindView(R.id.edit_website)
  EditText editWebsite;
  @BindView(R.id.edit_addr)
  EditText editAddr;
  @BindView(R.id.re_base_info)
  RelativeLayout reBaseInfo;
  @BindView(R.id.card_more_info)
  LinearLayout cardMoreInfo;
  /**
   * Name stored for the current user, set only for entry types 1 and 2; checkNameChangedAndSubmit
   * compares it with the typed name to decide whether to ask for confirmation.
   */
  private String existingName;
  /**
   * URL of the scanned card image from the intent; onCardSaved writes it to the current user's
   * preferences.
   */
  private String cardFileUrl;
  /**
   * Recognition result from the intent; it supplies the prefilled values, the candidate lists for
   * each field type and the card reference copied into the form.
   */
  private VCardIdentityResult cardResult;
  /**
   * Filled by initValidatedFields and passed to validateInputs before any submission.
   */
  private List<ValidEditText> validatedFields = new ArrayList<>();

  /**
   * Built in initCardViews, where the index of each slot is the card item type of its field.
   */
  private EditText[] inputFields;

  /**
   * Existing avatar URL for entry types 1 and 2; for other types it stays null, so a new image
   * must be picked before continuing.
   */
  private String avatarUrl;

  /**
   * The extra keys must match those read in readCardExtras.
   */
  public static void launch(Context context, String cardFileUrl, VCardIdentityResult cardResult, int cardEntryType) {
    Intent intent = new Intent(context, CardRecognizeResultActivity.class);
    intent.putExtra("CARD_FILE_URL", cardFileUrl);
    intent.putExtra("CARD_REC_RESULT", cardResult);
    intent.putExtra("CARD_ENTRY_TYPE", cardEntryType);
    context.startActivity(intent);
  }

  /**
   * Copies the inputs into the form first so that the avatar check sees current data. An avatar is
   * present if there is an avatar tuple, a locally picked image or a non-empty avatarUrl. Example:
   * a user of another entry type who never tapped the avatar has all three empty and only sees the
   * hint dialog.
   */
  @OnClick(R.id.btn_go_next)
  public void goToNextStep(View v) {
    //先检查手机号
    fillCardFromInputs();
    if (loginWithCardForm.card.avatar == null && loginWithCardForm.card.localUserAvatarPath == null &&
      TextUtils.isEmpty(avatarUrl)) {
      showOneBtnDialog(getString(R.string.hint_need_user_avatar));
    } else {
      checkMobileAndSubmit();
    }
  }

  /**
   * Returns to the scan screen with the same entry type and closes this one, so the current edits
   * are discarded.
   */
  @OnClick(R.id.tv_retake_photo)
  public void reTakePhoto(View v) {
    //retake photo
    CardScanActivity.start(this, cardEntryType);
    finish();
  }

  /**
   * Stops here if validateInputs rejects the fields. Types 1 and 2 skip the mobile lookup. Other
   * types ask the login service whether the mobile number is registered, and the progress dialog
   * is hidden both in the success handler and in the error handler.
   */
  @SuppressLint("CheckResult")
  private void checkMobileAndSubmit() {
    if (!validateInputs(validatedFields)) {
      return;
    }
    // Entry types 1 and 2 update the current user's card directly
    if (cardEntryType == 1 || cardEntryType == 2) {
      checkNameChangedAndSubmit();
    } else {
      showProgressDialogWithText("");
      RestClient.getInstance().getLoginService().checkMobileExisted(loginWithCardForm.mobile)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(this::onCheckMobileResponse, new ErrorAction(context) {
          @Override
          public void onError(Throwable throwable) {
            // Hides the progress dialog before the default error handling runs.
            CardRecognizeResultActivity.this.hideProgress();
            super.onError(throwable);
          }
        });
    }
  }

  /**
   * Finishes and posts CameraActivityCloseEvent for any subscribers; both outcomes of onCardSaved
   * end here.
   */
  private void closeCameraAndFinish() {
    finish();
    EventBus.getDefault().post(new CameraActivityCloseEvent());
  }

  /**
   * Reads the URL and the parcelable result that launch stored; without an intent both fields stay
   * null.
   */
  private void readCardExtras() {
    Intent intent = getIntent();
    if (intent != null) {
      cardFileUrl = intent.getStringExtra("CARD_FILE_URL");
      cardResult = intent.getParcelableExtra("CARD_REC_RESULT");
    }
  }

  /**
   * Collects the values of the recognition candidates for one item type, in the order
   * getPossibleSortedListByType returns them. An ArrayList is built because
   * CardResultEditActivity.launch passes it on as a string-list extra.
   */
  private ArrayList<String> getOptionsByType(int cardItemType) {
    List<VCardItem> items = cardResult.getPossibleSortedListByType(cardItemType);
    ArrayList<String> results = new ArrayList<>();
    for (VCardItem item : items) {
      results.add(item.value);
    }
    return results;
  }

  /**
   * Attaches a tap handler to each non-null input, and the array index doubles as the card item
   * type. Example: index 6 holds editMobile, so tapping it opens the editor with type 6 and the
   * candidate mobile numbers.
   */
  private void bindInputClickListeners() {
    for (int i = 0; i < inputFields.length; i++) {
      // The lambda needs an effectively final copy of the loop counter.
      int finalI = i;
      if (inputFields[i] != null) {
        inputFields[finalI].setOnClickListener(view -> openOptionsEditor(finalI, view));
      }
    }
  }

  /**
   * Registers the four fields that validateInputs checks: name, organization, department and
   * mobile. Each one carries its display label.
   */
  private void initValidatedFields() {
    ValidEditText nameET = new ValidEditText();
    nameET.editText = editName;
    nameET.editTextName = "姓名";
    validatedFields.add(nameET);
    ValidEditText orgET = new ValidEditText();
    orgET.editText = editOrg;
    orgET.editTextName = "机构";
    validatedFields.add(orgET);
    ValidEditText departmentET = new ValidEditText();
    departmentET.editText = editDepartment;
    departmentET.editTextName = "部门";
    validatedFields.add(departmentET);
    ValidEditText mobileET = new ValidEditText();
    mobileET.editText = editMobile;
    mobileET.editTextName = "手机";
    validatedFields.add(mobileET);
  }

  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful return from the image selector is handled.
    if (resultCode == RESULT_OK && requestCode == ImageSelector.REQUEST_CODE) {
      ArrayList<String> resultPathList = data.getStringArrayListExtra("extra_result_items");
      ArrayList<String> paths = new ArrayList<>();
      for (String path : resultPathList) {
        paths.add("file:///" + path);
      }
      loginWithCardForm.card.localUserAvatarPath = resultPathList.get(0);
      FrescoImageLoader.displayImage(imgUserAvatar, paths.get(0));
    }
  }

  /**
   * Runs inside updateCard after the avatar file has uploaded. It stores the uploaded file's
   * object id and URL as the card avatar and re-emits the form's card for the update call; the
   * throws clause fits the flatMap function signature.
   */
  private Observable<CardInfo> createAvatarCard(AVFile avatarFile) throws Exception {
    loginWithCardForm.card.avatar = new Tuple();
    loginWithCardForm.card.avatar.key = avatarFile.getObjectId();
    loginWithCardForm.card.avatar.value = avatarFile.getUrl();
    return RxUtils.just(loginWithCardForm.card);
  }

  /**
   * Copies every input into loginWithCardForm, with the mobile number stored on both the form and
   * the card and the card reference taken from cardResult. The avatar check, validation and both
   * submission paths read only the form, so this must run before them.
   */
  private void fillCardFromInputs() {
    loginWithCardForm.mobile = editMobile.getText().toString();
    loginWithCardForm.card.address = editAddr.getText().toString();
    loginWithCardForm.card.department = editDepartment.getText().toString();
    loginWithCardForm.card.email = editEmail.getText().toString();
    loginWithCardForm.card.fax = editFax.getText().toString();
    loginWithCardForm.card.org = editOrg.getText().toString();
    loginWithCardForm.card.name = editName.getText().toString();
    loginWithCardForm.card.website = editWebsite.getText().toString();
    loginWithCardForm.card.telephone = editTel.getText().toString();
    loginWithCardForm.card.title = editPost.getText().toString();
    loginWithCardForm.card.card = this.cardResult.card;
    loginWithCardForm.card.mobile = editMobile.getText().toString();
    // Types 1 and 2 carry over the existing avatar as a URL-only tuple. A locally picked image
    // still wins, because updateCard uploads it and replaces the tuple.
    if (this.cardEntryType == 1 || this.cardEntryType == 2) {
      //修改信息需要单独设置头像
      if (!TextUtils.isEmpty(avatarUrl)) {
        loginWithCardForm.card.avatar = new Tuple();
        loginWithCardForm.card.avatar.value = avatarUrl;
      }
    }
  }

  /**
   * Reached once both the avatar upload and the card update have succeeded; the response is not
   * read.
   */
  private void onUpdateAvatarResponse(UpdateUserInfoResponse updateResponse) throws Exception {
    onCardSaved();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Android rejects requestWindowFeature once content has been added, so the window features are
    // requested before super.onCreate.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
      WindowManager.LayoutParams.FLAG_FULLSCREEN);
    super.onCreate(savedInstanceState);
    // Must run before initCardViews, which reads cardResult. initCardViews in turn must run before
    // bindInputClickListeners, which needs inputFields.
    readCardExtras();
    initCardViews();
    bindInputClickListeners();
    initValidatedFields();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  /**
   * Receives the text chosen in CardResultEditActivity. textType is the inputFields index the
   * editor was opened with, so it addresses the field that was tapped.
   */
  @Subscribe
  public void onEvent(CardEditResultEvent cardEditResultEvent) {
    inputFields[cardEditResultEvent.textType].setText(cardEditResultEvent.result);
  }

  /**
   * Back goes to the scan screen with the same entry type instead of just closing; other keys keep
   * their default behaviour.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      CardScanActivity.start(this, cardEntryType);
      finish();
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_card_craft;
  }

  /**
   * For entry types 1 and 2, loads the current user's cached entry to get the existing name and
   * avatar URL, with empty strings when none is stored. Then it styles the two panels with 5dp
   * rounded backgrounds, shows the avatar, creates a fresh form and prefills the inputs from
   * cardResult.
   */
  private void initCardViews() {
    if (cardEntryType == 1 || cardEntryType == 2) {
      UserInfoRepository userInfoRepository = new UserInfoRepository();
      BookSource userEntry = userInfoRepository.selectByPrimaryKey(AppHelper.getCurrentUserId());
      if (userEntry == null) {
        existingName = "";
        avatarUrl = "";
      } else {
        existingName = userEntry.getSiteUrl();
        avatarUrl = userEntry.getIconUrl();
      }
    }
    reBaseInfo.setBackgroundDrawable(com.flyco.dialog.utils.CornerUtils.cornerDrawable(getResources().getColor(R.color.app_card_bg_color), PixelUtils.dp2px(5.0F)));
    cardMoreInfo.setBackgroundDrawable(com.flyco.dialog.utils.CornerUtils.cornerDrawable(getResources().getColor(R.color.app_more_bg_color), PixelUtils.dp2px(5.0F)));
    QNImageLoaderFactory.getInstance().createQNImageLoader(App.instance, imgUserAvatar).addUserAvatarUrl(avatarUrl).display();
    this.loginWithCardForm = new LoginService.LoginWithCardForm();
    loginWithCardForm.card = new CardInfo();
    // Indexed by card item type; types without an input field are null
    inputFields = new EditText[]{editName, null,
      null, editTel, null, editFax, editMobile,
      editEmail, editWebsite, editPost, editOrg, editAddr,
      null, null, null, editDepartment, null};
    editName.setText(cardResult.getFull_name());
    editOrg.setText(cardResult.getOrg());
    editPost.setText(cardResult.getPost());
    editDepartment.setText(cardResult.getDepartment());
    editMobile.setText(cardResult.getMobile());
    editTel.setText(cardResult.getWork_tel());
    editFax.setText(cardResult.getFax());
    editEmail.setText(cardResult.getEmail());
    editPost.setText(cardResult.getPost());
    editWebsite.setText(cardResult.getWebsite());
    editAddr.setText(cardResult.getAddr());
  }

  /**
   * Hides the progress dialog, then branches on whether the mobile number is already registered.
   * An existing number gets the bind prompt and a new number gets the register prompt. In both
   * dialogs, cancel only dismisses, and confirm opens the verification code screen with the same
   * form.
   */
  private void onCheckMobileResponse(CheckUserResponse checkResponse) throws Exception {
    hideProgress();
    if (checkResponse.isExist) {
      //手机号已存在，需要绑定
      showUserExistsDialog();
    } else {
      final NormalDialog newNumberDialog = DialogUtils.getTwoBtnsDialog(context, getString(R.string.hint_register_new_number), getString(R.string.cancel_btn), getString(R.string.confirm));
      newNumberDialog.setOnBtnClickL(newNumberDialog::dismiss, () -> goToVerifyCodeFromNew(newNumberDialog));
    }
  }

  /**
   * Reached when the update without a new avatar has succeeded.
   */
  private void onUpdateCardResponse(UpdateUserInfoResponse updateResponse) throws Exception {
    onCardSaved();
  }

  /**
   * editView is not used; the editor receives the item type and its candidate values.
   */
  private void openOptionsEditor(int cardItemType, View editView) {
    CardResultEditActivity.launch(context, cardItemType, getOptionsByType(cardItemType));
  }

  private void goToVerifyCodeFromNew(NormalDialog newNumberDialog) {
    newNumberDialog.dismiss();
    EntryInputVerifyCodeActivity.startWithCard(this, loginWithCardForm);
  }

  private void goToVerifyCodeFromExisting(NormalDialog userExistedDialog) {
    userExistedDialog.dismiss();
    EntryInputVerifyCodeActivity.startWithCard(this, loginWithCardForm);
  }

  /**
   * Saves the uploaded card image URL for the current user. Type 2 then opens the lecture entry
   * status link and closes at once. Other types show a success dialog, and its button closes the
   * screen.
   */
  private void onCardSaved() {
    AppPreferences.ofCurrentUser(context).setMyUploadCardImgUrl(cardFileUrl);
    if (cardEntryType == 2) {
      SysUtils.sendUrlIntent(context, "app://link.example/lectureEntryStatus?hasCardImage=0");
      closeCameraAndFinish();
      return;
    }
    NormalDialog successDialog = DialogUtils.getOneBtnDialog(context, getString(R.string.hint_success), getString(R.string.ok_btn));
    successDialog.setOnBtnClickL(this::onSuccessDialogConfirmed);
  }

  private void onSuccessDialogConfirmed() {
    closeCameraAndFinish();
  }

  /**
   * Reached only for types 1 and 2. If the typed name differs from the stored one, a dialog must
   * be acknowledged before updateCard runs; a null existingName skips the check. Example: stored
   * name "A" with typed "B" shows the dialog, while typed "A" updates directly.
   */
  private void checkNameChangedAndSubmit() {
    if (existingName != null && !existingName.equals(loginWithCardForm.card.name)) {
      //已有用户，且用户名改了，显示对话框
      NormalDialog nameChangedDialog = DialogUtils.getOneBtnDialog(context, getString(R.string.hint_name_changed), getString(R.string.ok_btn));
      // Touching outside cannot dismiss it, so the button is the only way on to updateCard.
      nameChangedDialog.setCanceledOnTouchOutside(false);
      nameChangedDialog.setOnBtnClickL(() -> onNameChangeConfirmed(nameChangedDialog));
    } else {
      //direct update
      updateCard();
    }
  }

  /**
   * Shows progress and sends the card to updateVcard. With a locally picked avatar, the image is
   * uploaded first, its file id and URL are written into the card, and only then is the card sent.
   * Without one, the card is sent as it is. Both paths hide progress on completion, or show a
   * toast and hide it on error, and the subscription joins disposables.
   */
  private void updateCard() {
    showProgressDialogWithText("");
    String localUserAvatarPath = loginWithCardForm.card.localUserAvatarPath;
    Disposable disposable;
    if (localUserAvatarPath != null) {
      disposable = RxUtils.createLeancloudFileObservable(context, localUserAvatarPath, true)
        .flatMap(this::createAvatarCard)
        .flatMap(card -> RestClient.getInstance().getCardRecService().updateVcard(card))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::onUpdateAvatarResponse, new ErrorAction(context) {
          @Override
          public void onError(Throwable throwable) {
            ToastUtils.showToast(CardRecognizeResultActivity.this.context, "上传图像或名片信息失败！");
            CardRecognizeResultActivity.this.hideProgress();
          }
        }, this::hideProgress);
    } else {
      disposable = RestClient.getInstance().getCardRecService().updateVcard(loginWithCardForm.card)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(this::onUpdateCardResponse, new ErrorAction(context) {
          @Override
          public void onError(Throwable throwable) {
            ToastUtils.showToast(CardRecognizeResultActivity.this.context, "上传名片信息失败！");
            CardRecognizeResultActivity.this.hideProgress();
          }
        }, this::hideProgress);
    }
    disposables.add(disposable);
  }

  private void onNameChangeConfirmed(NormalDialog nameChangedDialog) {
    nameChangedDialog.dismiss();
    updateCard();
  }

  private void showUserExistsDialog() {
    final NormalDialog userExistedDialog = DialogUtils.getTwoBtnsDialog(context, getString(R.string.hint_should_auto_bind), getString(R.string.cancel_btn), getString(R.string.confirm));
    userExistedDialog.setOnBtnClickL(userExistedDialog::dismiss, () -> goToVerifyCodeFromExisting(userExistedDialog));
  }

  /**
   * 选择图片
   */
  @OnClick(R.id.img_user_avatar)
  public void setUserAvatar(View view) {
    // The picked image comes back through onActivityResult under ImageSelector.REQUEST_CODE.
    ImageSelector.getInstance().start(this);
  }
}
