package la.xinghui.hailuo.api.model;

import io.reactivex.functions.Function;

import la.xinghui.hailuo.entity.response.lecture.ListLectureResponse;

/**
 * Stateless singleton for map(): runs FiccServiceApiModel.mergeLectures and passes the same
 * response on.
 */
public final class FiccLectureListAction implements Function<ListLectureResponse, ListLectureResponse> {
  public static final FiccLectureListAction INSTANCE = new FiccLectureListAction();

  private FiccLectureListAction() {
  }

  @Override
  public final ListLectureResponse apply(ListLectureResponse resp) throws Exception {
    FiccServiceApiModel.mergeLectures(resp);
    return resp;
  }

}
