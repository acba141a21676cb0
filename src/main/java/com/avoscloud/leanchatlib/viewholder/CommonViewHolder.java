/*
 * Generic RecyclerView holder base: a subclass passes a layout resource, which is inflated against
 * the parent, then fills it in bindData from a list and a position.
 */
package com.avoscloud.leanchatlib.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class CommonViewHolder<T> extends RecyclerView.ViewHolder {
  public CommonViewHolder(Context context, ViewGroup root, int layoutRes) {
    // false means the parent supplies layout params while RecyclerView attaches the view itself.
    super(LayoutInflater.from(context).inflate(layoutRes, root, false));
  }

  public abstract void bindData(List<T> datas, int position);

  public Context getContext() {
    return itemView.getContext();
  }

  public interface ViewHolderCreator<VH extends CommonViewHolder> {
    public VH createByViewGroupAndType(ViewGroup parent, int viewType);
  }

}
