/*
 * Callback through which the host activity receives search result counts.
 */
package la.xinghui.hailuo.ui.search.fragment;

public interface SearchCountListener {
    void updateCounts(int[] counts);
}
