/*
 * Generic page of T: the list starts empty, hasMore false and skip zero; subclasses fix T.
 */
package la.xinghui.hailuo.entity.response;

import java.util.ArrayList;
import java.util.List;

public class PageResponse<T> {
    public List<T> list = new ArrayList<>();
    public boolean hasMore = false;
    public int skip = 0;
}
