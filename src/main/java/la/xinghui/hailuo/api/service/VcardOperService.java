package la.xinghui.hailuo.api.service;

import io.reactivex.n;

import la.xinghui.hailuo.entity.model.CardInfo;
import la.xinghui.hailuo.entity.model.UserAccount;
import la.xinghui.hailuo.entity.model.VCardDetail;
import la.xinghui.hailuo.entity.response.GetVCardDetailResponse;
import la.xinghui.hailuo.entity.response.IdentityVCardResponse;
import la.xinghui.hailuo.entity.response.UpdateUserInfoResponse;

import okhttp3.c0;

import retrofit2.z.a;
import retrofit2.z.f;
import retrofit2.z.l;
import retrofit2.z.o;
import retrofit2.z.q;
import retrofit2.z.t;

public interface VcardOperService {

  /**
   * An interface field, so it is implicitly public static final. Callers read it as
   * VcardOperService.PART_FILE_KEY.
   */
  String PART_FILE_KEY = "file";

  /**
   * Has the same shape as UpdateStudentCardResponse. Separate types keep each endpoint's result
   * distinct.
   */
  class UpdateVCardResponse {
    public UserAccount detail;
  }

  class UpdateStudentCardResponse {
    public UserAccount detail;
  }

  @l
  @o("users/vcard/update")
  n<UpdateVCardResponse> uploadCard(@q c0.b_2 part);

  @o("users/vcard")
  n<UpdateUserInfoResponse> updateVcard(@a CardInfo cardInfo);

  @o("users/vcard/extra")
  n<GetVCardDetailResponse> updateExtraInfo(@a VCardDetail vCardDetail);

  @l
  @o("users/student/identity")
  n<UpdateStudentCardResponse> updateStudentCard(@q c0.b_2 body);

  @l
  @o("users/vcard/identity")
  n<IdentityVCardResponse> cardRecognize(@q c0.b_2 body);

  /**
   * Takes a userId, so it can fetch any user's card detail, not only the current user's.
   */
  @f("users/vcard/detail")
  n<GetVCardDetailResponse> viewDetailInfo(@t("userId") String userId);
}
