/*
 * Base activity that connects a screen to the audio play service, a floating mini-player, loading
 * and retry pages, progress dialogs, RxJava subscriptions and analytics hooks. onCreate binds
 * PlayService. When the connection arrives, playListener is registered on the binder and the
 * binder's playback state is replayed; after that, binder callbacks go to the protected onAudio*
 * hooks, which show, update or remove the floating player and post each state except 4 on the
 * EventBus. Vertical scrolls seen by the GestureDetector hide or restore the player, and onDestroy
 * removes it, unbinds and disposes pending requests, in that order.
 */
package la.xinghui.hailuo.ui.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.loadandretry.LoadingAndRetryLayout;
import com.avoscloud.leanchatlib.loadandretry.LoadingAndRetryManager;
import com.avoscloud.leanchatlib.loadandretry.OnLoadingAndRetryListener;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.ImageUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.flyco.dialog.widget.NormalDialog;
import com.umeng.analytics.MobclickAgent;
import com.obleto.imageselector.utils.StatusBarUtils;
import com.obleto.imageselector.view.LoadingDialog2;
import com.obleto.permission.PermissionHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.entity.event.AudioStateUpdateEvent;
import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.media.AudioViewCallback;
import la.xinghui.hailuo.media.PlayService;
import la.xinghui.hailuo.stats.StatsManager;
import la.xinghui.hailuo.ui.view.CustomShareBoard;
import la.xinghui.hailuo.ui.view.OnDoneCallback;
import la.xinghui.hailuo.ui.view.audioview.FloatPlayerView;
import la.xinghui.hailuo.util.FileCacheHelper;
import la.xinghui.hailuo.util.UiUtils;

public class BaseActivity extends AppCompatActivity implements GestureDetector.OnGestureListener {
	/**
	 * Filled by parseIntentData from the launching URI's query string. Each key appears once,
	 * holding the value that getQueryParameter returns for it.
	 */
	protected Map<String, String> queryParams = new HashMap<>();

	protected Uri intentData;
	public Context context;
	GestureDetector gestureDetector;
	public CompositeDisposable disposables;
	/**
	 * Read in onCreate to decide whether to bind, and again in unbindPlayService, so a subclass
	 * must set it before BaseActivity.onCreate runs.
	 */
	protected boolean autoBindService = true;
	/**
	 * Gates every float player operation except restoreFloatPlayer, which only needs an existing
	 * view.
	 */
	protected boolean floatPlayerEnabled = true;

	protected FloatPlayerView floatPlayerView;
	protected LoadingDialog2 loadingDialog;
	private boolean serviceConnected = false;
	/**
	 * Holds bindService's return value, so unbindPlayService never unbinds a connection that
	 * failed to bind.
	 */
	private boolean serviceBound = false;
	/**
	 * The float player's bottom margin is this base plus floatBottomOffset. For example, at 3x
	 * density 12dp is 36px, so an offset of 100px gives a margin of 136px.
	 */
	private int floatBaseMargin = PixelUtils.dp2px(12.0F);
	private int floatBottomOffset = 0;
	private Animation showAnimation;
	private Animation hideAnimation;
	private PlayService.PlayBinder playBinder = null;
	/**
	 * Maps binder callbacks onto the protected hooks, and the mapping does not follow the names:
	 * buffering calls onAudioPlayed, a click calls onAudioPaused and a speed index change calls
	 * onPlayStateChanged(int).
	 */
	private AudioViewCallback playListener = new AudioViewCallback() {
		@Override
		public void onPlayStateChanged(final AudioView item, final boolean attach) {
			onAudioAttached(item, attach);
		}

		@Override
		public void onProgressChanged(final AudioView item, int progress, int state) {
			// State 4 is dropped here, so onAudioStateChanged never receives it from the service.
			if (state != 4) {
				onAudioStateChanged(item, state, progress);
			}
		}

		@Override
		public void onPositionChanged(final AudioView item, int position) {
			onPlayProgressChanged(item, position);
		}

		@Override
		public void onBufferingChanged(final AudioView item, int vBuffered) {
			onAudioPlayed(item);
		}

		@Override
		public void onSpeedIndexChanged(int index) {
			BaseActivity.this.onPlayStateChanged(index);
		}

		@Override
		public void onAudioClicked(AudioView audioView) {
			onAudioPaused(audioView);
		}

		@Override
		public void onControlsChanged(boolean hasPrevious, boolean hasNext) {
		}
	};

