/*
 * Activity base that hosts a CommonWebView under a header bar, exposes native JavaScript handlers
 * to pages, and lets pages pick files from the camera or from storage. initWebView has to run
 * before pause, resume or back handling, because those use webView directly. The WebViewClient
 * drives the loading layout: an error sets hasError and shows the error state, and a finished page
 * shows success and runs the extraUrl scripts. A file-chooser request opens an action sheet chosen
 * by the accepted types. The chosen path asks for a permission, launches capture or a picker, and
 * parks the WebView callback in filePathCallback until onActivityResult answers it. Navigations
 * pass through openExternalUrl, which turns native and system schemes into intents and loads
 * network URLs with request headers.
 */
package la.xinghui.hailuo.ui.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.Validator;
import com.avoscloud.leanchatlib.utils.WebViewUtils;
import com.facebook.common.util.UriUtil;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.umeng.socialize.UMShareAPI;
import com.obleto.imageselector.utils.PathUtils;
import com.obleto.permission.PermissionHelper;

import java.io.File;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.js.JsHandler;
import la.xinghui.hailuo.service.handler.BaseJsHandler;
import la.xinghui.hailuo.service.handler.JsHandlerManager;
import la.xinghui.hailuo.ui.view.CommonWebView;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.util.ApiUrls;
import la.xinghui.hailuo.util.DrawableUtils;

public class BaseWebViewActivity extends BaseActivity {
  /**
   * Set by onReceivedError and cleared by onRetry. While it is true, onPageFinished neither shows
   * success nor runs the dynamic_head script.
   */
  public boolean hasError = false;
  /**
   * initWebView registers this manager's handlers and exposes it to page script as "control"
   * through JsHandler. It also receives every activity result and is destroyed in onDestroy.
   */
  protected JsHandlerManager delegate = new JsHandlerManager();
  /**
   * When non-null, onPageFinished passes this text to BaseJsHandler.evaluateScript after each page
   * load, and it also enables the dynamic_head script.
   */
  protected String extraUrl;
  protected HeaderLayout headerLayout;
  /**
   * While false, onPageStarted blocks network images. initWebView sets it to true, and
   * onPageFinished then unblocks images.
   */
  protected boolean imagesAllowed = false;
  protected LoadingLayout loadingLayout;
  protected ProgressBar progressBar;
  protected String url;
  protected CommonWebView webView;
  /**
   * Holds the WebView's chooser callback only between launching a capture or picker and
   * onActivityResult, which answers it once and clears it.
   */
  ValueCallback<Uri[]> filePathCallback = null;

  /**
   * Position 0 of the sheet takes a photo and position 1 opens a general file picker. Cancelling
   * the sheet answers the callback with null, which ends that chooser request.
   */
  private void showCameraOrFileDialog(final ValueCallback<Uri[]> callback) {

    String[] items = {"拍照", "文件"};
    ActionSheetDialog dialog = new ActionSheetDialog(context, items, null);
    dialog.isTitleShow(false);
    dialog.itemTextColor(getResources().getColor(R.color.Y3));
    dialog.itemTextSize(16.0F);
    dialog.cancelTextSize(16.0F);

    dialog.show();
    dialog.setOnOperItemClickL(
        (parent, view, position, id) -> handleCameraOrFileChoice(callback, dialog, parent, view, position, id));
    dialog.setOnCancelListener(d -> callback.onReceiveValue(null));
  }

  /**
   * Same sheet and flow as the file variant, except that position 1 opens the photo album.
   */
  private void showCameraOrImageDialog(final ValueCallback<Uri[]> callback) {
    String[] items = {"拍照", "照片"};
    ActionSheetDialog dialog = new ActionSheetDialog(context, items, null);
    dialog.isTitleShow(false);
    dialog.itemTextColor(getResources().getColor(R.color.Y3));
    dialog.itemTextSize(16.0F);
    dialog.cancelTextSize(16.0F);

    dialog.show();
    dialog.setOnOperItemClickL(
        (parent, view, position, id) -> handleCameraOrImageChoice(callback, dialog, parent, view, position, id));
    dialog.setOnCancelListener(d -> callback.onReceiveValue(null));
  }

