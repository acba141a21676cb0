package la.xinghui.hailuo.api.service;

import com.avoscloud.leanchatlib.helper.ChatManagerAdapter;
import com.avoscloud.leanchatlib.leancloud.AVIMProductMessage;

import io.reactivex.n;

import java.util.Map;

import la.xinghui.hailuo.entity.model.MsgRecordView;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.ui.message.FileUploadToken;
import la.xinghui.hailuo.entity.ui.message.MsgForm;

import retrofit2.d_2;
import retrofit2.z.a;
import retrofit2.z.e_2;
import retrofit2.z.f;
import retrofit2.z.o;
import retrofit2.z.t;

/**
 * Methods whose path is a full URL go to that host whatever the base URL is. The relative ones use
 * the base URL.
 */
public interface MessageService {
    @f("https://www.chathost.example/chat/chat/status")
    n<GetStatusResponse> checkLeanCloudStatus();

    @f("conversation/id")
    n<ChatManagerAdapter.GetConversationIdResponse> fetchConversationId(@t("userId")String userId);

    @e_2
    @o("https://www.chathost.example/chat/common/file/token")
    d_2<GetFileTokenResponse> fileToken(@retrofit2.z.d_2 Map<String,Object> type);

    @o("https://www.chathost.example/chat/chat/pub")
    d_2<PublishResponse> sendMessage(@a MsgForm form);

    @f("https://www.chathost.example/chat/chat/sub")
    n<PageResponse<MsgRecordView>> subMessage(@t("convId") String convId, @t("ts")long ts);

    @f("common/contact/helper")
    n<ContactHelperResponse> contactHelper(@t("category")int category, @t("key") String key);

    /**
     * This shares its name with LiveService.listTransient but is keyed by lectureId and uses the
     * lecture path.
     */
    @f("lecture/msg/list/transient")
    n<LectureService.GetMsgRecordListResponse> listTransient(@t("lectureId")String lectureId, @t("ts")long ts, @t("maxCount") int maxCount);
    class GetStatusResponse {
        /**
         * This stays false when the status response leaves it out.
         */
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
         * This returns null when detail is absent, so callers must check for null. Fields are
         * copied one by one, so a new ProductView field must also be copied here.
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
