/*
 * One page of recommendations with skip, hasMore and count, which default to zero, false and zero.
 */
package la.xinghui.hailuo.entity.response;

import java.util.List;

import la.xinghui.hailuo.entity.model.Recommendation;

public class ListRecommendationResponse {
    public List<Recommendation> list;
    public int skip = 0;
    public boolean hasMore = false;
    public int count = 0;
}
