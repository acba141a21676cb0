/*
 * Declares an empty class that has no fields, constructors or methods.
 */
package la.xinghui.hailuo.service.bridge;

public class BridgeEmpty {
}
