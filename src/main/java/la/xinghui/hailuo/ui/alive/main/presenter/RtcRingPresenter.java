/*
 * Base presenter that adds an incoming-call ringtone to IPresenter; its lifecycle hooks are empty
 * so subclasses override only what they need.
 */
package la.xinghui.hailuo.ui.alive.main.presenter;

import android.content.Context;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.mvp.IPresenter;
import com.avoscloud.leanchatlib.media.rxmedia.PlayConfig;
import com.avoscloud.leanchatlib.media.rxmedia.RxAudioPlayer;

public class RtcRingPresenter implements IPresenter{


    /**
     * Plays the incoming_sound raw resource through the shared RxAudioPlayer. Both the completion
     * and the error callback stop playback, and the error callback returns true.
     */
    public void playRingtone(Context context) {
        PlayConfig build = PlayConfig.res(context, R.raw.incoming_sound).build();
        RxAudioPlayer.getInstance().playNonRxy(build,
                mediaPlayer -> RxAudioPlayer.getInstance().stopPlay(),
                (player, what, extra) -> {
                    RxAudioPlayer.getInstance().stopPlay();
                    return true;
                });

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onStart() {

    }

}
