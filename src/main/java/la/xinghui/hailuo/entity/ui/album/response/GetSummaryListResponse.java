/*
 * Holds a list of album question summaries, a question count and an isSub flag, which default to
 * zero and false.
 */
package la.xinghui.hailuo.entity.ui.album.response;

import java.util.List;

import la.xinghui.hailuo.entity.ui.album.question.AlbumQuestionSummaryView;

public class GetSummaryListResponse {
    public List<AlbumQuestionSummaryView> list;
    public int questionNum = 0;
    public boolean isSub = false;
}
