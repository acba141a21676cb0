/*
 * A stateless RxJava Function, shared through INSTANCE, that hands a material list response to
 * LectureChooseVoteActivity.onMaterialsLoaded and returns the same object unchanged for the next
 * step of the stream.
 */
package la.xinghui.hailuo.ui.lecture;

import io.reactivex.functions.Function;

import la.xinghui.hailuo.api.service.LectureService;

public final class VoteMaterialResponseMapper implements Function {
    public static final VoteMaterialResponseMapper INSTANCE = new VoteMaterialResponseMapper();

    private VoteMaterialResponseMapper() {
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        // Input of any other type fails this cast with a ClassCastException.
        LectureService.ListLectureMaterialResponse listLectureMaterialResponse = (LectureService.ListLectureMaterialResponse) obj;
        LectureChooseVoteActivity.onMaterialsLoaded(listLectureMaterialResponse);
        return listLectureMaterialResponse;
    }
}
