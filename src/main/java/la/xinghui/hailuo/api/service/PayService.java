/*
 * Declares payment endpoints, both returning Observables that send on subscription. genOrder posts
 * the goods id, refKey, price and quantity as form fields. checkOrderStatus queries a trade by its
 * id.
 */
package la.xinghui.hailuo.api.service;

import io.reactivex.Observable;

import la.xinghui.hailuo.entity.response.GenOrderResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PayService {

    /**
     * 生成订单
     */
    @FormUrlEncoded
    @POST("pay/order/gen")
    Observable<GenOrderResponse> genOrder(@Field("goodsId") String goodsId, @Field("refKey")String refKey,
                                 @Field("price")int price, @Field("quantity")int quantity);

    /**
     * The Java parameter id is sent as the tradeId query value. success in the reply is a
     * primitive, so it starts as false.
     */
    @GET("pay/order/status/check")
    Observable<CheckOrderStatusResponse> checkOrderStatus(@Query("tradeId")String id);

    class CheckOrderStatusResponse{
        public String recordId;
        public boolean success;
    }
}
