/*
 * RxJava map step that casts its input to a lecture material list response, passes it to
 * MaterialLinkViewFragment.findFirstUnsent and returns the same object. Because the Function is
 * raw, any other input type fails the stream with a ClassCastException.
 */
package la.xinghui.hailuo.ui.lecture.material;

import io.reactivex.functions.Function;

import la.xinghui.hailuo.api.service.LectureService;

public final class LinkResponseMapper implements Function {
    public static final LinkResponseMapper instance = new LinkResponseMapper();

    private LinkResponseMapper() {
    }

    @Override
    public final Object apply(Object o) throws Exception {
        LectureService.ListLectureMaterialResponse response = (LectureService.ListLectureMaterialResponse) o;
        MaterialLinkViewFragment.findFirstUnsent(response);
        return response;
    }
}
