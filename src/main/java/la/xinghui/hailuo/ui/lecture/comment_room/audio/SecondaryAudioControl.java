/*
 * Provides a second lazily created comment audio control with sound enabled, built on the
 * ChatManager context, separate from SingletonAudioControl.
 */
package la.xinghui.hailuo.ui.lecture.comment_room.audio;

import android.content.Context;

import com.avoscloud.leanchatlib.helper.ChatManager;

public class SecondaryAudioControl extends CommentAudioControl {
    private static SecondaryAudioControl instance;

    protected SecondaryAudioControl(Context context) {
        super(context, true);
    }

    public static SecondaryAudioControl getInstance() {
        if (instance == null) {
            // Locks on SingletonAudioControl's class, so the first creation of both singletons
            // uses one shared lock.
            synchronized (SingletonAudioControl.class) {
                if (instance == null) {
                    instance = new SecondaryAudioControl(ChatManager.getContext());
                }
            }
        }
        return instance;
    }

}
