/*
 * Contract for one RecyclerView item: it reports its view type, creates and binds its holder, and
 * prepares or releases resources.
 */
package com.avoscloud.leanchatlib.base.rv;

import android.view.ViewGroup;

/**
 * Cell 职责：
 * - 创建ViewHolder
 * - 绑定数据
 */
public interface Cell {

    int DEFAULT_TYPE = 0;

    int getItemType();

    RVBaseViewHolder onCreateViewHolder(ViewGroup parent,int viewType);

    void onBindViewHolder(RVBaseViewHolder holder,int positon);

    void prepareResource();

    void releaseResource();

}
