/*
 * Callback contract for a request: its Disposable, its result, or its failure.
 */
package la.xinghui.hailuo.api;

import io.reactivex.disposables.Disposable;

public interface RequestInf <T>{
    void addDispose(Disposable disposable);
    void loadSuccess(T data);
    void loadFailed(Throwable t);
}
