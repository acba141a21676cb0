/*
 * Names three content locations in the app.
 */
package la.xinghui.hailuo.entity.model;

public enum ContentLocation {
    AppHome,
    AppFICC,
    AppFund;
}
