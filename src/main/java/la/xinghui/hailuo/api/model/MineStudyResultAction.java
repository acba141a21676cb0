package la.xinghui.hailuo.api.model;

import io.reactivex.functions.Function;

import la.xinghui.hailuo.api.service.StudyService;

/**
 * Stateless singleton for map(): runs MyStudyApiModel.groupStudyRecordsByDate on each response and
 * returns the same instance.
 */
public final class MineStudyResultAction implements Function<StudyService.GetMineStudyResponse, StudyService.GetMineStudyResponse> {
  public static final MineStudyResultAction INSTANCE = new MineStudyResultAction();

  private MineStudyResultAction() {
  }

  @Override
  public final StudyService.GetMineStudyResponse apply(StudyService.GetMineStudyResponse resp) throws Exception {
    MyStudyApiModel.groupStudyRecordsByDate(resp);
    return resp;
  }

}
