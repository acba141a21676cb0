/*
 * A chat screen that also binds to PlayService and shows a floating mini player bar at the bottom
 * while audio plays. Service callbacks in playListener create, update, pause or remove the bar.
 * Every touch is fed to a gesture detector whose scroll events slide the bar out or in, and
 * changeFloatPosition lifts it above other bottom content. onCreate binds the service and
 * onDestroy unbinds it and removes the bar. An intent whose data Uri carries a userId or
 * conversationId opens that chat instead of the parent's intent handling.
 */
package la.xinghui.hailuo.ui.chat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.avoscloud.leanchatlib.activity.AVChatActivity;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.utils.NotificationUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.media.AudioViewCallback;
import la.xinghui.hailuo.media.NoOpPlaybackListener;
import la.xinghui.hailuo.media.PlayService;
import la.xinghui.hailuo.stats.StatsManager;
import la.xinghui.hailuo.ui.view.audioview.FloatPlayerView;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.hailuo.util.UiUtils;

public class ChatRoomActivity extends AVChatActivity implements GestureDetector.OnGestureListener {

   /**
    * Most float player methods do nothing while this is false; slideInFloatPlayer and
    * stopPlayService do not check it.
    */
   protected boolean floatEnabled = true;
   protected FloatPlayerView floatPlayer;
   private boolean serviceBound = false;
   /**
    * The bar's bottom margin is this base plus floatOffset; for example, an offset of 60px gives
    * dp2px(12) + 60.
    */
   private int floatBaseMargin = PixelUtils.dp2px(12);
   /**
    * Last distance passed to changeFloatPosition, kept so a bar created later starts at the same
    * height.
    */
   private int floatOffset = 0;
   /**
    * Set when the service connects and used to detach playListener on disconnect or unbind.
    */
   private PlayService.PlayBinder playService = null;
   GestureDetector gestureDetector;
   private Animation showAnimation, hideAnimation;
   private AudioViewCallback playListener = new NoOpPlaybackListener() {
      @Override
      public void onAudioClicked(AudioView audio) {
         stopFloatPlayer();
      }

      @Override
      public void onProgressChanged(AudioView audio, int position, int state) {
         // state 4 never brings up the float player
         if (state != 4 && floatPlayer == null) {
            // Creates the bar only when none exists; an existing bar is updated through
            // onPositionChanged instead.
            showFloatPlayer(audio, true, UiUtils.audioProgressPercent(audio, position));
         }
      }

      @Override
      public void onPositionChanged(AudioView audio, int position) {
         if (audio != null) {
            updatePlayProgress(UiUtils.audioProgressPercent(audio, position));
         }
      }

      @Override
      public void onPlayStateChanged(AudioView audio, boolean playing) {
         if (playing) {
            // Playback starting removes the bar outright; floatPlayer becomes null again, so a
            // later progress event builds a new one.
            removeFloatPlayer();
         } else {
            stopFloatPlayer();
         }
      }

   };
   protected ServiceConnection serviceConnection = new ServiceConnection() {
      @Override
      public void onServiceConnected(ComponentName className, final IBinder service) {
         serviceBound = true;
         playService = (PlayService.PlayBinder) service;
         playService.addListener(playListener);
         // The service's bundle decides right after connecting whether the bar shows, so a screen
         // opened mid-playback shows it at once.
         restorePlaybackState(playService.getPlaybackState());
      }

      @Override
      public void onServiceDisconnected(ComponentName arg0) {
         // serviceBound is not reset here, so unbindPlayService still calls unbindService later.
         if (playService != null) {
            playService.removeListener(playListener);
         }
         removeFloatPlayer();
      }
   };

   private void removeFloatPlayer() {
      if (floatEnabled && floatPlayer != null) {
         // The bar is forgotten only when it has a parent; one with no parent stays in
         // floatPlayer.
         ViewGroup parent = (ViewGroup) floatPlayer.getParent();
         if (null != parent) {
            parent.removeView(floatPlayer);
            floatPlayer = null;
         }
      }
   }

   private boolean handleIntent(Intent intent) {
      if (intent != null) {
         Uri uri = intent.getData();
         if (uri != null) {
            String userId = uri.getQueryParameter("userId");
            String conversationId = uri.getQueryParameter("conversationId");
            // goodsId is read only when userId is "Secretary".
            if ("Secretary".equals(userId))
                goodsId = uri.getQueryParameter("goodsId");

            // userId wins over conversationId; returning true keeps initByIntent from running the
            // parent's handling.
            if (userId != null) {
               getConversation(userId);
               return true;
            } else if (conversationId != null) {
               updateConversation(ChatManager.getInstance().getConversation(conversationId));
               return true;
            }
         }
      }
      return false;
   }

   private void stopPlayService() {
      // floatPlayer must be non-null here; this runs from the bar's own exit listener, then asks
      // the app's service to stop through the STOP action.
      if (null != floatPlayer.getParent()) {
         ((ViewGroup) floatPlayer.getParent()).removeView(floatPlayer);
         floatPlayer = null;
      }
      Intent intent = new Intent();
      intent.setPackage(App.instance.getPackageName());
      intent.setAction("la.xinghui.hailuo.action.STOP");
      App.instance.startService(intent);
   }

