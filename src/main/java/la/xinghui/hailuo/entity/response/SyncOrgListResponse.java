/*
 * A batch of organization summaries with hasMore and a ts value, in the same shape as
 * GetOrgListResponse.
 */
package la.xinghui.hailuo.entity.response;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.org.OrgSummary;

public class SyncOrgListResponse {
    public List<OrgSummary> list = new ArrayList<>();
    public boolean hasMore = false;
    public long ts = 0;
}
