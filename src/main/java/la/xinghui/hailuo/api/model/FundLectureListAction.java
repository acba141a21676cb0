/*
 * Shared mapping step for lecture list responses. The merge works on the response in place, so the
 * result is the very object that came in.
 */
package la.xinghui.hailuo.api.model;

import io.reactivex.functions.Function;

import la.xinghui.hailuo.entity.response.lecture.ListLectureResponse;

/**
 * Stateless singleton for map(): calls FundServiceApiModel.mergeCategoryLectures and passes the
 * same response on.
 */
public final class FundLectureListAction implements Function<ListLectureResponse, ListLectureResponse> {
  public static final FundLectureListAction INSTANCE = new FundLectureListAction();

  /**
   * The private constructor keeps INSTANCE as the only instance.
   */
  private FundLectureListAction() {
  }

  @Override
  public final ListLectureResponse apply(ListLectureResponse resp) throws Exception {
    FundServiceApiModel.mergeCategoryLectures(resp);
    return resp;
  }

}
