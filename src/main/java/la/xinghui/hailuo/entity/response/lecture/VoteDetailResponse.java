/*
 * Holds one vote data view together with a title string.
 */
package la.xinghui.hailuo.entity.response.lecture;

import la.xinghui.hailuo.entity.ui.post.content.VoteDataView;

public class VoteDetailResponse {
    public VoteDataView detail;
    public String title;
}
