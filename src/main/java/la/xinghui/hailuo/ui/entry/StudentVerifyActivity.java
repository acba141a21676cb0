/*
 * Collects two camera photos of a student card, front and inside page, compresses each one, and
 * shows it in its slot. On submit it joins both into one image and uploads it as a multipart file.
 * After a successful upload it stores the returned account and leaves for a screen chosen by the
 * entry type. Slot number, camera request code and photo type share the values 1 (front) and 2
 * (inside), and the camera target files survive activity recreation through the saved instance
 * state.
 */
package la.xinghui.hailuo.ui.entry;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avoscloud.leanchatlib.utils.Compressor;
import com.avoscloud.leanchatlib.utils.ImageUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.obleto.imageselector.utils.StatusBarUtils;
import com.obleto.permission.PermissionHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.File;

import com.avoscloud.leanchatlib.R;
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

public class StudentVerifyActivity extends BaseActivity {

  @BindView(R.id.btn_submit)
  Button submitBtn;
  @BindView(R.id.ll_content)
  LinearLayout llContent;
  @BindView(R.id.iv_student_id_outside)
  ImageView stuIdOutsideImg;
  @BindView(R.id.iv_student_id_inside)
  ImageView stuIdInsideImg;
  @BindView(R.id.rl_student_id_outside)
  RelativeLayout rlStudentIdOutside;
  @BindView(R.id.rl_student_id_inside)
  RelativeLayout rlStudentIdInside;
  @BindView(R.id.fr_back)
  FrameLayout frBack;

  /**
   * Files the camera app writes into, created fresh for each capture; they are saved in
   * onSaveInstanceState so the result can still be found if the activity is recreated while the
   * camera is open.
   */
  private File outsideFile, insideFile;
  /**
   * Set only after compression succeeds. Submission needs both to be non-null, and they are the
   * images joined for upload.
   */
  private Bitmap outsideBitmap, insideBitmap;
  /**
   * Read from the launching intent, default 0; the value 2 changes where exitVerification goes.
   */
  private int cardEntryType;

  public static void start(Context context, int cardEntryType) {
    Intent intent = new Intent(context, StudentVerifyActivity.class);
    intent.putExtra("CARD_ENTRY_TYPE", cardEntryType);
    context.startActivity(intent);
  }

