/*
 * Carries a circle's notification switches, all on by default; CircleSettingView.buildSettingForm
 * fills it and restoreFromBakForm reads it back.
 */
package la.xinghui.hailuo.entity.ui.circle.view;

public class CircleSettingForm {
    public String circleId;
    /**
     * transient keeps this switch out of Java serialization, unlike the four receive flags.
     */
    public transient boolean allowCircleNotify = true;


    public boolean receiveNewTopic = true;
    public boolean receiveReplyComment = true;
    public boolean receiveReplyQuestion = true;
    public boolean receiveNewReply = true;
}
