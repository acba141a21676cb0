package la.xinghui.hailuo.api.service;

import io.reactivex.n;

import la.xinghui.hailuo.entity.response.GetOrgDetailResponse;

import retrofit2.z.f;
import retrofit2.z.t;

/**
 * There is a single lookup by orgId.
 */
public interface OrgService {

    @f("orgs/detail")
    n<GetOrgDetailResponse> getOrgDetail(@t("orgId") String orgId);
}
