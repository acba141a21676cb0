/*
 * Describes one audio item and declares the constants REMOTE_URL = 0 and LOACAL_URL = 1.
 */
package la.xinghui.hailuo.service.jshandler.model;

public class AudioInfo {
    public static final int REMOTE_URL = 0;
    public static final int LOACAL_URL = 1;
    public String audioURL;
    public int audioType;
    public boolean autoResume;
    public float audioDuration;
    public String analytics;

    /**
     * Two instances are equal when their audioURL strings match, whatever the other fields hold. A
     * null audioURL makes equals and hashCode throw NullPointerException.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (null != obj && getClass() == obj.getClass()) {
            AudioInfo other = (AudioInfo) obj;
            return audioURL.equals(other.audioURL);
        } else return false;
    }

    @Override
    public int hashCode() {
        return audioURL.hashCode();
    }
}
