/*
 * Immutable event that carries only the integer code given at construction.
 */
package la.xinghui.hailuo.ui.base.vm.event;

public class CodeEvent {
    private int code;

    public CodeEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
