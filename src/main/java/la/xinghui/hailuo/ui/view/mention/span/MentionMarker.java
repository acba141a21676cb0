/*
 * Empty marker type that lets key handling find mention spans.
 */
package la.xinghui.hailuo.ui.view.mention.span;

public interface MentionMarker {
}
