/*
 * Tree node for a cascading picker: each entry has a value, a displayed name and child entries of
 * the same type.
 */
package la.xinghui.hailuo.entity.ui;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;

public class CityDataBean implements IPickerViewData {

  public String value;
  public String name;
  public ArrayList<CityDataBean> children;

  @Override
  public String getPickerViewText() {
    return name;
  }
}
