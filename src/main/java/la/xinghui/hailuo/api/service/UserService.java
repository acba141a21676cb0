/*
 * Declares the account, settings, discovery and profile endpoints as a Retrofit interface, each
 * call returning an RxJava Observable of the converted reply. Each settings toggle posts one
 * boolean form field. The user list calls take a skip paging value alongside their filter. Profile
 * updates post ProfileForm as a serialized body. ProfileForm is also Parcelable, so a form being
 * edited can travel through an Android Parcel, and its write and read steps keep the same field
 * order.
 */
package la.xinghui.hailuo.api.service;

import android.os.Parcel;
import android.os.Parcelable;

import io.reactivex.Observable;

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

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserService {

  /**
   * Retrofit converts the boolean to the text true or false for the privacy form field.
   */
  @FormUrlEncoded
  @POST("user/privacy")
  Observable<ResponseBody> agreePrivacy(@Field("privacy") boolean agree);

  @GET("users/list")
  Observable<GetCurrentUserResponse> list(@Query("idString") String idString);

  @Deprecated
  @GET("users/current")
  Observable<GetUserProfileResponse> getCurrentUser();

  @GET("users/settings")
  Observable<GetUserSettingsResponse> getUserSettings();

  @GET("point/task/detail")
  Observable<GetUserTaskResponse> getPointDetail();

  @GET("mine")
  Observable<GetMineResponse> getProfileActivityInfo();

  // begin 设置页面
  @POST("users/settings/timeline/update")
  @FormUrlEncoded
  Observable<ResponseBody> updateShowLearnTimeline(@Field("showLearnTimeline") boolean showLearnTimeline);

  @POST("users/settings/search/update")
  @FormUrlEncoded
  Observable<ResponseBody> updateCanSearch(@Field("canSearch") boolean canSearch);

  @POST("users/settings/name/update")
  @FormUrlEncoded
  Observable<PrivacyResponse> updateShowName(@Field("showName") boolean showName);

  @POST("users/settings/org/update")
  @FormUrlEncoded
  Observable<PrivacyResponse> updateShowOrg(@Field("showOrg") boolean showOrg);
  // end 设置页面

  @FormUrlEncoded
  @POST("users/account/bind")
  Observable<ResponseBody> bindAccount(@Field("type") String type, @Field("account") String account);


  @FormUrlEncoded
  @POST("users/account/unbind")
  Observable<ResponseBody> unBindAccount(@Field("type") String type);

  @GET("users/org")
  Observable<GetUserListResponse> listByOrg(@Query("orgId") String orgId, @Query("skip") int skip);

  /**
   * term, city and skip all go into the query string. Retrofit leaves a null term or city out of
   * the URL entirely.
   */
  @GET("users/search")
  Observable<GetUserListResponse> listByTerm(@Query("term") String term, @Query("city") String city, @Query("skip") int skip);

  @GET("users/like")
  Observable<GetUserListResponse> listLiker(@Query("userId") String userId, @Query("skip") int skip);

  @GET("users/vip")
  Observable<GetUserListResponse> listVipUsers(@Query("skip") int skip);

  @GET("users/discover")
  Observable<GetUserListResponse> listUsers(@Query("skip") int skip);

  /**
   * Shares the users/avatar path with UserProfileService.updateAvatar, but sends form fields key
   * and url instead of a serialized ProfileForm.
   */
  @FormUrlEncoded
  @POST("users/avatar")
  Observable<ResponseBody> setAvatar(@Field("key") String key, @Field("url") String url);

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
    public List<String> ids = new ArrayList<>();  // 初始化，防止空指针异常
  }

  /**
   * Unlike the form of the same name in UserProfileService, this one has no hometown and adds
   * localUserAvatarPath, which is written to the Parcel along with the other fields.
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
      // Writes must stay in exactly the order the Parcel constructor reads them, because a Parcel
      // stores values without field names. A new field has to be added at the same position in
      // both places, or every later field decodes from the wrong slot.
      dest.writeParcelable(this.avatar, 0);
      dest.writeString(this.name);
      // A null gender is stored as -1 and any other value as its enum ordinal. Reordering the
      // Profile.Gender constants would therefore change which gender a stored ordinal decodes to.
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
      // Reverses the -1 marker from writeToParcel. For example, a stored 1 maps back to
      // Profile.Gender.values()[1].
      int tmpGender = in.readInt();
      this.gender = tmpGender == -1 ? null : Profile.Gender.values()[tmpGender];
      this.location = in.readParcelable(Location.class.getClassLoader());
      this.department = in.readString();
      this.org = in.readParcelable(Tuple.class.getClassLoader());
      // createStringArrayList returns null when writeStringList was given a null list, so a null
      // tags list survives the round trip as null.
      this.tags = in.createStringArrayList();
      this.card = in.readParcelable(Tuple.class.getClassLoader());
      this.email = in.readString();
      this.localUserAvatarPath = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild forms from a Parcel. It delegates to the protected
     * constructor, and newArray only allocates an empty array of the requested size.
     */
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

  @POST("users/profile")
  Observable<UpdateUserProfileResponse> updateProfile(@Body ProfileForm nameAndAvatar);

  @FormUrlEncoded
  @POST("users/like")
  Observable<ResponseBody> like(@Field("userId") String userId);

  /**
   * Posts the ids list as a serialized body rather than a query string, unlike list, which sends
   * its ids as one idString query value.
   */
  @POST("users/ids")
  Observable<GetUserByIdsResponse> listUsersById(@Body IdsForm ids);

  @Deprecated
  @FormUrlEncoded
  @POST("users/summary")
  Observable<ResponseBody> updateSummary(@Field("summary") String summary);
}
