/*
 * Payload of the home search-bar item; the no-argument constructor leaves keywords null.
 */
package la.xinghui.hailuo.entity.ui.home;

import java.util.List;

import la.xinghui.hailuo.entity.ui.search.SearchHotKey;

public class HomeTopSearchView {
    public List<SearchHotKey> keywords;

    public HomeTopSearchView() {
    }

    public HomeTopSearchView(List<SearchHotKey> keywords) {
        this.keywords = keywords;
    }
}
