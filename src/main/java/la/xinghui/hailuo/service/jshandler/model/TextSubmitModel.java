/*
 * Plain holder of a text-submit form's settings; isAnonymous is a String rather than a boolean,
 * and parameters stays raw Gson JSON.
 */
package la.xinghui.hailuo.service.jshandler.model;

import com.google.gson.JsonObject;

public class TextSubmitModel {
    public String title;
    public String placeHolder;
    public String contextName;
    public String isAnonymous;
    public JsonObject parameters;
    public String submitUrl;
    public int maxLength;
}
