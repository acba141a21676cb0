/*
 * Reusable RxJava mapping step that runs LectureListFragment.mergeLectureLists on a list response
 * in place and passes that same object on.
 */
package la.xinghui.hailuo.ui.lecture.all;

import io.reactivex.functions.Function;

import la.xinghui.hailuo.entity.response.lecture.ListLectureResponse;

public final class LectureListMapper implements Function<ListLectureResponse, ListLectureResponse> {
    /**
     * Single shared instance; the constructor is private.
     */
    public static final LectureListMapper INSTANCE = new LectureListMapper();
    private LectureListMapper() {}

    @Override
    public final ListLectureResponse apply(ListLectureResponse it) throws Exception {
        LectureListFragment.mergeLectureLists(it);
        return it;
    }
}
