/*
 * Card identification result: a success flag, an exists string and the result.
 */
package la.xinghui.hailuo.entity.response;

import la.xinghui.hailuo.entity.model.VCardIdentityResult;

public class IdentityVCardResponse {
    public boolean success = false;
    public String exists = null;
    public VCardIdentityResult result;
}
