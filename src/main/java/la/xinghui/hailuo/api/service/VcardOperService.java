/*
 * Declares the card and identity endpoints as a Retrofit interface. Image uploads go as a single
 * multipart part, while card info and extra details are posted as serialized bodies, and every
 * call returns an RxJava Observable.
 */
package la.xinghui.hailuo.api.service;

import io.reactivex.Observable;

import la.xinghui.hailuo.entity.model.CardInfo;
import la.xinghui.hailuo.entity.model.UserAccount;
import la.xinghui.hailuo.entity.model.VCardDetail;
import la.xinghui.hailuo.entity.response.GetVCardDetailResponse;
import la.xinghui.hailuo.entity.response.IdentityVCardResponse;
import la.xinghui.hailuo.entity.response.UpdateUserInfoResponse;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface VcardOperService {

  /**
   * Shared name for the file part. The methods take a prebuilt MultipartBody.Part, so the part
   * name is set by the caller when it builds the part, not by the annotation.
   */
  String PART_FILE_KEY = "file";

  class UpdateVCardResponse {
    public UserAccount detail;
  }

  class UpdateStudentCardResponse {
    public UserAccount detail;
  }

  @Multipart
  @POST("users/vcard/update")
  Observable<UpdateVCardResponse> uploadCard(@Part MultipartBody.Part part);

  @POST("users/vcard")
  Observable<UpdateUserInfoResponse> updateVcard(@Body CardInfo cardInfo);

  @POST("users/vcard/extra")
  Observable<GetVCardDetailResponse> updateExtraInfo(@Body VCardDetail vCardDetail);

  @Multipart
  @POST("users/student/identity")
  Observable<UpdateStudentCardResponse> updateStudentCard(@Part MultipartBody.Part body);

  @Multipart
  @POST("users/vcard/identity")
  Observable<IdentityVCardResponse> cardRecognize(@Part MultipartBody.Part body);

  @GET("users/vcard/detail")
  Observable<GetVCardDetailResponse> viewDetailInfo(@Query("userId") String userId);
}
