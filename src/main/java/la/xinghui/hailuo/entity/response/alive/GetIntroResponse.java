/*
 * Response payload carrying a lecture's introduction view in its single field.
 */
package la.xinghui.hailuo.entity.response.alive;

import la.xinghui.hailuo.entity.ui.alive.RTCLectureIntroView;

public class GetIntroResponse {

    public RTCLectureIntroView detail;
}
