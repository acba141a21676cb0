/*
 * RxJava map step that casts its input to a lecture material list response, hands it to
 * MaterialAnnouncementFragment.markFirstUnsent and returns that same object, so the next step
 * receives the response itself. The class keeps no state, so the one shared instance serves every
 * stream.
 */
package la.xinghui.hailuo.ui.lecture.material;

import io.reactivex.functions.Function;

import la.xinghui.hailuo.api.service.LectureService;

public final class AnnouncementResponseMapper implements Function {
    public static final AnnouncementResponseMapper instance = new AnnouncementResponseMapper();

    private AnnouncementResponseMapper() {
    }

    @Override
    public final Object apply(Object o) throws Exception {
        LectureService.ListLectureMaterialResponse response = (LectureService.ListLectureMaterialResponse) o;
        MaterialAnnouncementFragment.markFirstUnsent(response);
        return response;
    }
}
