/*
 * Wraps a circle's settings as the detail of a notice-setting response.
 */
package la.xinghui.hailuo.entity.ui.circle.resp;

import la.xinghui.hailuo.entity.ui.circle.view.CircleSettingView;

public class NoticeSettingResponse {
    public CircleSettingView detail;
}
