/*
 * Holds a scholarship's state and its exercise items, which carry catalog ids. build turns
 * catalogs and list into section views, one per catalog, each holding its matching items.
 */
package la.xinghui.hailuo.entity.ui.album.scholarship;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.album.CatalogView;
import la.xinghui.hailuo.entity.ui.album.CommonSectionView;
import la.xinghui.hailuo.entity.ui.album.PromotionConfigView;

public class ScholarshipDetailResponse {
    public boolean isSub = false;
    public PromotionConfigView promotion;
    public long remains = 0;
    public boolean showWithdraw = false;
    public boolean isWithdraw = false;
    public int bonus = 0;
    public String desc;

    public List<CatalogView> catalogs;
    public List<ScholarshipItem> list;

    /**
     * A child's childIndex is the item's position in the whole list, because pos counts every
     * item: list [X(c1), Y(c2), Z(c1)] gives c1 children at 0 and 2. Items whose catalogId matches
     * no catalog are left out. A null catalogs or list gives an empty result.
     */
    public ArrayList<CommonSectionView<ScholarshipItem>> build() {
        ArrayList<CommonSectionView<ScholarshipItem>> sections = new ArrayList<>();
        if (catalogs == null || list == null) {
            return sections;
        }

        for (CatalogView catalog : catalogs) {
            CommonSectionView<ScholarshipItem> section = new CommonSectionView<>();
            section.catalogView = catalog;

            int pos = 0;
            for (ScholarshipItem item : list) {
                // catalog.catalogId must be non-null, or equals throws.
                if (catalog.catalogId.equals(item.catalogId)) {
                    CommonSectionView<ScholarshipItem> child = new CommonSectionView<>();
                    child.childItem = item;
                    child.childIndex = pos;
                    child.catalogView = catalog;

                    section.childList.add(child);
                }

                pos++;
            }

            sections.add(section);
        }

        return sections;
    }
}
