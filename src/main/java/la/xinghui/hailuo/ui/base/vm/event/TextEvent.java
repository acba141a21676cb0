/*
 * Code event with an optional mutable text, which stays null until setText is called.
 */
package la.xinghui.hailuo.ui.base.vm.event;

public class TextEvent extends CodeEvent {
    private String text;

    public TextEvent(int code) {
        super(code);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
