/*
 * No-op implementation of RequestInf; extend it and override only the callbacks you need.
 */
package la.xinghui.hailuo.api;

import io.reactivex.disposables.Disposable;

public class DefaultReqCallback <T> implements  RequestInf<T>{
    @Override
    public void addDispose(Disposable disposable) {

    }

    @Override
    public void loadSuccess(T data) {

    }

    @Override
    public void loadFailed(Throwable t) {

    }
}
