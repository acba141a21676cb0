package la.xinghui.hailuo.api.model;

import io.reactivex.functions.Function;

import la.xinghui.hailuo.entity.response.lecture.ListLectureResponse;

/**
 * Stateless singleton for map(): runs FundServiceApiModel.mergeOrgLectures and returns the
 * same response instance unchanged.
 */
public final class FundLectureListRefreshAction implements Function<ListLectureResponse, ListLectureResponse> {
  public static final FundLectureListRefreshAction INSTANCE = new FundLectureListRefreshAction();

  private FundLectureListRefreshAction() {
  }

  @Override
  public final ListLectureResponse apply(ListLectureResponse resp) throws Exception {
    FundServiceApiModel.mergeOrgLectures(resp);
    return resp;
  }

}
