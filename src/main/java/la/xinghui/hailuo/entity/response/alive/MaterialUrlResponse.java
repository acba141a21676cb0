/*
 * Response payload carrying a single text string for a material.
 */
package la.xinghui.hailuo.entity.response.alive;

public class MaterialUrlResponse {

    public String text;
}
