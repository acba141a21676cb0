/*
 * Shows the card upload screen. Tapping the card area or the card image opens CardScanActivity
 * with request 1001, and the returned FILE_PATH is kept in filePath and shown in place of the pick
 * prompts. Submitting uploads that file as a multipart part named file, stores the account detail
 * from the response, clears the card image cache and posts CameraActivityCloseEvent so an open
 * scanner finishes. It then moves on according to cardEntryType, which initLayout reads from the
 * launch intent.
 */
package la.xinghui.hailuo.ui.entry;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.obleto.imageselector.utils.StatusBarUtils;

import io.reactivex.disposables.Disposable;

import java.io.File;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.MultipartBodyBuilder;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.VcardOperService;
import la.xinghui.hailuo.entity.event.CameraActivityCloseEvent;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.profile.UserCardStatusDisplayActivity;
import la.xinghui.hailuo.util.FileCacheHelper;
import la.xinghui.hailuo.util.UserSessionHelper;

import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;

/**
 *  名片上传认证 Acty
 */
public class CardUploadVerifyActivity extends BaseActivity {
    @BindView(R.id.iv_card_upload_verify_back) ImageView backImg;
    @BindView(R.id.fr_card_upload_verify_back) FrameLayout frBack;
    @BindView(R.id.tv_card_upload_verify_title) TextView titleTv;
    @BindView(R.id.tv_card_upload_verify_desc) TextView descTv;
    @BindView(R.id.tv_card_upload_verify_tip) TextView cardImgAreaTv;
    @BindView(R.id.ll_card_upload_verify_picks) LinearLayout llPickArea;
    @BindView(R.id.iv_card_upload_verify_img) ImageView cardImg;
    @BindView(R.id.fr_card_upload_verify_area) FrameLayout frCardArea;
    @BindView(R.id.btn_card_upload_verify_next_step) Button submitBtn;
    @BindView(R.id.iv_card_upload_verify_img_example) ImageView exampleImg;
    /**
     * Read in initLayout with a default of 0 and forwarded to CardScanActivity, which sends back a
     * FILE_PATH result only for types 1 to 3.
     */
    private int cardEntryType;
    /**
     * Null until a scan result arrives; checkCardPicked blocks the upload while it is null.
     */
    private String filePath;

    private void showPickedImage() {
        if (filePath != null) {
            cardImg.setVisibility(View.VISIBLE);
            cardImg.setImageURI(Uri.fromFile(new File(this.filePath)));
            llPickArea.setVisibility(View.GONE);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or unrelated results leave the current image in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001: {
                    if (data == null) {
                        return;
                    }
                    filePath = data.getStringExtra("FILE_PATH");
                    showPickedImage();
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * The binding runs both this and onViewClicked for one click on the back frame.
     */
    @OnClick(R.id.fr_card_upload_verify_back)
    public void onClickBack() {
        finish();
    }

    private void onSubmitClick() {
        if (checkCardPicked()) {
          uploadCard();
        }
    }

  /**
   * showDetail runs in doOnNext, so the account detail is saved before onUploadSuccess is called.
   * The subscription is added to the inherited disposables. On failure, ErrorAction handles the
   * error first and then the progress dialog is hidden.
   */
  private void uploadCard() {
    showProgressDialogWithText("正在上传...");
      Disposable dispose = RestClient.getInstance().getCardRecService()
        .uploadCard(MultipartBodyBuilder.file2Part("file", new File(filePath), MediaType.parse("image/*")))
        .doOnNext(this::showDetail).compose(RxUtils.<VcardOperService.UpdateVCardResponse>io_main())
        .subscribe(this::onUploadSuccess, new ErrorAction(context) {
          @Override
          public void onError(Throwable throwable) {
            super.onError(throwable);
            CardUploadVerifyActivity.this.hideProgress();
          }
        });
    disposables.add(dispose);
  }

    /**
     * The close event is posted before this screen finishes, so a CardScanActivity still open
     * behind it closes too. Entry type 2 opens a link through SysUtils, and every other type opens
     * the card status screen.
     */
    private void onUploadSuccess(VcardOperService.UpdateVCardResponse response) throws Exception {
        hideProgress();
        // clear image cache
        FileCacheHelper.clearCardCache();
        EventBus.getDefault().post(new CameraActivityCloseEvent());
        finish();
        if (cardEntryType == 2) {
            SysUtils.sendUrlIntent(context, "appscheme://link.example/lectureEntryStatus?hasCardImage=0");
        } else {
            UserCardStatusDisplayActivity.launch(context);
        }


    }

    private boolean checkCardPicked() {
        if (filePath == null) {
            ToastUtils.showToast(context, "请点击拍摄或者从相册中选择名片");
            return false;
        }
        return true;
    }

    public static void start(Context activity, int entryType) {
        Intent intent = new Intent(activity, CardUploadVerifyActivity.class);
        intent.putExtra("CARD_ENTRY_TYPE", entryType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setColor(CardUploadVerifyActivity.this, getResources().getColor(R.color.color_transparent));
        setContentView(R.layout.activity_card_upload_verify);
        ButterKnife.bind(this);
        this.initLayout();
    }

    private void showDetail(VcardOperService.UpdateVCardResponse response) throws Exception {
      UserSessionHelper.saveUserAccount(context, response.detail);
    }

    /**
     * Both the card image and the card area reopen the scanner, so a picked card can be replaced.
     */
    @OnClick({R.id.iv_card_upload_verify_img, R.id.fr_card_upload_verify_back, R.id.fr_card_upload_verify_area, R.id.btn_card_upload_verify_next_step})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_card_upload_verify_img:
                CardScanActivity.startForResult(this, cardEntryType, 1001);
                break;
            case R.id.fr_card_upload_verify_back:
                finish();
                break;
            case R.id.fr_card_upload_verify_area:
                CardScanActivity.startForResult(this, cardEntryType, 1001);
                break;
            case R.id.btn_card_upload_verify_next_step:
                onSubmitClick();
                break;
        }
    }

    /**
     * The card area is sized to 4:3 and the example image to a 0.61 height ratio, both within the
     * screen width minus 30dp on each side. If 30dp is 90 px on a 1080 px screen, the width is
     * 900, the card area is 675 tall and the example is 549 tall.
     */
    protected void initLayout() {
        this.cardEntryType = getIntent().getIntExtra("CARD_ENTRY_TYPE", 0);

        int parentLayoutWidth = ScreenUtils.getScreenWidth(context) - PixelUtils.dp2px(30.0F) * 2;
        frCardArea.getLayoutParams().width = parentLayoutWidth;
        frCardArea.getLayoutParams().height = (int) (parentLayoutWidth * 0.75f);

        exampleImg.getLayoutParams().width = parentLayoutWidth;
        exampleImg.getLayoutParams().height = (int) (parentLayoutWidth * 0.61f);
    }
}
