/*
 * Class without fields, so any instance can stand in for another.
 */
package la.xinghui.hailuo.entity.event;

public class GetNewProfileDataEvent {
    /**
     * 获取到新的个人资料后
     */
}
