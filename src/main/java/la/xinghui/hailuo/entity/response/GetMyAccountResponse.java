/*
 * Holds one MyAccount record as detail.
 */
package la.xinghui.hailuo.entity.response;

import la.xinghui.hailuo.entity.model.MyAccount;

public class GetMyAccountResponse {
    public MyAccount detail;
}
