/*
 * Pairs a slide id and url with a timestamp ts. Equality, hashing and ordering all use ts alone,
 * so two stamps with the same ts count as one in sets and sort together whatever their slide.
 */
package la.xinghui.hailuo.entity.ui.alive;

import java.util.ArrayList;
import java.util.List;

public class PptStampEntity implements Comparable<PptStampEntity> {
    public String pptId;
    public String url;
    public long ts;

    public PptStampEntity() {

    }

    /**
     * Copies the long slideTs into ts. The view's double ts is not used.
     */
    public PptStampEntity(RTCPPTStampView view) {
        this.pptId = view.pptId;
        this.url = view.url;
        ts = view.slideTs;
    }

    /**
     * Removes, in place, every stamp whose ts is at or before lastEntity.ts. For example, ts 5, 10
     * and 15 with last 10 leave only 15. Matches are gathered first so the list is not changed
     * while it is being iterated, and lastEntity must be non-null.
     */
    public static void deletePreStamps(List<PptStampEntity> stampViews, PptStampEntity lastEntity) {
        List<PptStampEntity> preStamps = new ArrayList<>();
        for (PptStampEntity stampView : stampViews) {
            if (stampView.ts <= lastEntity.ts) {
                preStamps.add(stampView);
            }
        }
        stampViews.removeAll(preStamps);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PptStampEntity that = (PptStampEntity) o;

        return ts == that.ts;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit ts into an int the same way Long.hashCode does, which keeps it
        // consistent with equals.
        return (int) (ts ^ (ts >>> 32));
    }

    @Override
    public int compareTo(PptStampEntity o) {
        return Long.compare(ts, o.ts);
    }

    public boolean isDefaultPpt() {
        // A null pptId gives false.
        return "POSTER_PPT_KEY".equals(pptId);
    }
}
