/*
 * One page of article list views with a hasMore flag and a skip offset; the list starts empty
 * rather than null.
 */
package la.xinghui.hailuo.entity.response;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.home.ArticleListView;

public class ArticleListResponse {
    public List<ArticleListView> list = new ArrayList<>();
    public boolean hasMore;
    public int skip;
}
