/*
 * Pairs a share configuration with the detail view of one joke.
 */
package la.xinghui.hailuo.entity.response.joke;

import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.entity.ui.joke.JokeDetailView;

public class JokeDetailResponse {
    public ShareConfigView shareConfig;
    public JokeDetailView detail;//段子详情
}
