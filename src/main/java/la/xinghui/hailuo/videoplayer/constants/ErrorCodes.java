package la.xinghui.hailuo.videoplayer.constants;

/**
 * Player error codes of the app, and the user's one-time consent to play over mobile data.
 */
public class ErrorCodes {
    /** A local (downloaded) file could not be played. */
    public static final int ERROR = -10000;

    /** Set once the user has agreed to play over mobile data in this process. */
    public static boolean mobileDataAllowed = false;
}
