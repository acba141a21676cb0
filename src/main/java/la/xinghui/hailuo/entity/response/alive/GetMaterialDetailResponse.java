/*
 * Response payload for one material's detail, with live status, an error string and a speaker flag
 * that defaults to false.
 */
package la.xinghui.hailuo.entity.response.alive;

import la.xinghui.hailuo.entity.ui.alive.ppt.MaterialView;
import la.xinghui.hailuo.entity.ui.lecture.LiveStatus;

public class GetMaterialDetailResponse {

    public MaterialView detail;
    public LiveStatus liveStatus;
    public String err;
    public boolean isSpeaker = false;
}
