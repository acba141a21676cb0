package la.xinghui.hailuo.api.model;

import io.reactivex.functions.Function;

import la.xinghui.hailuo.entity.response.PageResponse;

/**
 * Stateless singleton for map(): runs MyStudyApiModel.groupRecordsByDate and returns the same page
 * instance.
 */
public final class MyStudyPageLoadAction implements Function<PageResponse, PageResponse> {
  public static final MyStudyPageLoadAction INSTANCE = new MyStudyPageLoadAction();

  private MyStudyPageLoadAction() {
  }

  @Override
  public final PageResponse apply(PageResponse resp) throws Exception {
    MyStudyApiModel.groupRecordsByDate(resp);
    return resp;
  }

}
