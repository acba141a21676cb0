/*
 * Generic holder of a list of T, left null until set.
 */
package la.xinghui.hailuo.entity.response;

import java.util.List;

public class ListResponse<T> {
    public List<T> list;
}
