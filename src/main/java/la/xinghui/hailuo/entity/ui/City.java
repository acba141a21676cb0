package la.xinghui.hailuo.entity.ui;

import com.bigkoo.pickerview.lib.a;

import java.util.List;

public class City implements a {
  public String name;
  public List<String> area;

  @Override
  public String getPickerViewText() {
    return name;
  }
}
