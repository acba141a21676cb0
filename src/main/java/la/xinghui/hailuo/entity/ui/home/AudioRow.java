/*
 * Row of audio entries; the transient audioHead stays out of serialization.
 */
package la.xinghui.hailuo.entity.ui.home;

import java.util.List;

public class AudioRow {
    public transient Head audioHead;
    public List<AudioListView> list;
}