   private void showFloatPlayer(AudioView audio, boolean playing, int progress) {
      if (floatEnabled && audio != null) {
         if (floatPlayer == null) {
            floatPlayer = new FloatPlayerView(this);
            // Starts GONE so the visibility check below plays the slide-in animation the first
            // time the bar appears.
            floatPlayer.setVisibility(View.GONE);
            floatPlayer.setExitFloatListener(() -> stopPlayService());

            // The height is fixed at 48dp.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PixelUtils.dp2px(48));
            layoutParams.gravity = Gravity.BOTTOM;
            // Uses the stored offset so a new bar lines up with any earlier changeFloatPosition
            // call.
            layoutParams.bottomMargin = floatBaseMargin + floatOffset;

            addContentView(floatPlayer, layoutParams);
         }
         floatPlayer.setTitle(audio.title);
         floatPlayer.updatePlayState(playing);
         floatPlayer.setPlayProgress(progress);
         if (floatPlayer.getVisibility() != View.VISIBLE) {
            // Animations are loaded once on first use and reused afterwards.
            if (showAnimation == null) {
               showAnimation = AnimationUtils.loadAnimation(App.instance, R.anim.float_play_in);
            }
            floatPlayer.startAnimation(showAnimation);
         }
         floatPlayer.setVisibility(View.VISIBLE);
      }
   }

   private void slideInFloatPlayer() {
      if (floatPlayer != null && floatPlayer.getVisibility() != View.VISIBLE) {
         if (showAnimation == null) {
            showAnimation = AnimationUtils.loadAnimation(App.instance, R.anim.float_play_in);
         }
         floatPlayer.startAnimation(showAnimation);
         floatPlayer.setVisibility(View.VISIBLE);
      }
   }

   protected void hideFloatPlayer() {
      if (floatEnabled && floatPlayer != null && floatPlayer.getVisibility() == View.VISIBLE) {
         if (hideAnimation == null) {
            hideAnimation = AnimationUtils.loadAnimation(App.instance, R.anim.float_play_out);
         }
         floatPlayer.startAnimation(hideAnimation);
         floatPlayer.setVisibility(View.GONE);
      }
   }

   protected void restorePlaybackState(Bundle state) {
      AudioView audio = state.getParcelable("PLAYING_ITEM");
      int current = state.getInt("PLAYING_STATE");
      int position = state.getInt("CURRENT_PLAY_POSITION");
      // states 1, 2 and 3 keep the float player shown; state 3 shows it as not playing
      if (current == 2 || current == 1 || current == 3) {
         if (current == 3) {
            showFloatPlayer(audio, false, UiUtils.audioProgressPercent(audio, position));
         } else {
            showFloatPlayer(audio, true, UiUtils.audioProgressPercent(audio, position));
         }
      } else {
         hideFloatPlayer();
      }
   }

   @Override
   protected void changeFloatPosition(int dist) {
      floatOffset = dist;
      if (floatEnabled && floatPlayer != null) {
         ((ViewGroup.MarginLayoutParams) floatPlayer.getLayoutParams()).bottomMargin = floatBaseMargin + dist;
      }
   }

   @Override
   public boolean dispatchTouchEvent(MotionEvent ev) {
      // The detector's result is ignored, so every touch still reaches the chat views through the
      // parent dispatch.
      gestureDetector.onTouchEvent(ev);
      return super.dispatchTouchEvent(ev);
   }

   protected void stopFloatPlayer() {
      if (floatEnabled && floatPlayer != null) {
         floatPlayer.setPaused();
      }
   }

   protected void unbindPlayService() {
      // Only the first call unbinds; later calls see serviceBound false and do nothing.
      if (serviceBound) {
         serviceBound = false;
         unbindService(serviceConnection);
         if (null != playService) {
            playService.removeListener(playListener);
         }
         removeFloatPlayer();
      }
   }

   @Override
   protected void initByIntent(Intent intent) {
      if (!handleIntent(intent)) {
         super.initByIntent(intent);
      }
   }

   @Override
   public boolean onDown(MotionEvent e) {
      return false;
   }

   @Override
   public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      return false;
   }

   @Override
   public void onLongPress(MotionEvent e) {

   }

   @Override
   public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      // distanceY is the previous minus the current y, so a scroll of more than 10dp with the
      // finger moving up hides the bar, more than 10dp downward shows it, and smaller moves change
      // nothing.
      if (distanceY > PixelUtils.dp2px(10)) {
         hideFloatPlayer();
      } else if (distanceY < -PixelUtils.dp2px(10)) {
         slideInFloatPlayer();
      }
      return true;
   }

   @Override
   public void onShowPress(MotionEvent e) {

   }

   @Override
   public boolean onSingleTapUp(MotionEvent e) {
      return false;
   }

   protected void updatePlayProgress(int percent) {
      if (floatEnabled && floatPlayer != null) {
         floatPlayer.setPlayProgress(percent);
      }
   }

   @Override
   protected void onCreate(Bundle savedInstance) {
      super.onCreate(savedInstance);
      gestureDetector = new GestureDetector(this, this);
      if (!serviceBound) {
         serviceBound = bindService(new Intent(this, PlayService.class),
           serviceConnection, Context.BIND_AUTO_CREATE);
      }
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // unbindPlayService removes the bar again; by then floatPlayer is already null if this call
      // removed it.
      removeFloatPlayer();
      unbindPlayService();
   }

   @Override
   protected void onPause() {
      super.onPause();
      StatsManager.getInstance().onPause(this);
   }

   @Override
   public void onResume() {
      NotificationUtils.cancelNotification(this);
      super.onResume();
      AppHelper.ensureChatConnected();

      StatsManager.getInstance().onResume(this);
      // The page event begun here ends in onStop under the same name; a subclass returning null
      // from getPageName skips both.
      if (getPageName() != null) {
         StatsManager.getInstance().onBeginEvent(App.instance, "page", getPageName());
      }
   }

   @Override
   protected void onStop() {
      super.onStop();
      if (getPageName() != null) {
         StatsManager.getInstance().onEndEvent(App.instance, "page", getPageName());
      }
   }

   /**
    * Subclasses override this to report a different page name, or null for none.
    */
   protected String getPageName() {
      return "user-chat";
   }
}
