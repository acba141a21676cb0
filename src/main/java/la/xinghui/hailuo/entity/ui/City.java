/*
 * Picker entry for a city and its area names; the picker shows name.
 */
package la.xinghui.hailuo.entity.ui;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class City implements IPickerViewData {
  public String name;
  public List<String> area;

  @Override
  public String getPickerViewText() {
    return name;
  }
}
