/*
 * One recommendation detail with an integer count.
 */
package la.xinghui.hailuo.entity.response;

import la.xinghui.hailuo.entity.model.Recommendation;

public class GetRecommendationSummaryResponse {
    public Recommendation detail;
    public int count;
}
