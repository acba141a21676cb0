/*
 * Order creation result with success and paid flags, a trade number and WeChat payment fields;
 * genWeChatParams turns the payment fields into a fastjson JSON string.
 */
package la.xinghui.hailuo.entity.response;

import com.alibaba.fastjson.JSONObject;

public class GenOrderResponse {
    public boolean success = false;
    public boolean isPay = false;
    public String out_trade_no;
    public String appId;
    public String partnerId;
    public String prepayId;
    public String _package;
    public String nonceStr;
    public String timestamp;
    public String paySign;

    /**
     * Renames fields to the keys of the JSON output: _package becomes package, paySign becomes
     * sign and timestamp becomes timeStamp; success, isPay and out_trade_no are left out.
     */
    public String genWeChatParams() {
        JSONObject json = new JSONObject();
        json.put("appId", appId);
        json.put("partnerId", partnerId);
        json.put("nonceStr", nonceStr);
        json.put("package", _package);
        json.put("prepayId", prepayId);
        json.put("sign", paySign);
        json.put("timeStamp", timestamp);
        json.put("appId", appId);
        return json.toJSONString();
    }
}
