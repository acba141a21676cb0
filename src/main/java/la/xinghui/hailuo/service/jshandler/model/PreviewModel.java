/*
 * Plain holder pairing a list of URL strings with an int named current.
 */
package la.xinghui.hailuo.service.jshandler.model;

import java.util.List;

public class PreviewModel {
    public List<String> urls;
    public int current;
}
