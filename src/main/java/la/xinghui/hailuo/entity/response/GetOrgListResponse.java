/*
 * One batch of organization summaries with a hasMore flag and a ts value that defaults to zero.
 */
package la.xinghui.hailuo.entity.response;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.org.OrgSummary;

public class GetOrgListResponse {
    public List<OrgSummary> list = new ArrayList<>();
    public boolean hasMore = false;
    public long ts = 0;
}
