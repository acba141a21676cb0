/*
 * Declares the Retrofit endpoints for contacts and friends. These cover listing mobile contacts,
 * friends, common friends and recommendations; sending, approving, ignoring and breaking off
 * friendships; inviting a contact; syncing the address book; and reading hot tags. Most writes
 * take a single id and return the raw body. sync alone posts a structured BatchContactsForm.
 */
package la.xinghui.hailuo.api.service;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.model.Contact;
import la.xinghui.hailuo.entity.response.ListContactsResponse;
import la.xinghui.hailuo.entity.response.ListFriendsResponse;
import la.xinghui.hailuo.entity.response.ListRecommendationResponse;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ContactService {

    @FormUrlEncoded
    @POST("friends/breakOff")
    Observable<ResponseBody> breakOff(@Field("userId") String userId);


    /**
     * tags starts as an empty list, so a response without tags still yields an empty list unless
     * the converter writes null into it.
     */
    class GetHotTagResponse {
        /**
         * 热度最高的标签列表
         */
        public List<String> tags = new ArrayList<>();
    }

    /**
     * One address-book entry for sync: a name and its list of strings, which starts empty.
     */
    class BatchContactsItem {
        public String name;
        public List<String> list = new ArrayList<>();
    }

    /**
     * source starts as Contact.Source.Mobile, so a form built without setting it reports mobile
     * contacts. contacts has no default and stays null until set.
     */
    class BatchContactsForm {
        public Contact.Source source = Contact.Source.Mobile;
        public List<BatchContactsItem> contacts;
    }

    @GET("contact/mobile")
    Observable<ListContactsResponse> listMobileContact(@Query("skip") int skip);


    @GET("friends/list")
    Observable<ListFriendsResponse> listFriend(@Query("userId") String userId, @Query("skip") int skip);

    @GET("recommendation/list")
    Observable<ListRecommendationResponse> listRequestAndRecommendation(@Query("skip") int skip);

    @GET("recommendation/new")
    Observable<ListRecommendationResponse> listNewFriend(@Query("skip") int skip);

    @FormUrlEncoded
    @POST("recommendation/delete")
    Observable<ResponseBody> deleteRecommendation(@Field("userId") String userId);


    @FormUrlEncoded
    @POST("friends/ignore")
    Observable<ResponseBody> ignore(@Field("userId") String userId);

    @FormUrlEncoded
    @POST("friends/approve")
    Observable<ResponseBody> approveFriend(@Field("userId") String userId);


    /**
     * 查询共同好友
     */
    @GET("friends/common")
    Observable<ListFriendsResponse> listCommonFriend(@Query("userId") String userId);

    @GET("recommendation/summary")
    Observable<ListRecommendationResponse> getRecommendationSummary();

    @FormUrlEncoded
    @POST("contact/invite")
    Observable<ResponseBody> inviteFriend(@Field("contactId") String contactId);


    /**
     * tip travels as a form field next to userId, and Retrofit leaves a null tip out of the form.
     */
    @FormUrlEncoded
    @POST("friends/request")
    Observable<ResponseBody> addFriend(@Field("userId") String userId, @Field("tip") String tip);

    /**
     * The form is written by the configured converter as the request body, not as form fields.
     */
    @POST("contacts/sync")
    Observable<ResponseBody> sync(@Body BatchContactsForm body);

    /**
     * 获取我的 真正好友
     */
    @GET("friends/my")
    Observable<ListFriendsResponse> getMyFriends(@Query("ts") long ts);

    @GET("friend/tags/hot")
    Observable<GetHotTagResponse> getHotTags();

}
