/*
 * Carries an audio id plus either a like flag or a type. The boolean constructor fixes type to
 * AUDIO_LIKE, and the int constructor leaves isLiked false.
 */
package la.xinghui.hailuo.entity.event;

public class AudioNumEvent {
    public static final int AUDIO_LIKE = 0;
    public static final int AUDIO_READ = 1;
    public String audioId;
    public int type;
    public boolean isLiked;

    public AudioNumEvent(String audioId, boolean isLiked) {
        this.audioId = audioId;
        this.isLiked = isLiked;
        type = AUDIO_LIKE;
    }

    // type - AUDIO_LIKE，AUDIO_READ
    public AudioNumEvent(String audioId, int type) {
        this.audioId = audioId;
        this.type = type;
    }
}
