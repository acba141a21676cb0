package la.xinghui.hailuo.api.service;

import android.os.Parcel;
import android.os.Parcelable;

import io.reactivex.n;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.model.Location;
import la.xinghui.hailuo.entity.model.Profile;
import la.xinghui.hailuo.entity.model.Settings;
import la.xinghui.hailuo.entity.model.Tuple;
import la.xinghui.hailuo.entity.model.UserPrivacyView;
import la.xinghui.hailuo.entity.response.GetCurrentUserResponse;
import la.xinghui.hailuo.entity.response.GetUserByIdsResponse;
import la.xinghui.hailuo.entity.response.GetUserListResponse;
import la.xinghui.hailuo.entity.response.GetUserProfileResponse;
import la.xinghui.hailuo.entity.response.GetUserTaskResponse;
import la.xinghui.hailuo.entity.response.UpdateUserProfileResponse;

import okhttp3.i0;

import retrofit2.z.a;
import retrofit2.z.c_2;
import retrofit2.z.e_2;
import retrofit2.z.f;
import retrofit2.z.o;
import retrofit2.z.t;

public interface UserService {

  @e_2
  @o("user/privacy")
  n<i0> agreePrivacy(@c_2("privacy") boolean agree);

  /**
   * The ids travel as one string under "idString"; listUsersById sends a list in an IdsForm
   * instead.
   */
  @f("users/list")
  n<GetCurrentUserResponse> list(@t("idString") String idString);

  @Deprecated
  @f("users/current")
  n<GetUserProfileResponse> getCurrentUser();

  @f("users/settings")
  n<GetUserSettingsResponse> getUserSettings();

  @f("point/task/detail")
  n<GetUserTaskResponse> getPointDetail();

  @f("mine")
  n<GetMineResponse> getProfileActivityInfo();

  // begin 设置页面
  @o("users/settings/timeline/update")
  @e_2
  n<i0> updateShowLearnTimeline(@c_2("showLearnTimeline") boolean showLearnTimeline);

  @o("users/settings/search/update")
  @e_2
  n<i0> updateCanSearch(@c_2("canSearch") boolean canSearch);

  /**
   * Unlike the other settings toggles, this one and updateShowOrg return the updated privacy view.
   */
  @o("users/settings/name/update")
  @e_2
  n<PrivacyResponse> updateShowName(@c_2("showName") boolean showName);

  @o("users/settings/org/update")
  @e_2
  n<PrivacyResponse> updateShowOrg(@c_2("showOrg") boolean showOrg);
  // end 设置页面

  @e_2
  @o("users/account/bind")
  n<i0> bindAccount(@c_2("type") String type, @c_2("account") String account);


  @e_2
  @o("users/account/unbind")
  n<i0> unBindAccount(@c_2("type") String type);

  @f("users/org")
  n<GetUserListResponse> listByOrg(@t("orgId") String orgId, @t("skip") int skip);

  @f("users/search")
  n<GetUserListResponse> listByTerm(@t("term") String term, @t("city") String city, @t("skip") int skip);

  @f("users/like")
  n<GetUserListResponse> listLiker(@t("userId") String userId, @t("skip") int skip);

  @f("users/vip")
  n<GetUserListResponse> listVipUsers(@t("skip") int skip);

  @f("users/discover")
  n<GetUserListResponse> listUsers(@t("skip") int skip);

  /**
   * Same path as UserProfileService.updateAvatar, but this call sends key and url fields instead
   * of a ProfileForm.
   */
  @e_2
  @o("users/avatar")
  n<i0> setAvatar(@c_2("key") String key, @c_2("url") String url);

  class PrivacyResponse {
    public UserPrivacyView detail;
  }

  class GetMineResponse {
    public String activityName; // 活动名称
    public boolean hasPointActivity = false;  // 是否有活动
  }

  class GetUserSettingsResponse {
    public Settings settings;
  }

  class IdsForm {
    /**
     * Serialized as an empty list, not null, when no ids are added.
     */
    public List<String> ids = new ArrayList<>();  // 初始化，防止空指针异常
  }

  /**
   * Differs from UserProfileService.ProfileForm: it has no hometown and adds localUserAvatarPath.
   */
  class ProfileForm implements Parcelable {
    public Tuple avatar;
    public String name;
    public Profile.Gender gender;
    public Location location;
    public String department;
    public Tuple org;
    public List<String> tags;
    public Tuple card;
    public String email;
    public String localUserAvatarPath;

    public ProfileForm() {
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeParcelable(this.avatar, 0);
      dest.writeString(this.name);
      // Gender is stored as its enum ordinal, with -1 for null. Reordering Profile.Gender changes
      // the meaning of parcels already written.
      dest.writeInt(this.gender == null ? -1 : this.gender.ordinal());
      dest.writeParcelable(this.location, 0);
      dest.writeString(this.department);
      dest.writeParcelable(this.org, 0);
      dest.writeStringList(this.tags);
      dest.writeParcelable(this.card, 0);
      dest.writeString(this.email);
      dest.writeString(this.localUserAvatarPath);
    }

    protected ProfileForm(Parcel in) {
      this.avatar = in.readParcelable(Tuple.class.getClassLoader());
      this.name = in.readString();
      int tmpGender = in.readInt();
      // Maps -1 back to null. Any other ordinal outside values() throws
      // ArrayIndexOutOfBoundsException.
      this.gender = tmpGender == -1 ? null : Profile.Gender.values()[tmpGender];
      this.location = in.readParcelable(Location.class.getClassLoader());
      this.department = in.readString();
      this.org = in.readParcelable(Tuple.class.getClassLoader());
      // Reads the list written by writeStringList; a null list comes back as null.
      this.tags = in.createStringArrayList();
      this.card = in.readParcelable(Tuple.class.getClassLoader());
      this.email = in.readString();
      this.localUserAvatarPath = in.readString();
    }

    public static final Creator<ProfileForm> CREATOR = new Creator<ProfileForm>() {
      @Override
      public ProfileForm createFromParcel(Parcel source) {
        return new ProfileForm(source);
      }

      @Override
      public ProfileForm[] newArray(int size) {
        return new ProfileForm[size];
      }
    };
  }

  @o("users/profile")
  n<UpdateUserProfileResponse> updateProfile(@a ProfileForm nameAndAvatar);

  @e_2
  @o("users/like")
  n<i0> like(@c_2("userId") String userId);

  @o("users/ids")
  n<GetUserByIdsResponse> listUsersById(@a IdsForm ids);

  /**
   * Deprecated duplicate of UserProfileService.updateSummary on the same path.
   */
  @Deprecated
  @e_2
  @o("users/summary")
  n<i0> updateSummary(@c_2("summary") String summary);
}
