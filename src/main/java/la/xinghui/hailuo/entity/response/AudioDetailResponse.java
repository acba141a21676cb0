/*
 * Wraps a single audio player view, returned as detail.
 */
package la.xinghui.hailuo.entity.response;

import la.xinghui.hailuo.entity.ui.audio.AudioPlayerView;

public class AudioDetailResponse {
    public AudioPlayerView detail;
}
