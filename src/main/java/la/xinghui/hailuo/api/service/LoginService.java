package la.xinghui.hailuo.api.service;

import android.os.Parcel;
import android.os.Parcelable;

import io.reactivex.n;

import java.util.Map;

import la.xinghui.hailuo.entity.model.CardInfo;
import la.xinghui.hailuo.entity.response.AuthorizeResponse;
import la.xinghui.hailuo.entity.response.CheckUserResponse;

import okhttp3.i0;

import retrofit2.z.a;
import retrofit2.z.c_2;
import retrofit2.z.d_2;
import retrofit2.z.e_2;
import retrofit2.z.f;
import retrofit2.z.o;
import retrofit2.z.t;

/**
 * mobile login, password login and card login all return AuthorizeResponse. Callers can treat
 * their results the same way.
 */
public interface LoginService {
    @e_2
    @o("security/mobile/login")
    n<AuthorizeResponse> loginByMobile(@c_2("mobile") String mobile, @c_2("code") String code
            , @c_2("unionid") String unionid);

    @f("security/check/mobile")
    n<CheckUserResponse> checkMobileExisted(@t("mobile") String mobile);
    /**
     * voice is sent as an int query value, not a boolean.
     */
    @f("security/code/request")
    n<MsgResponse> requestVerfiyCode(@t("mobile") String mobile, @t("voice")int voice);

    @e_2
    @o("security/login/password")
    n<AuthorizeResponse> loginByPwd(@c_2("mobile") String mobile, @c_2("password") String pwd);

    @e_2
    @o("security/code/verify")
    n<VerifyCodeResponse> verifyCode(@c_2("mobile") String mobile, @c_2("code") String code);

    @e_2
    @o("security/password/reset")
    n<i0> setPwd(@c_2("password")String pwd);

    @f("security/user")
    n<AuthorizeResponse> getLoginUserSummary();

    /**
     * This overload sends unionid and userId as separate fields. The overload taking a
     * WechatLoginForm posts to a different path and returns a nickname.
     */
    @e_2
    @o("security/wechat/bind")
    n<i0> bindWechat(@c_2("unionid")String unionid, @c_2("userId")String userId);

    @e_2
    @o("security/account/cancel")
    n<i0> destroyAccount(@c_2("mobile")String mobile, @c_2("code")String code);

    @o("security/code/image/request")
    n<ImageBase64Response> requestImageCode();

    /**
     * The map entries are sent as they are. The caller must supply every key the server checks.
     */
    @e_2
    @o("security/code/image/verify")
    n<MsgResponse> verifyAndRequestCode(@d_2 Map<String, String> fields);

    @o("security/wechat/login")
    n<AuthorizeResponse> loginByWechat(@a WechatLoginForm form);

    @o("security/wechat/bind/new")
    n<BindWechatResponse> bindWechat(@a WechatLoginForm form);

    @o("security/login/card")
    n<AuthorizeResponse> loginWithCard(@a LoginWithCardForm form);

    /**
     * Whatever object is passed becomes the body unchanged.
     */
    @o("security/logout")
    n<i0> logout(@a Object body);
    class ImageBase64Response {
        public String data;
        public String key;
    }

    class MsgResponse {
        public String msg;
    }
    class VerifyCodeResponse {
        public String token;
        /**
         * This defaults to false, so a response without the field reads as no password set.
         */
        public boolean hasPassword = false;
    }

    class BindWechatResponse {
        public String wechatNickname;
    }

    /**
     * writeToParcel and the Parcel constructor must write and read the same fields, in the same
     * order and with the same types. A new field has to go in at the same position in both, or
     * every later field is read wrongly.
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
            // Nothing here holds a file descriptor, so no content flags are reported.
            return 0;
        }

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
         * Android needs this static CREATOR to rebuild the form from a Parcel.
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
     * card is written with writeParcelable and read back with CardInfo's class loader. A null card
     * survives the round trip as null.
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

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.mobile);
            dest.writeString(this.code);
            dest.writeParcelable(this.card, flags);
        }

        /**
         * This is reached only through CREATOR. The read order must match writeToParcel.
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
