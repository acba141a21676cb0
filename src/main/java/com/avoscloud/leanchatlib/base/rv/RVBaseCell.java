/*
 * Base cell that keeps its data item and Context in public fields and gives empty resource hooks
 * for subclasses to override. It can also hold an RVBaseAdapter set after construction.
 */
package com.avoscloud.leanchatlib.base.rv;

import android.content.Context;

/**
 * Cell基类
 */
public abstract class RVBaseCell<T> implements Cell{

    public T mData;
    public Context context;
    private RVBaseAdapter rvBaseAdapter;

    public RVBaseCell(Context context,T mData) {
        this.mData = mData;
        this.context = context;
    }

    @Override
    public void prepareResource() {

    }

    @Override
    public void releaseResource() {

    }

    public RVBaseAdapter getRvBaseAdapter() {
        return rvBaseAdapter;
    }

    public void setRvBaseAdapter(RVBaseAdapter rvBaseAdapter) {
        this.rvBaseAdapter = rvBaseAdapter;
    }
}
