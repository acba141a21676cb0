/*
 * Has no fields or methods; only its type can distinguish it.
 */
package la.xinghui.hailuo.entity.ui;

public class ErrorData {
}
