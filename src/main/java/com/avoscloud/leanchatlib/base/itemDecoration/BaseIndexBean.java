package com.avoscloud.leanchatlib.base.itemDecoration;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

/**
 * A list item with the name of the group it is shown under.
 */
public class BaseIndexBean extends BaseObservable {
  public String group;

  @Bindable
  public String getGroup() {
    return group;
  }
}
