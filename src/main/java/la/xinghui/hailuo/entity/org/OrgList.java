/*
 * Empty subclass of OrgSummary that OrgDetail builds on, adding no fields.
 */
package la.xinghui.hailuo.entity.org;

public class OrgList extends OrgSummary {
}
