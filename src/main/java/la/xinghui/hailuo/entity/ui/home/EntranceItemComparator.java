/*
 * Orders entrance item views by ascending idx through the one shared instance, since the private
 * constructor allows no other.
 */
package la.xinghui.hailuo.entity.ui.home;

import java.util.Comparator;

/**
 * Orders entrance items by their index.
 */
public final class EntranceItemComparator implements Comparator<EntranceView.EntranceItemView> {
    public static final EntranceItemComparator instance = new EntranceItemComparator();

    private EntranceItemComparator() {}

    @Override
    public int compare(EntranceView.EntranceItemView o1, EntranceView.EntranceItemView o2) {
        // Subtracting gives the sign the sort needs: idx 2 against idx 5 yields -3, so the first
        // item sorts earlier.
        return o1.idx - o2.idx;
    }
}
