/*
 * Plain holder of a recipient name, mobile number and address.
 */
package la.xinghui.hailuo.entity.ui.lecture;

public class Address {
    public String name;
    public String mobile;
    public String address;
}
