package la.xinghui.hailuo.api.model;

import io.reactivex.functions.Function;

import la.xinghui.hailuo.entity.response.PageResponse;

/**
 * Stateless singleton for map(): runs MyStudyApiModel.buildRecordTags and returns the same page
 * instance.
 */
public final class MyStudyPageSyncAction implements Function<PageResponse, PageResponse> {
  public static final MyStudyPageSyncAction INSTANCE = new MyStudyPageSyncAction();

  private MyStudyPageSyncAction() {
  }

  @Override
  public final PageResponse apply(PageResponse resp) throws Exception {
    MyStudyApiModel.buildRecordTags(resp);
    return resp;
  }

}
