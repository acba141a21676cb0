/*
 * A concrete RVBaseAdapter that adds no behaviour, for lists whose cells need nothing extra.
 */
package com.avoscloud.leanchatlib.base.rv;

import java.util.List;

/**
 * The plain cell adapter.
 */
public class RVSimpleAdapter<C extends RVBaseCell> extends RVBaseAdapter<C> {

  public RVSimpleAdapter() {
    super();
  }

  public RVSimpleAdapter(List<C> data) {
    super(data);
  }
}
