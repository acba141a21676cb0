/*
 * Runs a full-screen capture screen for a card photo, where the camera preview fills a 3:4 surface
 * and a shutter, flash toggle and gallery picker sit around it. Either source is turned into a
 * downscaled, rotated image file by decodeAndSaveImage on an io thread. Opening the camera depends
 * on both the surface lifecycle (surfaceReady, set in surfaceCreated and cleared in
 * surfaceDestroyed) and the activity lifecycle: onResume starts the preview or waits for the
 * surface, and onPause closes the driver. The saved path goes to returnResult, which either hands
 * it back to the caller or forwards it to CardRecognizeActivity. A first-run mask stays visible
 * until the start button stores a preference that skips it.
 */
package la.xinghui.hailuo.ui.entry;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avoscloud.leanchatlib.utils.ImageUtils;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ProviderPathUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.obleto.permission.PermissionHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.camera.CameraHelper;
import la.xinghui.hailuo.entity.event.CameraActivityCloseEvent;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.view.PreviewBorderView;
import la.xinghui.hailuo.util.FileCacheHelper;

import org.greenrobot.eventbus.Subscribe;

/**
 * 拍摄名片
 */

public class CardScanActivity extends EntryBaseActivity implements SurfaceHolder.Callback {

  private PreviewBorderView previewBorder;
  private ImageView captureBtn;
  private ImageView flashBtn;
  private ImageView galleryCloseBtn;
  private ImageView pickImageBtn;

  private RelativeLayout maskLayout;
  private ImageView startBtn;
  private TextView hintText;

  /**
   * Recreated on every window focus gain and nulled in onDestroy, after which the running fade
   * chain stops after at most one more fade.
   */
  private BlinkListener blinkListener;
  /**
   * Counts finished fades; its parity picks the next target alpha in BlinkListener.
   */
  private int animCount;
  private CameraHelper cameraHelper;
  private SurfaceView surfaceView;
  /**
   * One callback instance is shared by every takePicture call.
   */
  private PictureTakenCallback pictureCallback = new PictureTakenCallback();
  /**
   * True from surfaceCreated, once camera permission is granted, until surfaceDestroyed; it
   * decides whether onResume can open the camera at once.
   */
  private boolean surfaceReady;
  private boolean capturing = false;
  /**
   * Mirrors the torch state for the toggle, and is reset to false wherever the driver is closed so
   * the toggle starts from off after a reopen.
   */
  private boolean flashOn;
  
  /**
   * Builds an Observable that decodes either camera bytes (rotate true, filePath ignored) or a
   * file on disk (rotate false, data ignored), saves the result to a fresh card image file and
   * emits that file's path once. Any exception in the work, including a failed decode, goes to
   * onError instead of being thrown.
   */
  private Observable<String> decodeAndSaveImage(String filePath, byte[] data, boolean rotate) {
    return Observable.create((emitter) -> {
      try {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size, so the sample size can be chosen before any
        // pixels are allocated.
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        if (rotate) {
          BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } else {
          BitmapFactory.decodeFile(filePath, options);
        }
        // ImageUtils picks a sample size aimed at 1024x768, and the second pass decodes the pixels
        // with it.
        options.inSampleSize = ImageUtils.calculateInSampleSize(options, 1024, 768);
        options.inJustDecodeBounds = false;
        Bitmap bitmap;
        if (rotate) {
          bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } else {
          bitmap = BitmapFactory.decodeFile(filePath, options);
        }
        // Portrait-shaped images are turned to landscape: 90 degrees for gallery files and 270 for
        // camera data. For example, a 3000x4000 camera frame has width < height and rotate true,
        // so degree becomes 270, while a 4000x3000 image keeps degree 0.
        int degree = 0;
        if (bitmap.getWidth() < bitmap.getHeight()) {
          degree = 90;
          if (rotate) {
            degree = 270;
          }
        }
        bitmap = ImageUtils.rotateBitmap(bitmap, degree);
        // Each call creates a new file through FileCacheHelper; the bitmap is written at quality
        // 70 and recycled before the path is emitted.
        File cardFile = FileCacheHelper.createCardImageFile();
        ImageUtils.saveBitmapFile(bitmap, cardFile.getPath(), 70);
        if (bitmap != null) {
          bitmap.recycle();
        }
        emitter.onNext(cardFile.getPath());
        emitter.onComplete();
      } catch (Exception e) {
        emitter.onError(e);
      }

    });
  }

