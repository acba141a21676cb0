/*
 * Kinds of material a promotion can point to.
 */
package la.xinghui.hailuo.entity.ui.album.promotion;

public enum MaterialType {
	Lecture, eBook, Album, Circle
}