	/**
	 * If the config has no image URL, the given view is captured, saved to a screenshot file at
	 * quality 70, and its local path is put into the config before the share board opens. A
	 * progress dialog covers this and is hidden on success or error.
	 */
	public void openShareBoard(ShareConfigView shareConfigView, View view) {
		if (TextUtils.isEmpty(shareConfigView.common.imageDataUrl)) {
			showProgressDialog();
			// captureScreenByDraw runs immediately as the argument to just, on the calling thread.
			// The file write runs later, inside flatMap, once the chain is subscribed.
			RxUtils.just(ImageUtils.captureScreenByDraw(view))
							.flatMap(bitmap -> {
								String fileName = FileCacheHelper.createScreenshotFile().getPath();
								ImageUtils.saveBitmapFile(bitmap, fileName, 70);
								return RxUtils.just(fileName);
							})
							.compose(RxUtils.<String>io_main())
							.subscribe(new Observer<String>() {
								@Override
								public void onSubscribe(Disposable disposable) {
									// Tracking the subscription lets disposeRequests (on the back
									// key or onDestroy) cancel it, so onNext does not open a board
									// after the screen has gone.
									addDisposable(disposable);
								}

								@Override
								public void onNext(String imageDataUrl) {
									BaseActivity.this.hideProgress();
									shareConfigView.common.imageDataUrl = imageDataUrl;
									shareConfigView.common.isLocal = true;
									CustomShareBoard customShareBoard = new CustomShareBoard(BaseActivity.this, shareConfigView);
									customShareBoard.show();
								}

								@Override
								public void onError(Throwable e) {
									BaseActivity.this.hideProgress();
								}

								@Override
								public void onComplete() {

								}
							});
			ImageUtils.captureScreenByDraw(view);
		} else {
			CustomShareBoard customShareBoard = new CustomShareBoard(BaseActivity.this, shareConfigView);
			customShareBoard.show();
		}
	}

