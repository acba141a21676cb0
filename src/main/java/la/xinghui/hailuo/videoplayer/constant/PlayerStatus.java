package la.xinghui.hailuo.videoplayer.constant;

/**
 * Error codes the players report beside the engines' own.
 */
public class PlayerStatus {
    /** A downloaded file is stored protected and cannot be played here. */
    public static final int status_file_encrypt = -1010;
}
