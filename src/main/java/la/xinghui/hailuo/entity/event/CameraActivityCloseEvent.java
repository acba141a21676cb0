/*
 * Marker class with no fields; only its type carries meaning.
 */
package la.xinghui.hailuo.entity.event;

public class CameraActivityCloseEvent {

}
