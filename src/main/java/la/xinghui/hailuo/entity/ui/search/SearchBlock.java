/*
 * One block of search results: a titled list with its skip offset, total, more flag and category.
 */
package la.xinghui.hailuo.entity.ui.search;

import java.util.List;

/**
 * 搜索块
 */
public class SearchBlock {
    public String title;

    public int skip = 0;

    public int total = 0;

    public List<SearchItem> list;

    public boolean hasMore;

    public String category;
}
