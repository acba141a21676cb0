/*
 * Finds the index of the first material whose isSent is false, stores it in firstUnsentPos, and
 * returns the same response for the next RxJava step. A null list, or one where every item is
 * sent, leaves firstUnsentPos as it arrived. Example: flags true, false, false yield 1.
 */
package la.xinghui.hailuo.ui.lecture.material;

import io.reactivex.functions.Function;

import la.xinghui.hailuo.api.service.LectureService;

public final class MaterialTextResponseMapper implements Function<LectureService.ListLectureMaterialResponse, LectureService.ListLectureMaterialResponse> {
    public static final MaterialTextResponseMapper instance = new MaterialTextResponseMapper();

    private MaterialTextResponseMapper() {
    }

    @Override
    public final LectureService.ListLectureMaterialResponse apply(LectureService.ListLectureMaterialResponse response) throws Exception {
        if (response.list != null) {
            for (int i = 0; i < response.list.size(); i++) {
                if (!response.list.get(i).isSent) {
                    response.firstUnsentPos = i;
                    break;
                }
            }
        }

        return response;
    }
}
