/*
 * Enumerates a post's content kinds: none, image, article or vote.
 */
package la.xinghui.hailuo.entity.ui.post;

public enum PostContentType {
    None, Image, Article, Vote
}
