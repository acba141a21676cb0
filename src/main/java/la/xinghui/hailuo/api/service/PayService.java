package la.xinghui.hailuo.api.service;

import io.reactivex.n;

import la.xinghui.hailuo.entity.response.GenOrderResponse;

import retrofit2.z.c_2;
import retrofit2.z.e_2;
import retrofit2.z.f;
import retrofit2.z.o;
import retrofit2.z.t;

public interface PayService {

    /**
     * 生成订单
     */
    @e_2
    @o("pay/order/gen")
    n<GenOrderResponse> genOrder(@c_2("goodsId") String goodsId, @c_2("refKey")String refKey,
                                 @c_2("price")int price, @c_2("quantity")int quantity);

    @f("pay/order/status/check")
    n<CheckOrderStatusResponse> checkOrderStatus(@t("tradeId")String id);

    /**
     * success is a primitive, so a response missing it reads as false.
     */
    class CheckOrderStatusResponse{
        public String recordId;
        public boolean success;
    }
}