	protected void hideSoftInput() {
		// This is an equality test on the whole mode value, so a mode that combines the hidden
		// state with adjust flags does not match and still reaches the hide call.
		if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		View v = getCurrentFocus();
		if (v != null)
			imm.hideSoftInputFromWindow(
							v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Retry-view clicks flow setRetryEvent → onRetryClicked → onRetry, and empty-view clicks also
	 * reach onRetry. The header's back button finishes this activity.
	 */
	public void initLoadingManager(Object mView) {
		loadingManager = LoadingAndRetryManager.generate(mView, new OnLoadingAndRetryListener() {
			@Override
			public void setRetryEvent(View retryView) {
				BaseActivity.this.setRetryEvent(retryView);
			}

			/**
			 * 设置空布局异常重试事件
			 * @param emptyView
			 */
			@Override
			public void setEmptyEvent(View emptyView) {
				emptyView.setOnClickListener(view -> {
					retry(view);
				});
			}

			@Override
			public void showHeader(LoadingAndRetryLayout result) {
				super.showHeader(result);
				//设置头部的返回按钮事件
				result.setOnBackBtnClickListener(view -> {
					onBackClick(view);
				});
				// The back listener is wired first, then the header is hidden.
				result.setShowHeader(false);
			}

			private void onBackClick(View view) {
				finish();
			}

			/**
			 * 重试事件
			 * @param view
			 */
			private void retry(View view) {
				//重新请求接口等操作。
				onRetry();
			}

		});
	}

	protected void lockPortrait() {
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	protected void onRetry() {

	}

	/**
	 * Only unbinds after bindService succeeded. The flag is cleared first so a second call
	 * does nothing, because unbinding an unbound connection throws.
	 */
	protected void unbindPlayService() {
		if (autoBindService && serviceBound) {
			serviceBound = false;
			serviceConnected = false;
			unbindService(serviceConnection);
			if (playBinder != null) {
				playBinder.removeListener(playListener);
			}
			if (floatPlayerEnabled && floatPlayerView != null) {
				floatPlayerView.setStopped();
			}
		}
	}

	private void removeFloatPlayer() {
		if (floatPlayerEnabled && floatPlayerView != null) {
			ViewGroup vp = (ViewGroup) floatPlayerView.getParent();
			if (vp != null) {
				vp.removeView(floatPlayerView);
				// Nulling the field makes showFloatPlayer build and add a fresh view the next time
				// it is called.
				floatPlayerView = null;
				onFloatPlayerVisibilityChanged(false);
			}
		}
	}

	private void disableAutofill() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// On API 26 and later this excludes the whole window view tree from autofill.
			getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
		}
	}

	private void onRetryClicked(View v) {
		onRetry();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Drops any earlier composite before a new one is created for this instance.
		disposeRequests();
		disposables = new CompositeDisposable();
		disableAutofill();
		lockPortrait();
		initStatusBar();
		if (autoBindService && !serviceConnected) {
			Intent intent = new Intent(this, PlayService.class);
			serviceBound = bindService(intent, serviceConnection, BIND_AUTO_CREATE);
		}
		// Connection callbacks are delivered later on the main thread, so context is already set
		// when restorePlayState loads animations with it.
		context = this;
		//初始化intent参数
		parseIntentData(this.getIntent());
		// Fed from dispatchTouchEvent, with this activity as the listener for scroll handling.
		gestureDetector = new GestureDetector(this, this);
	}

	/**
	 * Only a URI launch fills intentData and queryParams. Otherwise intentData stays null and the
	 * map stays empty. This runs inside BaseActivity.onCreate, before a subclass's own onCreate
	 * body.
	 */
	protected void parseIntentData(Intent intent) {
		if(getIntent() != null){
			Uri data = intent.getData();
			if (data != null) {                //如果是从url启动
				intentData = data;
				Set<String> keys = data.getQueryParameterNames();
				for (String key : keys) {
					String value = data.getQueryParameter(key);
					queryParams.put(key, value);
				}
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		// Every touch passes through the detector first. Its result is ignored, so normal dispatch
		// is unchanged.
		gestureDetector.onTouchEvent(e);
		return super.dispatchTouchEvent(e);
	}

	protected void initStatusBar() {
		setStatusBarLightMode(true);
	}

	protected void setBottomOffset(int offset) {
		// Only stores the offset for the next float player that gets created. setFloatBottomMargin
		// also applies it to an existing view.
		floatBottomOffset = offset;
	}

	public void setFloatBottomMargin(int floatBottomPadding) {
		this.floatBottomOffset = floatBottomPadding;
		if (floatPlayerEnabled && floatPlayerView != null) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) floatPlayerView.getLayoutParams();
			lp.bottomMargin = floatBaseMargin + floatBottomPadding;
			floatPlayerView.setLayoutParams(lp);
		}
	}

	protected void setStatusBarLightMode(boolean lightMode) {
		StatusBarUtils.setLightMode(this, lightMode);
	}

	protected void setupToolbar(Toolbar toolbar, boolean lightStyle) {
		toolbar.setTitle("");
		// The light style uses color Y1 and the dark back icon. Otherwise the title is white and
		// the icon is the white variant.
		toolbar.setTitleTextColor(getResources().getColor(lightStyle ? R.color.Y1 : R.color.white));
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setHomeAsUpIndicator(lightStyle ? R.drawable.btn_nav_back : R.drawable.btn_nav_back_white);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	/**
	 * loading相关的方法
	 */
	public LoadingAndRetryManager loadingManager;

	@Override
	protected void onDestroy() {
		// removeFloatPlayer nulls the view first, so the setStopped call inside unbindPlayService
		// is skipped on this path.
		super.onDestroy();
		removeFloatPlayer();
		unbindPlayService();
		disposeRequests();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key disposes pending requests and finishes directly. Returning true consumes
		// the event, so onBackPressed is not reached from here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			disposeRequests();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Fresco.getImagePipeline().clearMemoryCaches();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The toolbar's up arrow behaves like back.
				super.onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		StatsManager.getInstance().onPause(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
																				 @NonNull int[] grantResults) {
		PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		StatsManager.getInstance().onResume(this);
		// A stats event begins here and ends in onStop, only when getStatsEventName is not null.
		// Both calls use the same page id and name.
		if (getStatsEventName() != null) {
			StatsManager.getInstance().onBeginEvent(context, getStatsPageId(), getStatsEventName());
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		if (getStatsEventName() != null) {
			StatsManager.getInstance().onEndEvent(context, getStatsPageId(), getStatsEventName());
		}
		super.onStop();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Only the UI-hidden level triggers the subclass hook and clears Fresco's memory caches.
		if (level == TRIM_MEMORY_UI_HIDDEN) {
			onMemoryTrimmed();
			Fresco.getImagePipeline().clearMemoryCaches();
		}
	}

	public void setRetryEvent(View retryView) {
		// Nothing is wired if the retry layout has no ll_retry_view.
		View tv = retryView.findViewById(R.id.ll_retry_view);
		if (tv != null) {
			tv.setOnClickListener(v -> {
				onRetryClicked(v);
			});
		}
	}

	public void showLoadingPage() {
		if (loadingManager != null) loadingManager.showLoading();
	}

	public void showRetry() {
		if (loadingManager != null) {
			loadingManager.showRetry();
		}
	}

	public void onLeaveRoom() {
		// Switches the loading manager to its content view, if one was set up.
		if (loadingManager != null) loadingManager.showContent();
	}

	/**
	 * On the first call the view is created as GONE, so the visibility check below runs the enter
	 * animation on first display. It is a full-width, 48dp-high strip pinned to the bottom. Later
	 * calls only refresh the title, play state and progress, and animate only when the view is not
	 * already visible.
	 */
	private void showFloatPlayer(AudioView mediaItem, boolean playing, int progress) {
		if (floatPlayerEnabled && mediaItem != null) {
			if (floatPlayerView == null) {
				floatPlayerView = new FloatPlayerView(this);
				floatPlayerView.setVisibility(View.GONE);
				floatPlayerView.setExitFloatListener(new OnDoneCallback() {
					@Override
					public void onDone() {
						// The view is removed only if it is still attached. Then the STOP action
						// is sent to this app's package through startService.
						if (floatPlayerView.getParent() != null) {
							((ViewGroup) floatPlayerView.getParent()).removeView(floatPlayerView);
							floatPlayerView = null;
							onFloatPlayerVisibilityChanged(false);
						}
						//停掉播放服务
						Intent intent = new Intent();
						intent.setPackage(context.getPackageName());
						intent.setAction("la.xinghui.hailuo.action.STOP");
						context.startService(intent);
					}
				});
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, PixelUtils.dp2px(48.0F));
				lp.gravity = Gravity.BOTTOM;
				lp.bottomMargin = floatBaseMargin + floatBottomOffset;
				this.addContentView(floatPlayerView, lp);
			}

			floatPlayerView.setTitle(mediaItem.title);
			floatPlayerView.updatePlayState(playing);
			floatPlayerView.setPlayProgress(progress);
			if (floatPlayerView.getVisibility() != View.VISIBLE) {
				if (showAnimation == null) {
					showAnimation = AnimationUtils.loadAnimation(context, R.anim.float_play_in);
				}
				floatPlayerView.startAnimation(showAnimation);
			}
			floatPlayerView.setVisibility(View.VISIBLE);
			onFloatPlayerVisibilityChanged(true);
		}
	}

	protected void onFloatPlayerVisibilityChanged(boolean isShowing) {
	}

	private void restoreFloatPlayer() {
		if (floatPlayerView != null && floatPlayerView.getVisibility() != View.VISIBLE) {
			if (showAnimation == null) {
				showAnimation = AnimationUtils.loadAnimation(context, R.anim.float_play_in);
			}
			floatPlayerView.startAnimation(showAnimation);
			floatPlayerView.setVisibility(View.VISIBLE);
			onFloatPlayerVisibilityChanged(true);
		}
	}

	protected void hideFloatPlayer() {
		// Animates out only a view that is currently visible, so repeated calls do not replay the
		// animation.
		if (floatPlayerEnabled && floatPlayerView != null && floatPlayerView.getVisibility() == View.VISIBLE) {
			if (hideAnimation == null) {
				hideAnimation = AnimationUtils.loadAnimation(context, R.anim.float_play_out);
			}
			floatPlayerView.startAnimation(hideAnimation);
			floatPlayerView.setVisibility(View.GONE);
			onFloatPlayerVisibilityChanged(false);
		}
	}

	protected void stopFloatPlayer() {
		if (floatPlayerEnabled && floatPlayerView != null) {
			floatPlayerView.setPaused();
		}
	}

	protected void showOneBtnDialog(String content) {
		NormalDialog oneBtnDialog = DialogUtils.getOneBtnDialog(this, content,
						getString(2131821032));
		// The dialog's single button dismisses it.
		oneBtnDialog.setOnBtnClickL(oneBtnDialog::dismiss);
	}

	protected void disposeRequests() {
		if (disposables != null && !disposables.isDisposed()) {
			disposables.dispose();
			// Nulling matters because a disposed CompositeDisposable disposes anything added to it
			// later. addDisposable creates a fresh composite instead.
			disposables = null;
		}
	}

	/**
	 * Posts the restored state first; postAudioStateEvent drops state 4. Then states 1 and 2 show
	 * the player as playing, state 3 shows it paused, and any other state hides it. Progress is
	 * UiUtils.audioProgressPercent of the saved position.
	 */
	protected void restorePlayState(Bundle state) {
		AudioView playItem = (AudioView) state.getParcelable("PLAYING_ITEM");
		int playState = state.getInt("PLAYING_STATE");
		postAudioStateEvent(playItem, playState, false);
		int position = state.getInt("CURRENT_PLAY_POSITION");
		if (playState == 1 || playState == 2 || playState == 3) {
			if (playState == 3) {
				showFloatPlayer(playItem, false, UiUtils.audioProgressPercent(playItem, position));
			} else {
				showFloatPlayer(playItem, true, UiUtils.audioProgressPercent(playItem, position));
			}
		} else {
			hideFloatPlayer();
		}
	}

	protected void updateFloatProgress(int progress) {
		if (floatPlayerEnabled && floatPlayerView != null) {
			floatPlayerView.setPlayProgress(progress);
		}
	}

	protected void onPlayStateChanged(int index) {

	}

	protected void onPlayProgressChanged(AudioView item, int position) {
		if (item != null) {
			updateFloatProgress(UiUtils.audioProgressPercent(item, position));
		}
	}

	protected void onAudioPlayed(AudioView item) {
		// Reached from the buffering callback. It shows the player as playing at progress 0 and
		// posts state 1.
		showFloatPlayer(item, true, 0);
		postAudioStateEvent(item, 1, false);
	}

	protected void onAudioPaused(AudioView item) {
		// Reached from the click callback. It marks the view paused and posts state 3.
		stopFloatPlayer();
		postAudioStateEvent(item, 3, false);
	}

	protected void onAudioStateChanged(AudioView item, int state, int progress) {
		// The progress argument is passed to audioProgressPercent as a position.
		showFloatPlayer(item, state != 4, UiUtils.audioProgressPercent(item, progress));
		postAudioStateEvent(item, state, false);
	}

	protected void onAudioAttached(AudioView item, boolean attach) {
		// Posts state 0. If attach is true the float player is removed entirely; otherwise it is
		// only marked paused.
		postAudioStateEvent(item, 0, attach);
		if (attach) {
			removeFloatPlayer();
		} else {
			stopFloatPlayer();
		}
	}

	protected void postAudioStateEvent(AudioView item, final int state, boolean attach) {
		// State 4 is never posted, whether it comes from a caller or from restorePlayState.
		if (state != 4) {
			org.greenrobot.eventbus.EventBus.getDefault().post(
							new AudioStateUpdateEvent(item, state, attach)
			);
		}
	}

	public void updateState(String state, boolean cancelable) {
		// cancelable is applied only when the dialog is first created. Later calls change only the
		// message and show it again.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog2(this, state);
			loadingDialog.setCancelable(cancelable);
		} else {
			loadingDialog.setMessage(state);
		}
		loadingDialog.show();
	}

	public void showLoadingDialog() {
		// If updateState already created the dialog, it is reused with its existing message and
		// cancelable setting.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog2(this, true);
		}
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	public void showProgressDialog() {
		// On first creation this gives a non-cancelable dialog with empty text.
		showProgressDialogWithText("");
	}

	public void hideProgress() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	public void showProgressDialogWithText(String state) {
		updateState(state, false);
	}

	protected void onMemoryTrimmed() {
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// distanceY is the previous minus the current position, so a positive value means the
		// finger moved up. The threshold applies to each scroll step: at 3x density 10dp is 30px,
		// so an upward step of 31px hides the player.
		if (distanceY > PixelUtils.dp2px(10.0F)) {
			hideFloatPlayer();
		} else if (distanceY < -PixelUtils.dp2px(10.0F)) {
			restoreFloatPlayer();
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	public void addDisposable(Disposable disposable) {
		// Recreated lazily after disposeRequests has nulled the field, so later subscriptions are
		// still tracked.
		if (disposables == null) {
			disposables = new CompositeDisposable();
		}
		disposables.add(disposable);
	}

	protected String getStatsEventName() {
		//如果并没有自定义页面事件就返回null
		return null;
	}

	protected String getStatsPageId() {
		return "page";
	}

	/** Defines callbacks for service binding, passed to bindService() */
	protected ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className,
																		IBinder service) {
			serviceConnected = true;
			// The listener is registered before the state is replayed, so the float player
			// reflects current playback and then follows live updates.
			playBinder = (PlayService.PlayBinder) service;
			playBinder.addListener(playListener);
			restorePlayState(playBinder.getPlaybackState());
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			// serviceBound is left unchanged, so onDestroy still calls unbindService after a
			// disconnect.
			serviceConnected = false;
			if (playBinder != null && playListener != null) {
				playBinder.removeListener(playListener);
			}
			if (floatPlayerEnabled && floatPlayerView != null) {
				floatPlayerView.updatePlayState(false);
			}
		}
	};


	/**
	 * 网络请求的回调，统一处理
	 * @param <T>
	 */
	public class LoadingRequestCallback<T> implements RequestInf<T> {
		private boolean showLoading;

		/**
		 * With true, the loading dialog is shown as soon as the callback is constructed, and
		 * loadSuccess or loadFailed hides it. Construct it when the request starts.
		 */
		public LoadingRequestCallback(boolean show) {
			showLoading = show;
			if (show) {
				showLoadingDialog();
			}
		}

		public LoadingRequestCallback() {
			this(true);
		}

		@Override
		public void loadFailed(Throwable throwable) {
			if (showLoading) {
				hideProgress();
			}
		}

		@Override
		public void loadSuccess(T result) {
			if (showLoading) {
				hideProgress();
			}
		}

		@Override
		public void addDispose(Disposable disposable) {
			// Puts request subscriptions into the activity's composite, so disposeRequests cancels
			// them.
			addDisposable(disposable);
		}
	}

}