  /**
   * Position 0 records video with the camera and position 1 opens the video picker; cancelling
   * answers null.
   */
  private void showCameraOrVideoDialog(final ValueCallback<Uri[]> callback) {
    String[] items = {"拍摄", "视频"};
    ActionSheetDialog dialog = new ActionSheetDialog(context, items, null);
    dialog.isTitleShow(false);
    dialog.itemTextColor(getResources().getColor(R.color.Y3));
    dialog.itemTextSize(16.0F);
    dialog.cancelTextSize(16.0F);

    dialog.show();
    dialog.setOnOperItemClickL(
        (parent, view, position, id) -> handleCameraOrVideoChoice(callback, dialog, parent, view, position, id));
    dialog.setOnCancelListener(d -> callback.onReceiveValue(null));
  }

  /**
   * Position 0 requests CAMERA and starts image capture; position 1 requests READ_EXTERNAL_STORAGE
   * and opens a file picker. A denial answers the callback with null and shows a permission tip.
   * The callback is kept in filePathCallback only after a launch, so that onActivityResult can
   * complete it. The dialog is dismissed as soon as the request is made, before the permission
   * answer arrives.
   */
  private void handleCameraOrFileChoice(final ValueCallback callback, ActionSheetDialog dialog, AdapterView parent,
      View view, int position, long id) {
    if (position == 0) {

      PermissionHelper.requestPermissions(this, 101, new String[]{Manifest.permission.CAMERA},
          new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionDenied(String[] permissionsDenied) {
              callback.onReceiveValue(null);
              PermissionHelper.showPermissionTip(BaseWebViewActivity.this,
                  getResources().getString(R.string.permission_camera_tip));
            }

            @Override
            public void onPermissionGranted() {

              // A false return means no capture activity was started, so the callback is answered
              // with null right away instead of waiting for a result.
              if (WebViewUtils.captureImageFromCamera(BaseWebViewActivity.this, "la.xinghui.hailuo.fileProvider")) {
                filePathCallback = callback;
              } else {
                callback.onReceiveValue(null);
              }
            }
          });
    } else if (position == 1) {

      PermissionHelper.requestPermissions(this, 100, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
          new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionDenied(String[] permissionsDenied) {
              callback.onReceiveValue(null);
              PermissionHelper.showPermissionTip(BaseWebViewActivity.this,
                  getResources().getString(R.string.permission_external_storage_tip));
            }

            @Override
            public void onPermissionGranted() {

              WebViewUtils.selectFile(BaseWebViewActivity.this);
              filePathCallback = callback;
            }
          });
    }
    dialog.dismiss();
  }

  /**
   * Same permission and callback flow as handleCameraOrFileChoice, but position 1 opens the image
   * album instead of a file picker.
   */
  private void handleCameraOrImageChoice(final ValueCallback callback, ActionSheetDialog dialog, AdapterView parent,
      View view, int position, long id) {
    if (position == 0) {

      PermissionHelper.requestPermissions(this, 101, new String[]{Manifest.permission.CAMERA},
          new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionDenied(String[] permissionsDenied) {
              callback.onReceiveValue(null);
              PermissionHelper.showPermissionTip(BaseWebViewActivity.this,
                  getResources().getString(R.string.permission_camera_tip));
            }

            @Override
            public void onPermissionGranted() {

              if (WebViewUtils.captureImageFromCamera(BaseWebViewActivity.this, "la.xinghui.hailuo.fileProvider")) {
                filePathCallback = callback;
              } else {
                callback.onReceiveValue(null);
              }
            }
          });
    } else if (position == 1) {

      PermissionHelper.requestPermissions(this, 100, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
          new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionDenied(String[] permissionsDenied) {
              callback.onReceiveValue(null);
              PermissionHelper.showPermissionTip(BaseWebViewActivity.this,
                  getResources().getString(R.string.permission_external_storage_tip));
            }

            @Override
            public void onPermissionGranted() {

              WebViewUtils.selectImageFromAlbum(BaseWebViewActivity.this);
              filePathCallback = callback;
            }
          });
    }
    dialog.dismiss();
  }

  /**
   * Same permission and callback flow, recording video at position 0 and picking a video at
   * position 1.
   */
  private void handleCameraOrVideoChoice(final ValueCallback callback, ActionSheetDialog dialog, AdapterView parent,
      View view, int position, long id) {
    if (position == 0) {

      PermissionHelper.requestPermissions(this, 101, new String[]{Manifest.permission.CAMERA},
          new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionDenied(String[] permissionsDenied) {
              callback.onReceiveValue(null);
              PermissionHelper.showPermissionTip(BaseWebViewActivity.this,
                  getResources().getString(R.string.permission_camera_tip));
            }

            @Override
            public void onPermissionGranted() {

              if (WebViewUtils.captureVideoFromCamera(BaseWebViewActivity.this, "la.xinghui.hailuo.fileProvider")) {
                filePathCallback = callback;
              } else {
                callback.onReceiveValue(null);
              }
            }
          });
    } else if (position == 1) {

      PermissionHelper.requestPermissions(this, 100, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
          new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionDenied(String[] permissionsDenied) {
              callback.onReceiveValue(null);
              PermissionHelper.showPermissionTip(BaseWebViewActivity.this,
                  getResources().getString(R.string.permission_external_storage_tip));
            }

            @Override
            public void onPermissionGranted() {

              WebViewUtils.selectVideoFromAlbum(BaseWebViewActivity.this);
              filePathCallback = callback;
            }
          });
    }
    dialog.dismiss();
  }

  /**
   * 点击重试
   */
  private void onReloadClicked(View view) {
    onRetry();
  }

  private void onBackClicked(View view) {
    finish();
  }

  /**
   * URLs that ApiUrls treats as internal are loaded with the REST client's headers minus the
   * device id; external URLs get no extra headers.
   */
  public static void loadUrlWithHeaders(Context context, WebView webView, String url) {
    if (ApiUrls.isExternalUrl(url)) {
      webView.loadUrl(url);
    } else {
      webView.loadUrl(url, RestClient.buildRequestHeadersWithNoDeviceId());
    }
  }

  /**
   * Returns true when this method handled the URL, and false to let the WebView load it itself.
   * Native- and system-scheme URLs become ACTION_VIEW intents, and native ones are pinned to this
   * app's package. If nothing resolves a native URL, the user is prompted to upgrade and false is
   * returned. Network URLs are loaded here with headers. With finishSelf, the activity closes
   * after a successful intent launch, using the pop-out animation.
   */
  private boolean openExternalUrl(WebView view, String url, boolean finishSelf) {
    if (Validator.isNativeSchema(url) || Validator.isSystemSchema(url)) {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      if (Validator.isNativeSchema(url)) {
        intent.setPackage(getPackageName());
      }
      if (intent.resolveActivity(context.getPackageManager()) != null) {
        context.startActivity(intent);
        if (finishSelf) {
          overridePendingTransition(R.anim.translate_pop_out, R.anim.translate_pop_out);
          finish();
        }
        return true;
      } else if (Validator.isNativeSchema(url)) {
        SysUtils.promptUpgradeApp(context);
      }
    } else if (UriUtil.isNetworkUri(Uri.parse(url))) {
      loadUrlWithHeaders(context, view, url);
      return true;
    }
    return false;
  }

  /**
   * Steps back from -1 and moves to the first history entry that is not about:blank. For example,
   * with history [A, about:blank, current], step -1 is skipped and step -2 goes to A. A non-null
   * lastPageUrl only marks that a step was taken; if no step is possible, the activity finishes.
   */
  public void goBackOrFinish() {
    WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
    String lastPageUrl = null;
    for (int step = -1; webView.canGoBackOrForward(step); --step) {
      if (!mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() + step)
          .getUrl()
          .equals("about:blank")) {
        webView.goBackOrForward(step);
        lastPageUrl = mWebBackForwardList.getItemAtIndex(-step).getUrl();
        break;
      }
    }
    if (lastPageUrl == null) {
      finish();
    }
  }

  /**
   * 初始化WebView
   */
  @SuppressLint("AddJavascriptInterface")
  protected void initWebView() {
    // These three views must exist in the subclass layout. The WebView is created in code and laid
    // out full-size below the header.
    headerLayout = findViewById(R.id.header_layout);
    loadingLayout = findViewById(R.id.loading_layout);
    progressBar = findViewById(R.id.progressBar);
    webView = new CommonWebView(this);
    RelativeLayout.LayoutParams layoutParams =
        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    layoutParams.addRule(RelativeLayout.BELOW, R.id.header_layout);
    webView.setLayoutParams(layoutParams);

    // Subclass hook that runs after the WebView exists but before the loading layout, header,
    // settings and clients are configured.
    initCustomViews();

    // 初始化ErrorLayout控件
    loadingLayout.setErrorText(getResources().getString(R.string.loading_data_error))
        .setErrorTextSize(16)
        .setOnReloadListener(v -> onReloadClicked(v));

    headerLayout.setTitle("");
    headerLayout.setBackButtonListener(v -> onBackClicked(v));

    // Remote debugging of page content is turned on only for debuggable builds on KitKat and
    // above.
    if (App.debuggable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      WebView.setWebContentsDebuggingEnabled(true);
    }
    // Handlers are registered before the "control" interface is added, so page script reaches them
    // through JsHandler.
    delegate.registerHandlers(this, webView);
    webView.addJavascriptInterface(new JsHandler(delegate), "control");
    webView.getSettings().setLoadsImagesAutomatically(true);

    // 使页面自适应scrollview窗口大小
    webView.getSettings().setUseWideViewPort(true);
    webView.getSettings().setBuiltInZoomControls(true);
    webView.getSettings().setLoadWithOverviewMode(true);

    webView.getSettings().setDisplayZoomControls(false);
    webView.getSettings().setSupportZoom(true);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Compatibility mode lets an HTTPS page load some HTTP content; the setting exists only from
      // Lollipop on.
      webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    // Because this is now true, onPageStarted does not block images for later loads unless a
    // subclass resets it.
    imagesAllowed = true;

    // webview 事件监听
    webView.setWebViewClient(new CustomWebViewClient());
    webView.setWebviewInfListener(new CommonWebView.WebViewListener() {
      @Override
      public void updateProgress(int newProgress) {
        // At 100 the bar is hidden; any lower value shows it again if it was hidden and sets the
        // progress.
        if (newProgress == 100) {
          progressBar.setVisibility(View.GONE);
        } else {
          if (progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
          }
          progressBar.setProgress(newProgress);
        }
      }

      @Override
      public void updateTitle(String title) {
        // Titles of blank pages are ignored, so the header keeps its previous title.
        if (!"about:blank".equals(title))
          headerLayout.setTitle(title);
      }

      @Override
      public boolean onFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
          WebChromeClient.FileChooserParams fileChooserParams) {
        // The accepted MIME types pick the sheet: image types get camera or album, video types get
        // camera or video picker, and anything else gets camera or file. Returning true takes over
        // the request, so the callback must always be answered.
        String[] acceptedType = fileChooserParams.getAcceptTypes();
        if (WebViewUtils.isImageType(acceptedType)) {
          showCameraOrImageDialog(filePathCallback);
        } else if (WebViewUtils.isVideoType(acceptedType)) {
          showCameraOrVideoDialog(filePathCallback);
        } else {
          showCameraOrFileDialog(filePathCallback);
        }
        return true;
      }
    });
  }

  protected void initCustomViews() {
  }

  @Override
  protected void onRetry() {
    // Clears the error flag and switches the loading layout: success for URLs ApiUrls treats as
    // external, loading for the rest.
    hasError = false;
    if (ApiUrls.isExternalUrl(url)) {
      loadingLayout.setStatus(LoadingLayout.Success);
    } else {
      loadingLayout.setStatus(LoadingLayout.Loading);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every result goes to the share SDK first, then completes any pending chooser, then goes to
    // the JS handler manager.
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    Uri imgUri = null;
    switch (requestCode) {
      // The picked content Uri from the result Intent is resolved to a file path and wrapped as a
      // file Uri; a missing Intent, Uri or path leaves imgUri null.
      case 282:
      case 284:
        if (resultCode == RESULT_OK) {
          if (data == null) {
            break;
          }
          Uri uri = data.getData();
          if (uri != null) {
            String fileImgPath = PathUtils.getPath(context, uri);
            if (fileImgPath != null) {
              imgUri = Uri.fromFile(new File(fileImgPath));
            }
          }
        }
        break;
      // These codes read nothing from the Intent; on RESULT_OK they use the Uri stored earlier in
      // WebViewUtils.perImgUrl.
      case 286:
      case 288:
        if (resultCode == RESULT_OK) {
          imgUri = WebViewUtils.perImgUrl;
        }
        break;
      case 290:
        if (resultCode == RESULT_OK) {
          if (data == null) {
            break;
          }
          Uri uri = data.getData();
          if (uri != null) {
            String fileImgPath = PathUtils.getPath(context, uri);
            if (fileImgPath != null) {
              imgUri = Uri.fromFile(new File(fileImgPath));
            }
          }
        }
        break;
      default:
        break;
    }
    // Any result, including a cancel or an unrelated request code, completes a pending chooser,
    // with null when no Uri was found. The callback and perImgUrl are then cleared so the chooser
    // is answered only once.
    if (null != filePathCallback) {
      if (null != imgUri) {
        filePathCallback.onReceiveValue(new Uri[]{imgUri});
      } else {
        filePathCallback.onReceiveValue(null);
      }
      filePathCallback = null;
      WebViewUtils.perImgUrl = null;
    }
    if (delegate != null) {
      delegate.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  protected void onDestroy() {
    // The page is blanked and stopped, then subclasses release their resources, then the JS
    // interface, listeners and clients are detached before destroy is called.
    if (webView != null) {
      webView.clearHistory();
      webView.loadUrl("about:blank");
      webView.stopLoading();
      releaseCustomResources();
      webView.removeJavascriptInterface("control");
      webView.setWebviewInfListener(null);
      webView.setWebChromeClient(null);
      // 注意确保webViewClient对象先于WebView对象进行释放
      webView.setWebViewClient(null);
      webView.getSettings().setJavaScriptEnabled(false);
      webView.removeAllViews();
      webView.destroy();
      webView = null;
    }
    delegate.destroy();
    super.onDestroy();
  }

  protected void releaseCustomResources() {
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only a back key-down is consumed; it moves through web history and finishes the activity
    // only when no earlier page is left.
    if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
      switch (keyCode) {
        case KeyEvent.KEYCODE_BACK: {
          goBackOrFinish();
          return true;
        }
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Assumes initWebView has already set webView.
    webView.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    webView.onResume();
  }

  public class CustomWebViewClient extends WebViewClient {

    @Override
    public void onLoadResource(WebView view, String url) {
      super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      // The raw dynamic_head text is run as a javascript: URL only when extraUrl is set, the load
      // had no error and the page is not about:blank. extraUrl itself is evaluated after every
      // finished page, even one that failed.
      if (extraUrl != null && !hasError && !"about:blank".equals(url)) {
        String scriptString =
            "javascript:" + DrawableUtils.readRawResourceText(context, com.avoscloud.leanchatlib.R.raw.dynamic_head);
        BaseJsHandler.evaluateScript(webView, scriptString);
      }
      super.onPageFinished(view, url);
      if (imagesAllowed && null != webView) {
        // Lifts any image block that onPageStarted set for this load.
        webView.getSettings().setBlockNetworkImage(false);
      }
      if (!hasError) {
        loadingLayout.setStatus(LoadingLayout.Success);
      }
      if (extraUrl != null) {
        BaseJsHandler.evaluateScript(webView, extraUrl);
      }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      if (!imagesAllowed) {
        webView.getSettings().setBlockNetworkImage(true);
      }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      super.onReceivedError(view, errorCode, description, failingUrl);
      hasError = true;
      loadingLayout.setStatus(LoadingLayout.Error);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      // Any SSL error cancels the load, so such a page does not finish loading over that
      // connection.
      handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // When the hit test reports UNKNOWN_TYPE, a URL handed to an intent also finishes this
      // activity; for other hit types the activity stays open.
      WebView.HitTestResult hitTestResult = view.getHitTestResult();
      if (hitTestResult != null && hitTestResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
        return openExternalUrl(webView, url, true);
      }
      return openExternalUrl(webView, url, false);
    }
  }
}
