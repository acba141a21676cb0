/*
 * Section entry whose data stays as an unparsed JsonElement until its type is known.
 */
package la.xinghui.hailuo.entity.ui.home;

import com.google.gson.JsonElement;

public class HomeTypeItem {
    public String sectionName;
    // 模板类型 item type
    public int type;
    public int icon;
    public JsonElement data;
}
