/*
 * Shared base for the API models: holds the Context, an optional CompositeDisposable and the
 * skipCount and hasMore paging fields that subclasses update, and builds per-user disk caches and
 * ErrorAction callbacks that forward failures to a RequestInf.
 */
package la.xinghui.hailuo.api.model;

import android.content.Context;

import com.avoscloud.leanchatlib.entity.ErrorResponse;
import com.avoscloud.leanchatlib.helper.ExceptionHandler;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.cache.RxCache;
import la.xinghui.hailuo.cache.converter.CacheConverter;
import la.xinghui.hailuo.util.AppHelper;

public class BaseModel {
    public Context context;
    /**
     * Set only by the two-argument constructor and null otherwise.
     */
    public CompositeDisposable compositeDisposable;
    public int skipCount = 0;
    public boolean hasMore = false;

    public BaseModel(Context context) {
        this.context = context;
    }

    public BaseModel(Context context, CompositeDisposable compositeDisposable) {
        this.context = context;
        this.compositeDisposable = compositeDisposable;
    }

    /**
     * Needs context set; the directory name ends with the current user id, e.g. user "u42" gives
     * <cacheDir>/data-cache-u42, so users do not share cache entries.
     */
    protected RxCache createRxCache() {
        RxCache.Builder builder = new RxCache.Builder();
        builder.appVersion(7);
        builder.debug(false);
        // One cache directory per user
        builder.diskDir(new File(context.getCacheDir().getPath() +
                File.separator +
                "data-cache-" +
                AppHelper.getCurrentUserId()));
        builder.diskConverter(new CacheConverter());
        return builder.build();
    }

    /**
     * Overrides onError without calling super, so the failure goes straight to inf.loadFailed.
     */
    public ErrorAction getErrorAction(final Context context, final RequestInf<?> inf) {
        return new ErrorAction(context) {
            @Override
            public void onError(Throwable e) {
                inf.loadFailed(e);
            }
        };
    }

    /**
     * Only errors that reach onHandledError are forwarded, and the empty toastErrorResponse
     * override silences that hook.
     */
    public ErrorAction getHandledErrorAction(final Context context, final RequestInf<?> inf) {
        return new ErrorAction(context, false) {
            @Override
            public void onHandledError(ExceptionHandler.ResponeThrowable responeThrowable) {
                inf.loadFailed(responeThrowable);
            }

            @Override
            protected void toastErrorResponse(ErrorResponse errorResponse) {

            }
        };
    }

    /**
     * Forwards the same way as getErrorAction but is built with the false flag.
     */
    public ErrorAction getNoToastErrorAction(final Context context, final RequestInf<?> inf) {
        return new ErrorAction(context, false) {
            @Override
            public void onError(Throwable e) {
                inf.loadFailed(e);
            }
        };
    }
}
