/*
 * Error handler for add-friend requests that swaps the base toast for a membership dialog on two
 * server codes.
 */
package la.xinghui.hailuo.api;

import android.content.Context;

import com.avoscloud.leanchatlib.entity.ErrorResponse;
import com.avoscloud.leanchatlib.utils.ToastUtils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.dialog.MemberShipTipsDialog;

public class AddFriendErrorAction extends ErrorAction{
    public AddFriendErrorAction(Context context) {
        super(context);
    }

    /**
     * Keeps the base preconditions, so nothing happens without a context or when checkToken
     * returns false. Codes 100022 and 100023 both show the server message in a dialog and differ
     * only in the button label. Every other code falls back to a plain toast of the message.
     */
    @Override
    public void failure(ErrorResponse errorResponse) {
        if (context == null) {
            return;
        }
        if (!checkToken(errorResponse)) {
            return;
        }
        switch (errorResponse.code){
            case 100022:
                MemberShipTipsDialog dialog = new MemberShipTipsDialog(context, errorResponse.msg,
                        context.getResources().getString(R.string.upgradeNow));
                dialog.show();
                break;
            case 100023:
                MemberShipTipsDialog dialog2 = new MemberShipTipsDialog(context, errorResponse.msg,
                        context.getResources().getString(R.string.getItNow));
                dialog2.show();
                break;
            default:
                ToastUtils.showToast(context, errorResponse.msg);
                break;
        }
    }
}
