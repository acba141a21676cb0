/*
 * User summaries fetched by ids, in a list that starts empty.
 */
package la.xinghui.hailuo.entity.response;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.model.UserSummary;

public class GetUserByIdsResponse {
    public List<UserSummary> list = new ArrayList<>();
}
