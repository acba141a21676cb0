/*
 * Updated profile detail plus the isLearnLecture flag.
 */
package la.xinghui.hailuo.entity.response;

import la.xinghui.hailuo.entity.model.UserUpdateProfile;

public class UpdateUserProfileResponse {
    public UserUpdateProfile detail;
    public boolean isLearnLecture = false;  //是否为刚刚学了课的用户
}
