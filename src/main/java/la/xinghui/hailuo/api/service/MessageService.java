/*
 * Declares chat-related Retrofit endpoints. Four methods put absolute URLs in their annotations,
 * which Retrofit uses in place of the base URL. The rest are relative to the base URL. fileToken
 * and sendMessage return Retrofit Calls, which run on execute or enqueue; the others return RxJava
 * Observables, which send on subscription. ContactHelperResponse copies its ProductView into the
 * chat library's product message model.
 */
package la.xinghui.hailuo.api.service;

import com.avoscloud.leanchatlib.helper.ChatManagerAdapter;
import com.avoscloud.leanchatlib.leancloud.AVIMProductMessage;

import io.reactivex.Observable;

import java.util.Map;

import la.xinghui.hailuo.entity.model.MsgRecordView;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.ui.message.FileUploadToken;
import la.xinghui.hailuo.entity.ui.message.MsgForm;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MessageService {
    /** Host of the full-URL methods below; the system property "hailuo.chatHostUrl", read once, replaces it (BaseInterceptor redirects). */
    String DEFAULT_CHAT_HOST = "https://www.chathost.example";
    String CHAT_HOST = System.getProperty("hailuo.chatHostUrl", DEFAULT_CHAT_HOST);

    @GET("https://www.chathost.example/chat/chat/status")
    Observable<GetStatusResponse> checkLeanCloudStatus();

    @GET("conversation/id")
    Observable<ChatManagerAdapter.GetConversationIdResponse> fetchConversationId(@Query("userId")String userId);

    /**
     * Map values are typed Object, and Retrofit turns each one into a form field string.
     */
    @FormUrlEncoded
    @POST("https://www.chathost.example/chat/common/file/token")
    Call<GetFileTokenResponse> fileToken(@retrofit2.http.FieldMap Map<String,Object> type);

    @POST("https://www.chathost.example/chat/chat/pub")
    Call<PublishResponse> sendMessage(@Body MsgForm form);

    @GET("https://www.chathost.example/chat/chat/sub")
    Observable<PageResponse<MsgRecordView>> subMessage(@Query("convId") String convId, @Query("ts")long ts);

    @GET("common/contact/helper")
    Observable<ContactHelperResponse> contactHelper(@Query("category")int category, @Query("key") String key);

    /**
     * Uses the same response type as LiveService.listTransient, but is keyed by lectureId instead
     * of convId and lives under lecture/.
     */
    @GET("lecture/msg/list/transient")
    Observable<LectureService.GetMsgRecordListResponse> listTransient(@Query("lectureId")String lectureId, @Query("ts")long ts, @Query("maxCount") int maxCount);
    /**
     * backup starts as false before any value is read in.
     */
    class GetStatusResponse {
        public boolean backup = false;
    }

    class GetFileTokenResponse {
        public FileUploadToken token;
    }

    class PublishResponse {
        public MsgRecordView detail;
    }

    class ContactHelperResponse {
        public ProductView detail;

        /**
         * Returns null when detail is absent, so callers must check before use. Otherwise it
         * copies goodsId, action, name, picUrl and the int price into a new Product, one field
         * each.
         */
        public AVIMProductMessage.Product convertProduct() {
            if (detail == null){
                return null;
            }
            AVIMProductMessage.Product product = new AVIMProductMessage.Product();
            product.goodsId = detail.goodsId;
            product.action = detail.action;
            product.name = detail.name;
            product.picUrl = detail.picUrl;
            product.price = detail.price;
            return product;
        }
    }

    class ProductView {
        public String goodsId;
        public String name;
        public String picUrl;
        public int price;
        public String action;
    }
}
