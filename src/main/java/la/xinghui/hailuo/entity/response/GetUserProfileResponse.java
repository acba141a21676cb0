/*
 * Wraps one UserProfile as detail.
 */
package la.xinghui.hailuo.entity.response;

import la.xinghui.hailuo.entity.model.UserProfile;

public class GetUserProfileResponse {
    public UserProfile detail;
}
