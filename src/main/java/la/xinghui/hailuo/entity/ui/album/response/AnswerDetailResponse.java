/*
 * Carries one album answer detail view in a single public field.
 */
package la.xinghui.hailuo.entity.ui.album.response;

import la.xinghui.hailuo.entity.ui.album.question.AlbumAnswerDetailView;

public class AnswerDetailResponse {
    public AlbumAnswerDetailView detail;
}
