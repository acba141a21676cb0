/*
 * Declares Retrofit endpoints for sign-in and account security. These cover SMS and image codes,
 * mobile, password, card and wechat login, password reset, wechat binding, account cancellation
 * and logout. Methods return RxJava Observables that send on subscription. Form POSTs carry flat
 * fields, while @Body POSTs serialize WechatLoginForm or LoginWithCardForm. Those two forms also
 * implement Parcelable, and each keeps the write order in writeToParcel identical to the read
 * order of its Parcel constructor.
 */
package la.xinghui.hailuo.api.service;

import android.os.Parcel;
import android.os.Parcelable;

import io.reactivex.Observable;

import java.util.Map;

import la.xinghui.hailuo.entity.model.CardInfo;
import la.xinghui.hailuo.entity.response.AuthorizeResponse;
import la.xinghui.hailuo.entity.response.CheckUserResponse;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LoginService {
    @FormUrlEncoded
    @POST("security/mobile/login")
    Observable<AuthorizeResponse> loginByMobile(@Field("mobile") String mobile, @Field("code") String code
            , @Field("unionid") String unionid);

    @GET("security/check/mobile")
    Observable<CheckUserResponse> checkMobileExisted(@Query("mobile") String mobile);
    /**
     * voice goes out as a plain integer query value, not a boolean.
     */
    @GET("security/code/request")
    Observable<MsgResponse> requestVerfiyCode(@Query("mobile") String mobile, @Query("voice")int voice);

    @FormUrlEncoded
    @POST("security/login/password")
    Observable<AuthorizeResponse> loginByPwd(@Field("mobile") String mobile, @Field("password") String pwd);

    @FormUrlEncoded
    @POST("security/code/verify")
    Observable<VerifyCodeResponse> verifyCode(@Field("mobile") String mobile, @Field("code") String code);

    /**
     * Takes no mobile or code argument: password is the only form field sent.
     */
    @FormUrlEncoded
    @POST("security/password/reset")
    Observable<ResponseBody> setPwd(@Field("password")String pwd);

    @GET("security/user")
    Observable<AuthorizeResponse> getLoginUserSummary();

    /**
     * One of two bindWechat overloads, told apart by argument types. This one posts unionid and
     * userId as form fields to security/wechat/bind. The other posts a whole WechatLoginForm to
     * security/wechat/bind/new and reads back a nickname.
     */
    @FormUrlEncoded
    @POST("security/wechat/bind")
    Observable<ResponseBody> bindWechat(@Field("unionid")String unionid, @Field("userId")String userId);

    @FormUrlEncoded
    @POST("security/account/cancel")
    Observable<ResponseBody> destroyAccount(@Field("mobile")String mobile, @Field("code")String code);

    @POST("security/code/image/request")
    Observable<ImageBase64Response> requestImageCode();

    /**
     * Each map entry becomes one form field. Retrofit throws when the request is created if the
     * map, a key or a value is null.
     */
    @FormUrlEncoded
    @POST("security/code/image/verify")
    Observable<MsgResponse> verifyAndRequestCode(@FieldMap Map<String, String> fields);

    @POST("security/wechat/login")
    Observable<AuthorizeResponse> loginByWechat(@Body WechatLoginForm form);

    @POST("security/wechat/bind/new")
    Observable<BindWechatResponse> bindWechat(@Body WechatLoginForm form);

    @POST("security/login/card")
    Observable<AuthorizeResponse> loginWithCard(@Body LoginWithCardForm form);

    @POST("security/logout")
    Observable<ResponseBody> logout(@Body Object body);
    /**
     * Holds the two strings of requestImageCode's reply as they arrive. Nothing here transforms
     * data.
     */
    class ImageBase64Response {
        public String data;
        public String key;
    }

    class MsgResponse {
        public String msg;
    }
    /**
     * Reply of verifyCode. hasPassword starts as false before any value is read in.
     */
    class VerifyCodeResponse {
        public String token;
        public boolean hasPassword = false;
    }

    class BindWechatResponse {
        public String wechatNickname;
    }

    /**
     * Wechat profile sent as the body of loginByWechat and of the body overload of bindWechat.
     * Parcelable lets it be placed in a Parcel.
     */
    class WechatLoginForm implements Parcelable{
        public String unionid;
        public String nickname;
        public int sex;
        public String country;
        public String province;
        public String city;
        public String headimgurl;
        public String openid;

        public WechatLoginForm() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes eight values in a fixed order: unionid, nickname, sex as an int, then country,
         * province, city, headimgurl and openid. The Parcel constructor reads them back in that
         * same order, so adding or moving a field means changing both methods.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(this.unionid);
            parcel.writeString(this.nickname);
            parcel.writeInt(this.sex);
            parcel.writeString(this.country);
            parcel.writeString(this.province);
            parcel.writeString(this.city);
            parcel.writeString(this.headimgurl);
            parcel.writeString(this.openid);
        }

        /**
         * Reads in writeToParcel's order. A mismatch would shift every later value, for example
         * sex would be read from the slot that holds a string.
         */
        public WechatLoginForm(Parcel parcel) {
            this.unionid = parcel.readString();
            this.nickname = parcel.readString();
            this.sex = parcel.readInt();
            this.country = parcel.readString();
            this.province = parcel.readString();
            this.city = parcel.readString();
            this.headimgurl = parcel.readString();
            this.openid = parcel.readString();
        }

        /**
         * CREATOR is the static field the Parcelable mechanism uses to rebuild instances. newArray
         * only allocates an array of nulls.
         */
        public static final Creator<WechatLoginForm> CREATOR = new Creator<WechatLoginForm>() {
            @Override
            public WechatLoginForm createFromParcel(Parcel source) {
                return new WechatLoginForm(source);
            }

            @Override
            public WechatLoginForm[] newArray(int size) {
                return new WechatLoginForm[size];
            }
        };
    }

    /**
     * Card login body carrying the mobile, the code and a nested CardInfo.
     */
    class LoginWithCardForm implements Parcelable {
        public String mobile;
        public String code;
        public CardInfo card;

        public LoginWithCardForm() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * card is written with writeParcelable, which also records its class name, so a null card
         * is written and read back as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.mobile);
            dest.writeString(this.code);
            dest.writeParcelable(this.card, flags);
        }

        /**
         * Passes CardInfo's class loader because the reader must resolve the recorded class name.
         * This constructor is protected and is reached through CREATOR.
         */
        protected LoginWithCardForm(Parcel in) {
            this.mobile = in.readString();
            this.code = in.readString();
            this.card = in.readParcelable(CardInfo.class.getClassLoader());
        }

        public static final Creator<LoginWithCardForm> CREATOR = new Creator<LoginWithCardForm>() {
            @Override
            public LoginWithCardForm createFromParcel(Parcel source) {
                return new LoginWithCardForm(source);
            }

            @Override
            public LoginWithCardForm[] newArray(int size) {
                return new LoginWithCardForm[size];
            }
        };
    }
}