  /**
   * Passes the saved path on according to the inherited cardEntryType. Types 1, 2 and 3 return it
   * as the FILE_PATH result and close this screen. Any other type opens CardRecognizeActivity and
   * leaves this activity open, where onEvent can finish it later.
   */
  private void returnResult(String filePath) {
    Intent intent;
    switch (cardEntryType) {
      case 1:
      case 2:
      case 3:
        intent = new Intent();
        intent.putExtra("FILE_PATH", filePath);
        setResult(RESULT_OK, intent);
        CardScanActivity.this.finish();
        break;
      default:
        CardRecognizeActivity.start(CardScanActivity.this, filePath, cardEntryType);
        break;
    }
  }

  /**
   * Launches the scanner for a result; the returned intent carries FILE_PATH only for entry types
   * 1 to 3.
   */
  public static void startForResult(Activity activity, int cardEntryType, int request) {
    Intent intent = new Intent(activity, CardScanActivity.class);
    intent.putExtra("CARD_ENTRY_TYPE", cardEntryType);
    activity.startActivityForResult(intent, request);
  }

  public static void start(Context context, int cardEntryType) {
    Intent intent = new Intent(context, CardScanActivity.class);
    intent.putExtra("CARD_ENTRY_TYPE", cardEntryType);
    context.startActivity(intent);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_card_scan;
  }

  /**
   * Looks up the views, wires their click handlers and sizes the preview surface; it is called
   * from onCreate after super.onCreate.
   */
  private void initScannerViews() {
    previewBorder = (PreviewBorderView) findViewById(R.id.card_scanner_preview_border);
    captureBtn = (ImageView) findViewById(R.id.btn_card_scanner_capture);
    flashBtn = (ImageView) findViewById(R.id.btn_card_scanner_flash);
    galleryCloseBtn = (ImageView) findViewById(R.id.btn_card_scanner_gallery_close);
    pickImageBtn = (ImageView) findViewById(R.id.btn_card_scanner_pick_image);
    maskLayout = (RelativeLayout) findViewById(R.id.rl_card_scan_mask_layout);
    startBtn = (ImageView) findViewById(R.id.btn_card_scan_start);
    hintText = (TextView) findViewById(R.id.tv_card_scan_hint);
    hintText.setVisibility(View.INVISIBLE);
    startBtn.setOnClickListener(this::onStartClick);
    pickImageBtn.setOnClickListener(this::onPickImageClick);
    captureBtn.setOnClickListener(this::onCaptureClick);
    flashBtn.setOnClickListener(this::onFlashClick);
    galleryCloseBtn.setOnClickListener(this::onCloseClick);

    surfaceView = (SurfaceView) findViewById(R.id.sv_card_capture_preview);
    // The preview surface spans the screen width with a 3:4 shape; for example, a 1080 px wide
    // screen gives a 1440 px tall surface. onWindowFocusChanged repeats this height when it places
    // the hint.
    RelativeLayout.LayoutParams surfaceLp = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
    surfaceLp.width = ScreenUtils.getScreenWidth(this);
    surfaceLp.height = ScreenUtils.getScreenWidth(this) * 4 / 3;
    
    surfaceView.setLayoutParams(surfaceLp);
    cameraHelper = new CameraHelper();

    // Once the user has dismissed the mask on an earlier visit, the mask is skipped and the
    // scanning UI is shown directly.
    boolean isNotShow = AppPreferences.createDefault(context).getBoolean("IS_NOT_SHOW_MASK");
    if (isNotShow) {
      hintText.setVisibility(View.VISIBLE);
      maskLayout.setVisibility(View.GONE);
      previewBorder.setVisibility(View.VISIBLE);
      startRotateAnim();
    }
  }

  private void initExtras() {

  }

  /**
   * Opens the camera on the given surface and sets the preview rotation. It returns early while
   * the camera is already open, so repeated calls from onResume, surfaceCreated and the error path
   * do nothing extra. A failure to open only shows a toast and leaves the camera closed.
   */
  private void startPreview(SurfaceHolder holder) {
    if (holder == null) {
      throw new IllegalStateException("No SurfaceHolder provided");
    }
    if (cameraHelper.isOpen()) {
      return;
    }
    try {
      cameraHelper.openDriver(holder);
      cameraHelper.setPreviewDegree(ScreenUtils.getPreviewDegree(this));
    } catch (Exception e) {
      ToastUtils.showToast(context, "相机打开失败~");
    }
  }

  //拍摄页面隐藏
  private void onStartClick(View v) {
    // Dismisses the mask, starts the blink with a fade-out first, and stores IS_NOT_SHOW_MASK so
    // later launches skip the mask.
    maskLayout.setVisibility(View.GONE);
    previewBorder.setVisibility(View.VISIBLE);
    startRotateAnim();
    hintText.setVisibility(View.VISIBLE);
    fadeHint(0);
    AppPreferences.createDefault(context).putBoolean("IS_NOT_SHOW_MASK",true);
  }

