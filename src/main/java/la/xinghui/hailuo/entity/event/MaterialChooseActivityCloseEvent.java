/*
 * Has no fields or methods; only its class is meaningful.
 */
package la.xinghui.hailuo.entity.event;

public class MaterialChooseActivityCloseEvent {

    /** 课堂资料选择界面关闭时发出事件 */
}
