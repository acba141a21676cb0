/*
 * Plain holder of business-card contact fields (organization, branch, department, position,
 * phones, email, messaging ids, website, address, free text), with no behavior.
 */
package la.xinghui.hailuo.entity.model;

public class VCardDetail {
    public String orgName;
    public String orgBranchName;
    public String department;
    public String subDepartment;
    public String pos;
    public String mobile;
    public String mobile2;
    public String email;
    public String telephone;
    public String fax;
    public String wechat;
    public String qq;
    public String website;
    public String address;
    public String text;
}
