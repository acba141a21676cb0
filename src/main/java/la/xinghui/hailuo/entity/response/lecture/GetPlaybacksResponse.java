/*
 * Wraps a list of VideoView items in a field named list.
 */
package la.xinghui.hailuo.entity.response.lecture;

import java.util.List;

import la.xinghui.hailuo.entity.ui.album.VideoView;

public class GetPlaybacksResponse {
    public List<VideoView> list;
}
