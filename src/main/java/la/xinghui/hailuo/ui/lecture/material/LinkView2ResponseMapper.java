/*
 * RxJava map step that casts its input to a lecture material list response, passes it to
 * MaterialLinkView2Fragment.markFirstUnsent and returns that same response. The class keeps no
 * state, so all callers can share the single instance.
 */
package la.xinghui.hailuo.ui.lecture.material;

import io.reactivex.functions.Function;

import la.xinghui.hailuo.api.service.LectureService;

public final class LinkView2ResponseMapper implements Function {
    public static final LinkView2ResponseMapper instance = new LinkView2ResponseMapper();

    private LinkView2ResponseMapper() {
    }

    @Override
    public final Object apply(Object o) throws Exception {
        LectureService.ListLectureMaterialResponse response = (LectureService.ListLectureMaterialResponse) o;
        MaterialLinkView2Fragment.markFirstUnsent(response);
        return response;
    }
}
