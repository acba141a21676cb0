/*
 * Base organization record: an id, a name and an isDeleted flag that defaults to false.
 */
package la.xinghui.hailuo.entity.org;

public class OrgSummary {
    public String id;
    public String name;
    public boolean isDeleted = false;
}