  protected void initCardEntryType() {
    cardEntryType = getIntent().getIntExtra("CARD_ENTRY_TYPE", 0);
    Drawable drawable = com.flyco.dialog.utils.CornerUtils.cornerDrawable(Color.parseColor("#ffffff"),
        PixelUtils.dp2px(4));
    llContent.setBackgroundDrawable(drawable);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarUtils.setColor(this, getResources().getColor(R.color.bg_normal_white));
    setContentView(R.layout.student_verify_activity_layout);
    ButterKnife.bind(this);
    initCardEntryType();
    // Restoring the paths lets onActivityResult compress the photo that was taken before the
    // activity was recreated.
    if (savedInstanceState != null) {
      outsideFile = (File) savedInstanceState.getSerializable("OUTSIDE_FILE");
      insideFile = (File) savedInstanceState.getSerializable("INSIDE_FILE");
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putSerializable("OUTSIDE_FILE", outsideFile);
    outState.putSerializable("INSIDE_FILE", insideFile);
  }

  @OnClick(R.id.fr_back)
  public void onClickBack() {
    finish();
  }

  @Override
  @TargetApi(Build.VERSION_CODES.KITKAT)
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled capture leaves any earlier photo and bitmap in that slot unchanged.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case 1:
          onPhotoCaptured(1);
          break;
        case 2:
          onPhotoCaptured(2);
          break;
        default:
          break;
      }
    }
  }

  @OnClick({R.id.btn_submit, R.id.rl_student_id_outside, R.id.rl_student_id_inside})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_submit:
        submitCard();
        break;
      case R.id.rl_student_id_outside:
        openCamera(1);
        break;
      case R.id.rl_student_id_inside:
        openCamera(2);
        break;
      default:
        break;
    }
  }

  /**
   * Type 1 uses the front file and image view, any other type the inside ones. Compression runs on
   * the io scheduler and the result comes back on the main thread, with a progress dialog shown
   * meanwhile.
   */
  private void onPhotoCaptured(int type) {
    String imgPath;
    ImageView imageView;
    if (type == 1) {
      imgPath = outsideFile.getPath();
      imageView = stuIdOutsideImg;
    } else {
      imgPath = insideFile.getPath();
      imageView = stuIdInsideImg;
    }
    showProgressDialogWithText(getString(R.string.processing_img_txt));
    Disposable disposable = Compressor.getDefault(context)
        .compressToFileAsObservable(imgPath)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            file -> {
              showCompressedImage(type, imageView, file);
            },
            throwable -> {
              onCompressError(throwable);
            });
    disposables.add(disposable);
  }

  /**
   * The target file is assigned to its slot before the camera starts, so onPhotoCaptured can find
   * it later. From Android N on, FileProvider content URIs are used because file URIs may not be
   * passed to other apps, and the authority must match the provider declared for the package. If
   * no camera app can handle the intent, nothing happens.
   */
  private void openCamera(int requestCode) {
    PermissionHelper.requestPermissions(this, 101,
        new String[]{Manifest.permission.CAMERA},
        new PermissionHelper.PermissionCallback() {
          @Override
          public void onPermissionDenied(String[] deniedPermissions) {
            PermissionHelper.showPermissionTip(context,
                getResources().getString(R.string.camera_permission_denied));
          }

          @Override
          public void onPermissionGranted() {
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File toFile = FileCacheHelper.createCardImageFile();
            switch (requestCode) {
              case 1:
                outsideFile = toFile;
                break;
              case 2:
                insideFile = toFile;
                break;
              default:
                break;
            }
            Uri imageUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", toFile) :
                Uri.fromFile(toFile);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            if (captureIntent.resolveActivity(getPackageManager()) != null) {
              startActivityForResult(captureIntent, requestCode);
            }
          }
        });
  }

  private void submitCard() {
    if (!validateImages()) {
      return;
    }
    showProgressDialogWithText(getString(R.string.uploading_txt));
    Disposable disposable = Observable.<File>create(emitter -> {
          joinImages(emitter);
        })
        .flatMap(new Function<File, Observable<VcardOperService.UpdateStudentCardResponse>>() {
          @Override
          public Observable<VcardOperService.UpdateStudentCardResponse> apply(File file) throws Exception {
            return RestClient.getInstance().getCardRecService().updateStudentCard(
                MultipartBodyBuilder.file2Part("file", file, MediaType.parse("image/*")));
          }
        })
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            response -> {
              onUploadSuccess(response);
            },
            error -> {
              onUploadError(error);
            });
    disposables.add(disposable);
  }

  private boolean validateImages() {
    if (outsideBitmap == null) {
      ToastUtils.showToast(context, "请上传学生证正面照");
      return false;
    } else if (insideBitmap == null) {
      ToastUtils.showToast(context, "请上传学生证内页照");
      return false;
    }
    return true;
  }

  /**
   * Decodes the compressed file and keeps the bitmap for the later join, and shows it in the
   * slot's view.
   */
  private void showCompressedImage(int type, ImageView imageView, File file) throws Exception {
    hideProgress();
    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
    if (type == 1) {
      outsideBitmap = bitmap;
    } else {
      insideBitmap = bitmap;
    }
    imageView.setVisibility(View.VISIBLE);
    imageView.setImageBitmap(bitmap);
  }

  private void onCompressError(Throwable throwable) throws Exception {
    hideProgress();
    ToastUtils.showToast(context, "处理图片失败~");
  }

  // Merges both card photos into a single file for upload
  private void joinImages(ObservableEmitter emitter) throws Exception {
    try {
      // Leaves a 5dp gap between the two images and saves the result at quality 80 to a newly
      // created card image file; a null file is reported as an error.
      Bitmap joinedBitmap = ImageUtils.joinTwoImgs(outsideBitmap, insideBitmap, PixelUtils.dp2px(5));
      File joinFile = ImageUtils.saveBitmapFile(joinedBitmap, FileCacheHelper.createCardImageFile().getPath(), 80);
      if (joinFile == null) {
        emitter.onError(new Throwable("save file error"));
        return;
      }
      emitter.onNext(joinFile);
      emitter.onComplete();
    } catch (Exception e) {
      emitter.onError(e);
    }
  }

  private void onUploadSuccess(VcardOperService.UpdateStudentCardResponse response) throws Exception {
    // Card cache files are cleared and the returned account detail is stored before the bitmaps
    // are released.
    FileCacheHelper.clearCardCache();
    UserSessionHelper.saveUserAccount(context, response.detail);
    hideProgress();
    ToastUtils.showToast(context, "上传成功~");
    recycleCardBitmaps();
    exitVerification();
  }

  private void recycleCardBitmaps() {
    // The views are cleared before recycling so they never draw a recycled bitmap.
    stuIdOutsideImg.setImageBitmap(null);
    stuIdInsideImg.setImageBitmap(null);
    if (insideBitmap != null) {
      insideBitmap.recycle();
      insideBitmap = null;
    }
    if (outsideBitmap != null) {
      outsideBitmap.recycle();
      outsideBitmap = null;
    }
  }

  private void onUploadError(Throwable error) throws Exception {
    // The bitmaps stay in memory here, so the user can submit again without retaking the photos.
    FileCacheHelper.clearCardCache();
    hideProgress();
    ToastUtils.showToast(context, "上传失败~");
  }

  /**
   * Entry type 2 opens an in-app url; any other value opens the card status screen. A close event
   * is posted before this screen finishes.
   */
  private void exitVerification() {
    if (cardEntryType == 2) {
      SysUtils.sendUrlIntent(context, "appscheme://app.example/lectureEntryStatus?hasCardImage=0");
    } else {
      UserCardStatusDisplayActivity.launch(context);
    }
    EventBus.getDefault().post(new CameraActivityCloseEvent());
    finish();
  }

}
