package la.xinghui.hailuo.api.model;

import io.reactivex.functions.Function;

import la.xinghui.hailuo.entity.response.alive.GetMaterialListAppResponse;

/**
 * Stateless singleton for map(): hands each material list to
 * ALectureApiModel.buildMaterialList and returns it unchanged.
 */
public final class MaterialListResultAction implements Function<GetMaterialListAppResponse, GetMaterialListAppResponse> {
  public static final MaterialListResultAction INSTANCE = new MaterialListResultAction();

  private MaterialListResultAction() {
  }

  @Override
  public final GetMaterialListAppResponse apply(GetMaterialListAppResponse resp) throws Exception {
    ALectureApiModel.buildMaterialList(resp);
    return resp;
  }

}
