package la.xinghui.hailuo.api.model;

import io.reactivex.functions.Function;

import la.xinghui.hailuo.entity.response.lecture.ListLectureResponse;

/**
 * Stateless singleton for map(): runs LectureApiModel.buildMergeList and passes the same
 * response on.
 */
public final class LectureListAction implements Function<ListLectureResponse, ListLectureResponse> {
  public static final LectureListAction INSTANCE = new LectureListAction();

  private LectureListAction() {
  }

  @Override
  public final ListLectureResponse apply(ListLectureResponse resp) throws Exception {
    LectureApiModel.buildMergeList(resp);
    return resp;
  }

}
