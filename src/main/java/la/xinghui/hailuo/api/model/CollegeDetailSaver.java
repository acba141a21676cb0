/*
 * RxJava mapping step that holds a college model and a list of college ids. For each detail
 * response it calls attachTreeNodesUnchecked with both, then returns that same response.
 */
package la.xinghui.hailuo.api.model;

import io.reactivex.functions.Function;

import java.util.List;

import la.xinghui.hailuo.entity.response.college.GetCollegeDetailResponse;

public final class CollegeDetailSaver implements Function<GetCollegeDetailResponse, GetCollegeDetailResponse> {
  public final CollegeApiModel collegeModel;
  /**
   * Raw List stored as given by the constructor; this class never reads or changes it, only passes
   * it on.
   */
  public final List collegeIds;

  public CollegeDetailSaver(CollegeApiModel collegeModel, List collegeIds) {
    super();
    this.collegeModel = collegeModel;
    this.collegeIds = collegeIds;
  }

  @Override
  public final GetCollegeDetailResponse apply(GetCollegeDetailResponse detail) {
    this.collegeModel.attachTreeNodesUnchecked(this.collegeIds, detail);
    return detail;
  }
}