  /**
   * Picking from the gallery needs storage permission; once it is granted, a chooser for any image
   * type opens with request code 0, which onActivityResult handles.
   */
  private void onPickImageClick(View v) {
    PermissionHelper
        .requestPermissions(this, 100,
            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
            new PermissionHelper.PermissionCallback() {
              @Override
              public void onPermissionDenied(String[] deniedPermissions) {
                PermissionHelper.showPermissionTip(context,
                    getResources().getString(com.avoscloud.leanchatlib.R.string.permission_external_storage_tip));
              }

              @Override
              public void onPermissionGranted() {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent,
                    getResources().getString(com.avoscloud.leanchatlib.R.string.chat_activity_select_picture)),
                    0);
              }
            });
  }

  /**
   * Capturing needs camera permission; the picture arrives asynchronously in PictureTakenCallback.
   */
  private void onCaptureClick(View v) {
    PermissionHelper.requestPermissions(this, 101,
            new String[]{Manifest.permission.CAMERA},
            new PermissionHelper.PermissionCallback() {
              @Override
              public void onPermissionDenied(String[] deniedPermissions) {
                PermissionHelper.showPermissionTip(context, getResources().getString(R.string.permission_camera_tip));
              }

              @Override
              public void onPermissionGranted() {
                // Blocks a second takePicture while one is still pending. The flag is reset in
                // onResume or when processing the capture fails.
                if (!capturing) {
                  capturing = true;
                  cameraHelper.takePicture(null, null, pictureCallback);
                }
              }
            });
  }

  /**
   * Toggles the flashlight and flashOn together after a camera permission check, reusing request
   * code 101 as capture and surfaceCreated do.
   */
  private void onFlashClick(View v) {
    PermissionHelper
            .requestPermissions(this, 101,
                    new String[]{Manifest.permission.CAMERA},
                    new PermissionHelper.PermissionCallback() {
                      @Override
                      public void onPermissionDenied(String[] deniedPermissions) {
                        PermissionHelper.showPermissionTip(context, getResources().getString(R.string.permission_camera_tip));
                      }

                      @Override
                      public void onPermissionGranted() {
                        if (!flashOn) {
                          flashOn = true;
                          cameraHelper.openFlashlight();
                        } else {
                          flashOn = false;
                          cameraHelper.closeFlashlight();
                        }
                      }
                    });
  }

  private void onCloseClick(View v) {
    finish();
  }

  /**
   * Receives the JPEG bytes from takePicture and runs decodeAndSaveImage with rotate true on an io
   * thread, delivering the outcome on the main thread.
   */
  private class PictureTakenCallback implements Camera.PictureCallback {
    @SuppressLint("CheckResult")
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
      // The progress dialog stays up until onPictureSaved or onPictureError hides it.
      showProgressDialogWithText("");
      decodeAndSaveImage(null, data, true).observeOn(AndroidSchedulers.mainThread())
          .subscribeOn(Schedulers.io()).subscribe(this::onPictureSaved, this::onPictureError);
    }

    /**
     * On success capturing stays true, so no second shot can start until onResume resets it.
     */
    private void onPictureSaved(String filePath) throws Exception {
      returnResult(filePath);
      hideProgress();
    }

    private void onPictureError(Throwable error) throws Exception {
      ToastUtils.showToast(context,"图片处理过程出现错误~");
      hideProgress();
      // While the surface still exists, the camera is closed and reopened so the preview runs
      // again; flashOn is cleared because the driver was closed.
      if (surfaceReady) {
        cameraHelper.stopPreview();
        cameraHelper.closeDriver();
        flashOn = false;
        startPreview(surfaceView.getHolder());
      }
      capturing = false;
    }
  }

  /**
   * Handles the gallery pick (request 0) and request 3. Request 3 also takes a persistable grant
   * on the URI, keeping only the read and write bits of the returned flags. A null result intent
   * is ignored; otherwise the URI is resolved to a file path and decoded with rotate false.
   */
  @TargetApi(Build.VERSION_CODES.KITKAT)
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK && (requestCode == 0
        || requestCode == 3)) {
      Uri imageUri;
      if (data == null) {
        return;
      }
      if (requestCode == 0) {
        imageUri = data.getData();
      } else {
        int takeFlags = data.getFlags();
        takeFlags &= (Intent.FLAG_GRANT_READ_URI_PERMISSION
            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        imageUri = data.getData();
        getContentResolver().takePersistableUriPermission(imageUri, takeFlags);
      }
      showProgressDialogWithText("");
      final String filePath = ProviderPathUtils.getPath(context, imageUri);

      decodeAndSaveImage(filePath, null, false).observeOn(AndroidSchedulers.mainThread())
          .subscribeOn(Schedulers.io()).subscribe(this::onImageProcessed, this::onImageError);
    }
  }

  private void onImageProcessed(String filePath) throws Exception {
    returnResult(filePath);
    hideProgress();
  }

  /**
   * Unlike the camera path, this path has no camera state to reset.
   */
  private void onImageError(Throwable error) throws Exception {
    ToastUtils.showToast(context,"图片处理过程出现错误~");
    hideProgress();
  }

  /**
   * The camera is released here, and clearing blinkListener ends the hint blink chain.
   */
  @Override
  public void onDestroy() {
    blinkListener = null;
    if (cameraHelper != null) {
      cameraHelper.release();
    }
    super.onDestroy();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Window features must be requested before any content view exists, so these calls come before
    // super.onCreate.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    super.onCreate(savedInstanceState);
    initExtras();
    initScannerViews();
  }

  @Override
  protected void onPause() {
    // The camera is closed whenever the screen leaves the foreground.
    if (cameraHelper != null) {
      cameraHelper.stopPreview();
      cameraHelper.closeDriver();
    }
    flashOn = false;
    // If the surface never became ready, the callback added in onResume is removed so that each
    // resume registers it only once.
    if (!surfaceReady) {
      surfaceView.getHolder().removeCallback(this);
    }
    super.onPause();
    hintText.animate().cancel();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Cleared on every resume, which re-enables the shutter after a capture that succeeded.
    capturing = false;
    SurfaceHolder holder = surfaceView.getHolder();
    holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    // If surface was created, we start preview, otherwise, wait for callback.
    if (surfaceReady) {
      startPreview(holder);
    } else {
      holder.addCallback(this);
    }
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    // The surface is marked ready and the camera opened only after camera permission is granted; a
    // denial shows a tip and leaves surfaceReady false.
    PermissionHelper
        .requestPermissions(this, 101,
                new String[]{Manifest.permission.CAMERA},
                new PermissionHelper.PermissionCallback() {
                  @Override
                  public void onPermissionDenied(String[] deniedPermissions) {
                    PermissionHelper.showPermissionTip(context, getResources().getString(R.string.permission_camera_tip));
                  }

                  @Override
                  public void onPermissionGranted() {
                    if (!surfaceReady) {
                      surfaceReady = true;
                      startPreview(holder);
                    }
                  }
                });
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    // Cleared so that the next onResume waits for surfaceCreated instead of opening the camera on
    // a destroyed surface.
    surfaceReady = false;
  }

  /**
   * Chains fades, with each finished fade starting the opposite one. Starting from fadeHint(0),
   * the first end sees animCount 0 and fades to 1, the next sees 1 and fades to 0, and so on while
   * the listener stays attached.
   */
  private class BlinkListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
      int alpha = (animCount % 2 == 0) ? 1 : 0;
      fadeHint(alpha);
      animCount++;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
  }

  /**
   * Turns the capture, flash and gallery buttons 90 degrees over 1.2 seconds.
   */
  private void startRotateAnim() {
    captureBtn.animate().rotation(90.0f).setDuration(1200).start();
    flashBtn.animate().rotation(90.0f).setDuration(1200).start();
    pickImageBtn.animate().rotation(90.0f).setDuration(1200).start();
  }

  /**
   * Fades the hint to the given alpha over 1.2 seconds with blinkListener attached, which keeps
   * the blink going.
   */
  private void fadeHint(int alpha) {
    hintText.animate().alpha(alpha).setDuration(1200).setListener(blinkListener).start();
  }

  /**
   * Positions the hint once the window has focus, because its measured size is zero before layout.
   * The top margin centres it in the 3:4 preview: on a 1080 px wide screen with a 60 px tall hint,
   * previewHeight is 1440 and the top margin is 690. The left margin is minus half the hint width
   * plus 30dp.
   */
  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (hasFocus) {
      int hintWidth = hintText.getWidth();
      int hintHeight = hintText.getHeight();
      RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) hintText.getLayoutParams();
      int previewHeight = ScreenUtils.getScreenWidth(this) * 4 / 3;
      lp.setMargins(0 - hintWidth / 2 + PixelUtils.dp2px(30), (previewHeight - hintHeight) / 2, 0, 0);
      hintText.setLayoutParams(lp);

      // A new listener is made on each focus gain. The blink starts here only when the mask is
      // already skipped; otherwise onStartClick starts it.
      blinkListener = new BlinkListener();
      boolean isNotShow = AppPreferences.createDefault(this).getBoolean("IS_NOT_SHOW_MASK");
      if (isNotShow) {
        fadeHint(0);
      }
    }
  }

  /**
   * Finishes this screen when a CameraActivityCloseEvent is delivered, such as the one
   * CardUploadVerifyActivity posts after a successful upload.
   */
  @Subscribe
  public void onEvent(CameraActivityCloseEvent event) {
    LogUtils.d("CameraActivityCloseEvent : try to finish CardScanActivity");
    finish();
  }

}
