/*
 * Holds one process-wide comment audio control with sound enabled, created on the first
 * getInstance call from the ChatManager context.
 */
package la.xinghui.hailuo.ui.lecture.comment_room.audio;

import android.content.Context;

import com.avoscloud.leanchatlib.helper.ChatManager;

public class SingletonAudioControl extends CommentAudioControl {
    private static SingletonAudioControl instance;

    protected SingletonAudioControl(Context context) {
        super(context, true);
    }

    public static SingletonAudioControl getInstance() {
        if (instance == null) {
            // The second null test inside the lock keeps two racing threads from both building an
            // instance.
            synchronized (SingletonAudioControl.class) {
                if (instance == null) {
                    instance = new SingletonAudioControl(ChatManager.getContext());
                }
            }
        }
        return instance;
    }

}
