/*
 * Distinguishes the two post kinds, topic and college, by constant.
 */
package la.xinghui.hailuo.entity.ui.post;

public enum  PostType {
    Topic, College
}
