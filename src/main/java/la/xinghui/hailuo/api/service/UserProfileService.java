/*
 * Declares the profile-editing endpoints as a Retrofit interface, each returning an RxJava
 * Observable of the converted reply. Single text values such as nickname, summary and name go out
 * as form fields. Avatar, gender, location, hometown and tag updates all post the same ProfileForm
 * as a serialized body, so each of these requests carries whichever fields the caller has set.
 * Education and work entries are saved by posting their own form objects and deleted by expId.
 */
package la.xinghui.hailuo.api.service;

import io.reactivex.Observable;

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

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserProfileService {


  /**
   * One mutable form shared by several body-posting calls. updateTag, updateNameAndAvatar,
   * updateAvatar, updateGender, updateLocation and updateHometown each serialize the whole object,
   * not only the field they are named after.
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
      // Nulls every field except tags, so after reset an instance carries only its existing tags
      // into the next serialized request. Whether the null fields appear in the body is up to the
      // converter.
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

  /**
   * Posted whole by saveEduExp. start and end are plain strings, so their format is left entirely
   * to the caller.
   */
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

  @FormUrlEncoded
  @POST("users/nickname")
  Observable<UpdateUserInfoResponse> updateNickname(@Field("nickname") String nickname);

  @FormUrlEncoded
  @POST("users/summary")
  Observable<UpdateUserInfoResponse> updateSummary(@Field("summary") String summary);

  @POST("users/tags")
  Observable<ResponseBody> updateTag(@Body ProfileForm tags);

  @POST("users/profile/register")
  Observable<UpdateUserProfileResponse> updateNameAndAvatar(@Body ProfileForm nameAndAvatar);

  @POST("users/avatar")
  Observable<UpdateUserInfoResponse> updateAvatar(@Body ProfileForm updateAvatarForm);

  @FormUrlEncoded
  @POST("users/name")
  Observable<UpdateUserInfoResponse> updateName(@Field("name") String name);

  @POST("users/gender")
  Observable<UpdateUserInfoResponse> updateGender(@Body ProfileForm form);

  @POST("users/location")
  Observable<UpdateUserInfoResponse> updateLocation(@Body ProfileForm form);

  @POST("users/hometown")
  Observable<UpdateUserInfoResponse> updateHometown(@Body ProfileForm form);

  @GET("users/profile/info")
  Observable<GetUserDetailResponse> getUserInfo(@Query("userId") String userId);

  /**
   * Uses the same path as getUserInfo but sends no userId query parameter, so the request names no
   * user.
   */
  @GET("users/profile/info")
  Observable<GetUserDetailResponse> getCurrentUserInfo();

  @Deprecated
  @GET("users/account")
  Observable<GetMyAccountResponse> getMyAccount();

  @GET("users/edu/info")
  Observable<GetEduExpResponse> getEduExpList();

  @GET("users/work/info")
  Observable<GetWorkExpResponse> getWorkExpList();

  @POST("users/edu/save")
  Observable<SaveEduExpResponse> saveEduExp(@Body EduExpForm eduExpForm);

  @POST("users/work/save")
  Observable<SaveWorkExpResponse> saveWorkExp(@Body WorkExpForm workExpForm);

  @FormUrlEncoded
  @POST("users/edu/delete")
  Observable<UpdateUserInfoResponse> deleteEduExp(@Field("expId") String expId);

  @FormUrlEncoded
  @POST("users/work/delete")
  Observable<UpdateUserInfoResponse> deleteWorkExp(@Field("expId") String expId);

  @FormUrlEncoded
  @POST("security/password/change")
  Observable<ResponseBody> changePassword(@Field("oldPassword") String oldPassword, @Field("newPassword") String newPassword);
}
