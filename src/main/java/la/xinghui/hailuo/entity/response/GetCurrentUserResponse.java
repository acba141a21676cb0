/*
 * Current user payload: a token and the user detail.
 */
package la.xinghui.hailuo.entity.response;

import la.xinghui.hailuo.entity.model.UserDetail;

public class GetCurrentUserResponse {

    public String token;
    public UserDetail detail;
}
