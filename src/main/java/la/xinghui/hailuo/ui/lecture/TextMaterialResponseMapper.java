/*
 * A stateless RxJava Function, shared through INSTANCE, that passes a material list response to
 * LectureChooseTextActivity.onMaterialsLoaded and then returns the same object unchanged, so it
 * can sit in a map step purely for that call.
 */
package la.xinghui.hailuo.ui.lecture;

import io.reactivex.functions.Function;

import la.xinghui.hailuo.api.service.LectureService;

public final class TextMaterialResponseMapper implements Function {
    public static final TextMaterialResponseMapper INSTANCE = new TextMaterialResponseMapper();

    private TextMaterialResponseMapper() {
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        // Input of any other type fails this cast with a ClassCastException.
        LectureService.ListLectureMaterialResponse listLectureMaterialResponse = (LectureService.ListLectureMaterialResponse) obj;
        LectureChooseTextActivity.onMaterialsLoaded(listLectureMaterialResponse);
        return listLectureMaterialResponse;
    }
}
