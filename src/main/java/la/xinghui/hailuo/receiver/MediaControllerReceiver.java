/*
 * Each broadcast is routed to one of three helpers, and each helper picks its target by the
 * services' static instances. PlayService comes first, and RtcAudioPlayService is used only when
 * no PlayService runs; pause is the exception and reaches both. Commands go out through the
 * services' static send methods instead of direct calls on the instances.
 */
package la.xinghui.hailuo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import la.xinghui.hailuo.media.PlayService;
import la.xinghui.hailuo.media.RtcAudioPlayService;

/**
 * Media buttons (headset, Bluetooth) for the audio services that register it: play/pause toggles
 * the running player, next and previous move in the daily-audio playlist, and unplugging the
 * headset pauses.
 */
public class MediaControllerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // Handled before the media-button check because this broadcast carries no key event; it
        // pauses every player that is running.
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            pause(context);
            return;
        }
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            return;
        }
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Only the key-down half of a press acts; without this check a toggle would fire twice,
        // once on down and once on up.
        if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                togglePlay(context);
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                play(context);
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_STOP:
                pause(context);
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                // Next and previous act only on PlayService; with no PlayService instance the key
                // is ignored, even while the RTC player runs.
                if (PlayService.getInstance() != null) {
                    PlayService.sendNext(context);
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                if (PlayService.getInstance() != null) {
                    PlayService.sendPrevious(context);
                }
                break;
            default:
                break;
        }
    }

    private void togglePlay(Context context) {
        PlayService playService = PlayService.getInstance();
        if (playService != null) {
            // The choice uses isPlaying at this moment; for example, a playing PlayService gets
            // sendPause, and the RTC service is then not touched at all.
            if (playService.isPlaying()) {
                PlayService.sendPause(context);
            } else {
                PlayService.sendPlay(context);
            }
            return;
        }
        RtcAudioPlayService rtcService = RtcAudioPlayService.getInstance();
        if (rtcService != null) {
            if (rtcService.isPlaying()) {
                RtcAudioPlayService.sendPause(context);
            } else {
                RtcAudioPlayService.sendPlay(context);
            }
        }
    }

    private void play(Context context) {
        if (PlayService.getInstance() != null) {
            PlayService.sendPlay(context);
        } else if (RtcAudioPlayService.getInstance() != null) {
            RtcAudioPlayService.sendPlay(context);
        }
    }

    private void pause(Context context) {
        // Unlike play, the two checks are independent, so when both services exist both receive a
        // pause.
        if (PlayService.getInstance() != null) {
            PlayService.sendPause(context);
        }
        if (RtcAudioPlayService.getInstance() != null) {
            RtcAudioPlayService.sendPause(context);
        }
    }
}
