/*
 * Plain editable profile record; gender is F, M or null, and org is a key/value Tuple.
 */
package la.xinghui.hailuo.entity.model;

public class Profile {
	public enum Gender {
		F, M
	}

	public String name;

	public Gender gender;

	public String mobile;
	public String telephone;
	public String email;
	public Tuple org;
	public String department;
	public String pos;
	public String address;
}
