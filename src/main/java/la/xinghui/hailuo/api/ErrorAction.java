/*
 * Rx error consumer that sorts a failed request into network, server-response or other errors and
 * sends each to an overridable hook. accept first calls onError with the raw throwable, converts
 * it through ExceptionHandler and dispatches by code, then always finishes with onHandledError.
 * Server-response errors go to failure, which toasts the server message once checkToken passes.
 * Subclasses replace failure or the empty hooks to change this.
 */
package la.xinghui.hailuo.api;

import android.content.Context;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.entity.ErrorResponse;
import com.avoscloud.leanchatlib.helper.ExceptionHandler;
import com.avoscloud.leanchatlib.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import la.xinghui.hailuo.util.AppHelper;

public class ErrorAction implements Consumer<Throwable> {
    protected Context context;
    /**
     * Only gates the network-error toast in accept; failure still toasts server messages whatever
     * this is set to.
     */
    private boolean isShowToast;

    public ErrorAction(Context context){
        this.context = context;
        this.isShowToast = true;
    }

    public ErrorAction(Context context, boolean isShowToast){
        this.context = context;
        this.isShowToast = isShowToast;
    }

    public boolean checkToken(ErrorResponse errorResponse) {
        return AppHelper.handleForbiddenError(context, errorResponse);
    }

    public void failure(ErrorResponse errorResponse) {
        if (context != null) {
            if (checkToken(errorResponse)) {
                toastErrorResponse(errorResponse);
            }
        }
    }

    protected void toastErrorResponse(ErrorResponse errorResponse) {
        ToastUtils.showToast(context, errorResponse.msg);
    }

    public void onError(Throwable e) {

    }

    public void handleHttpError(ExceptionHandler.ResponeThrowable e) {

    }

    public void handleOtherError(ExceptionHandler.ResponeThrowable e) {

    }

    public void onHandledError(ExceptionHandler.ResponeThrowable exception) {
    }

    @Override
    public void accept(Throwable throwable) {
        onError(throwable);
        ExceptionHandler.ResponeThrowable e = ExceptionHandler.handleException(throwable);
        switch (e.code) {
            case ExceptionHandler.ERROR.HTTP_ERROR://网络异常
                if (isShowToast && context != null) {
                    ToastUtils.showToast(context, context.getString(R.string.network_tips));
                }
                handleHttpError(e);
                break;

            case ExceptionHandler.ERROR.RESPONSE_ERROR:
                failure(e.apiError);
                break;

            default:
                handleOtherError(e);
                break;
        }

        // Runs after the dispatch for every error kind, so onHandledError sees the server message
        // in place of the converted one for 403 responses.
        if (e.apiError != null && e.apiError.code == 403) {
            e.message = e.apiError.msg;
        }
        onHandledError(e);
    }
}
