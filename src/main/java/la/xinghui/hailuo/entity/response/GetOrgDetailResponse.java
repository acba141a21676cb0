/*
 * Wraps one OrgDetail record as detail.
 */
package la.xinghui.hailuo.entity.response;

import la.xinghui.hailuo.entity.org.OrgDetail;

public class GetOrgDetailResponse {
    public OrgDetail detail;
}
