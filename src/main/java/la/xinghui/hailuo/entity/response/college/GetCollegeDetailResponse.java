/*
 * Response payload carrying a class detail view together with its share configuration view.
 */
package la.xinghui.hailuo.entity.response.college;

import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.entity.ui.college.ClassDetailView;

/**
 * 获取大学的详情
 */
public class GetCollegeDetailResponse {
    public ClassDetailView detail;
    public ShareConfigView shareConfig;
}
