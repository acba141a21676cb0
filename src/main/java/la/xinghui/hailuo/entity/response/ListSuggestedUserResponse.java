/*
 * Suggested users with a ts value and a hasMore flag.
 */
package la.xinghui.hailuo.entity.response;

import java.util.List;

import la.xinghui.hailuo.entity.model.SuggestedUser;

public class ListSuggestedUserResponse {
    public List<SuggestedUser> list;
    public long ts = 0;
    public boolean hasMore = false;
}
