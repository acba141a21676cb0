package la.xinghui.hailuo.api.model;

import io.reactivex.functions.Function;

import la.xinghui.hailuo.entity.response.PageResponse;

/**
 * Stateless singleton for map(): applies MyStudyApiModel.buildRecordTags and returns the same
 * page.
 */
public final class MyStudyPageAction implements Function<PageResponse, PageResponse> {
  public static final MyStudyPageAction INSTANCE = new MyStudyPageAction();

  private MyStudyPageAction() {
  }

  @Override
  public final PageResponse apply(PageResponse resp) throws Exception {
    MyStudyApiModel.buildRecordTags(resp);
    return resp;
  }

}
