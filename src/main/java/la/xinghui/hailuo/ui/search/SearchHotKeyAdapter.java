/*
 * Supplies one tag view per hot key for the flow layout. Each call inflates a new view and shows
 * the key text. The first three keys get a left marker drawable, and the rest have any drawables
 * cleared.
 */
package la.xinghui.hailuo.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.ui.search.SearchHotKey;
import la.xinghui.hailuo.ui.view.flowlayout.FlowLayout;
import la.xinghui.hailuo.ui.view.flowlayout.TagAdapter;

public class SearchHotKeyAdapter extends TagAdapter<SearchHotKey> {

  private Context context;
  public SearchHotKeyAdapter(Context context, List<SearchHotKey> mTagDatas) {
    super(mTagDatas);
    this.context = context;
  }

  @Override
  public View getView(FlowLayout parent, int position, SearchHotKey t) {
    View view = LayoutInflater.from(context)
                              .inflate(R.layout.item_search_hot_key, parent, false);
    // Reads the key through getItem(position) rather than the passed item.
    SearchHotKey hotKey = getItem(position);
    TextView textView = (TextView) view.findViewById(R.id.key_tv);
    textView.setText(hotKey.key);
    // Positions 0 to 2 get the marker. Later positions are set to no drawable.
    if(position < 3)
      textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shape_hotkey_left,0,0,0);
    else
      textView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
    return view;
  }


}
