package la.xinghui.hailuo.ui.live.live_room.contract;

/**
 * Adds playback state, plus reset and refresh controls, to the live room view.
 */
public interface LiveRoomPlaybackView extends LiveRoomView {

    boolean isInputShown();

    void resetPlayback();

    boolean isPlaying();

    void refreshPlayback();

    /**
     * True once the live has ended and the room plays it back.
     */
    boolean isReplayMode();

}
