/*
 * Fills the home search bar with one hot keyword picked at random from the model and opens global
 * search when it is tapped. The keyword is passed to the search screen unless it is the built-in
 * default.
 */
package la.xinghui.hailuo.ui.main.holder;

import android.content.Context;
import android.view.View;

import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.ui.home.HomeTopSearchView;
import la.xinghui.hailuo.entity.ui.search.SearchHotKey;
import la.xinghui.hailuo.ui.search.GlobalSearchActivity;

public class HotSearchHolder extends BaseRowHolder<HomeTopSearchView> {

    public HotSearchHolder(Context context) {
        super(context, R.layout.home_top_searchbar);
    }

    @Override
    public void bindRow(BaseHolder holder, HomeTopSearchView model) {
        RoundTextView searchText = (RoundTextView) holder.retrieveView(R.id.rtv_search_view);
        List<SearchHotKey> searchKeys = model.keywords;
        // A null or empty list falls back to one default key, so size is at least 1 and
        // Random.nextInt never receives 0, which would throw.
        if (searchKeys == null || searchKeys.isEmpty()) {
            searchKeys = new ArrayList<>();
            searchKeys.add(SearchHotKey.createDefault());
        }
        int size = searchKeys.size();
        Random random = new Random();
        // A new pick happens on every bind, so a rebind can show a different keyword.
        final SearchHotKey hotKey = searchKeys.get(random.nextInt(size));
        searchText.setText(hotKey.key);
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String searchKey = null;
                // The default key is only shown as a hint; null is passed instead of its text.
                if (!hotKey.isDefault) {
                    searchKey = hotKey.key;
                }
                GlobalSearchActivity.startWithTerm(context, searchText, searchKey);
            }
        });


    }
}
