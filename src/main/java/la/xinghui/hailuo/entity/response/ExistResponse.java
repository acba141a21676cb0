/*
 * Pairs a mobile number with an exists flag.
 */
package la.xinghui.hailuo.entity.response;

public class ExistResponse {
    public String mobile;
    public boolean exists;
}
