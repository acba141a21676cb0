/*
 * A user's card info: card status, email and the card file.
 */
package la.xinghui.hailuo.entity.response;

import la.xinghui.hailuo.entity.QNFile;
import la.xinghui.hailuo.entity.model.UserAccount;

public class GetUserCardInfoResponse {
    public UserAccount.CardStatus cardStatus;
    public String email;
    public QNFile card;
}
