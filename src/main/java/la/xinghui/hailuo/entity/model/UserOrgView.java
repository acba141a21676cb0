/*
 * Plain record adding an avatar, organisation and branch tuples, and department names to UserBase.
 */
package la.xinghui.hailuo.entity.model;

import la.xinghui.hailuo.entity.QNFile;

public class UserOrgView extends UserBase {
	public QNFile avatar;
	public Tuple org;
	public Tuple branch;
	public String department;
	public String subDepartment;

	public UserOrgView() {

	}

}
