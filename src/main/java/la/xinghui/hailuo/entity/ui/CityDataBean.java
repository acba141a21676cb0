package la.xinghui.hailuo.entity.ui;

import com.bigkoo.pickerview.lib.a;

import java.util.ArrayList;

public class CityDataBean implements a {

  public String value;
  public String name;
  public ArrayList<CityDataBean> children;

  @Override
  public String getPickerViewText() {
    return name;
  }
}
