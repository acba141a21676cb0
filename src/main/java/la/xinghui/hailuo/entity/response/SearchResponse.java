/*
 * Search results grouped into category blocks with an overall total; calCounts turns them into
 * per-category counts, getAll keeps non-empty blocks and getByCategory finds one block.
 */
package la.xinghui.hailuo.entity.response;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.search.SearchBlock;

public class SearchResponse {
    public List<SearchBlock> list;
    public int total = 0;

    /**
     * Index 0 holds total, and indexes 1 to 6 hold block totals for FICC, Fund, Album, DailyAudio,
     * Article and User. Unknown categories are ignored, and a repeated category keeps its last
     * total. Example: total 9 with one Fund block of 4 gives 9,0,4,0,0,0,0.
     */
    public int[] calCounts() {
        int[] counts = new int[]{0, 0, 0, 0, 0, 0, 0};
        counts[0] = total;
        if (null != list) {
            for (SearchBlock block : list) {
                switch (block.category) {
                    case "FICC":
                        counts[1] = block.total;
                        break;
                    case "Fund":
                        counts[2] = block.total;
                        break;
                    case "Album":
                        counts[3] = block.total;
                        break;
                    case "DailyAudio":
                        counts[4] = block.total;
                        break;
                    case "Article":
                        counts[5] = block.total;
                        break;
                    case "User":
                        counts[6] = block.total;
                        break;
                }
            }
        }
        return counts;
    }

    /**
     * Returns null when list is null; otherwise returns a new list without the blocks whose list
     * is null or empty.
     */
    public List<SearchBlock> getAll() {
        if (null == list) {
            return null;
        }
        List<SearchBlock> items = new ArrayList<>();
        for (SearchBlock block : list) {
            if (null != block.list && !block.list.isEmpty()) {
                items.add(block);
            }
        }
        return items;
    }

    /**
     * Returns the first block whose category equals the argument, or null; the argument must not
     * be null.
     */
    public SearchBlock getByCategory(final String category) {
        if (null == list) {
            return null;
        }
        for (SearchBlock block : list) {
            if (category.equals(block.category)) {
                return block;
            }
        }
        return null;
    }

}
