/*
 * Adds organisation, branch and department to a circle member and joins the organisation and
 * department into one line of text.
 */
package la.xinghui.hailuo.entity.ui.circle.view;

import android.annotation.SuppressLint;

import la.xinghui.hailuo.entity.model.Tuple;

@SuppressLint("ParcelCreator")
public class CircleMemberView extends CircleBasicUserView {

    public Tuple org;

    public Tuple branch;

    public String department;

    /**
     * Skips missing parts and puts two spaces only when both parts are present. For example, org
     * "A" with department "B" gives "A  B", department alone gives "B", and neither gives "".
     */
    public String buildUserOrgAndDeptText() {
        StringBuffer org = new StringBuffer();
        if (this.org != null && this.org.value != null){
            org.append(this.org.value);
        }
        if (department != null){
            if (org.length() > 0){
                org.append("  ");
            }
            org.append(department);
        }
        return org.toString();
    }
}
