package la.xinghui.hailuo.api.service;

import io.reactivex.n;

import java.util.List;

import la.xinghui.hailuo.entity.model.Location;
import la.xinghui.hailuo.entity.model.Profile;
import la.xinghui.hailuo.entity.model.Tuple;
import la.xinghui.hailuo.entity.response.GetEduExpResponse;
import la.xinghui.hailuo.entity.response.GetMyAccountResponse;
import la.xinghui.hailuo.entity.response.GetUserDetailResponse;
import la.xinghui.hailuo.entity.response.GetWorkExpResponse;
import la.xinghui.hailuo.entity.response.SaveEduExpResponse;
import la.xinghui.hailuo.entity.response.SaveWorkExpResponse;
import la.xinghui.hailuo.entity.response.UpdateUserInfoResponse;
import la.xinghui.hailuo.entity.response.UpdateUserProfileResponse;

import okhttp3.i0;

import retrofit2.z.a;
import retrofit2.z.c_2;
import retrofit2.z.e_2;
import retrofit2.z.f;
import retrofit2.z.o;
import retrofit2.z.t;

public interface UserProfileService {


  /**
   * A single form type shared by several update endpoints. Each endpoint receives the whole
   * object, so any stale field is sent along too.
   */
  class ProfileForm {
    public Tuple avatar;
    public String name;
    public Profile.Gender gender;
    public Location location;
    public Location hometown;
    public String department;
    public Tuple org;
    public Tuple card;
    public String email;
    public List<String> tags;

    // 清空除tags以外的字段
    public void reset() {
      this.avatar = null;
      this.name = null;
      this.gender = null;
      this.location = null;
      this.hometown = null;
      this.department = null;
      this.org = null;
      this.card = null;
      this.email = null;
    }
  }

  class EduExpForm {
    public Tuple school;
    public String id;
    public String major;
    public String start;
    public String end;
  }

  class WorkExpForm {
    public Tuple org;
    public String id;
    public String dept;
    public String start;
    public String end;
    public String desc;
  }

  @e_2
  @o("users/nickname")
  n<UpdateUserInfoResponse> updateNickname(@c_2("nickname") String nickname);

  @e_2
  @o("users/summary")
  n<UpdateUserInfoResponse> updateSummary(@c_2("summary") String summary);

  /**
   * The parameter is named tags, but the whole ProfileForm is sent, including any fields still
   * set.
   */
  @o("users/tags")
  n<i0> updateTag(@a ProfileForm tags);

  @o("users/profile/register")
  n<UpdateUserProfileResponse> updateNameAndAvatar(@a ProfileForm nameAndAvatar);

  @o("users/avatar")
  n<UpdateUserInfoResponse> updateAvatar(@a ProfileForm updateAvatarForm);

  @e_2
  @o("users/name")
  n<UpdateUserInfoResponse> updateName(@c_2("name") String name);

  @o("users/gender")
  n<UpdateUserInfoResponse> updateGender(@a ProfileForm form);

  @o("users/location")
  n<UpdateUserInfoResponse> updateLocation(@a ProfileForm form);

  @o("users/hometown")
  n<UpdateUserInfoResponse> updateHometown(@a ProfileForm form);

  @f("users/profile/info")
  n<GetUserDetailResponse> getUserInfo(@t("userId") String userId);

  /**
   * Same path as getUserInfo, but no userId is sent.
   */
  @f("users/profile/info")
  n<GetUserDetailResponse> getCurrentUserInfo();

  /**
   * Deprecated; kept callable with the same response type.
   */
  @Deprecated
  @f("users/account")
  n<GetMyAccountResponse> getMyAccount();

  @f("users/edu/info")
  n<GetEduExpResponse> getEduExpList();

  @f("users/work/info")
  n<GetWorkExpResponse> getWorkExpList();

  @o("users/edu/save")
  n<SaveEduExpResponse> saveEduExp(@a EduExpForm eduExpForm);

  @o("users/work/save")
  n<SaveWorkExpResponse> saveWorkExp(@a WorkExpForm workExpForm);

  @e_2
  @o("users/edu/delete")
  n<UpdateUserInfoResponse> deleteEduExp(@c_2("expId") String expId);

  @e_2
  @o("users/work/delete")
  n<UpdateUserInfoResponse> deleteWorkExp(@c_2("expId") String expId);

  /**
   * Both passwords are sent as plain string fields.
   */
  @e_2
  @o("security/password/change")
  n<i0> changePassword(@c_2("oldPassword") String oldPassword, @c_2("newPassword") String newPassword);
}
