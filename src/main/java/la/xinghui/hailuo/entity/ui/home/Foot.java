/*
 * Footer settings: margin is on by default, with an optional more link.
 */
package la.xinghui.hailuo.entity.ui.home;

public class Foot {
        public boolean margin = true;
        public String moreLink;
    }
