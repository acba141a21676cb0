/*
 * A Gson adapter pair for Date: serialize writes getTime() as a JSON number, and deserialize takes
 * any primitive in its string form and parses it as a long count of milliseconds.
 */
package la.xinghui.hailuo.api;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Dates travel as epoch milliseconds. A numeric string is read the same way; an empty value gives
 * null.
 */
public class TimestampConverter implements JsonSerializer<Date>, JsonDeserializer<Date> {

    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.getTime());
    }

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        // A number such as 1500000000000 becomes the string "1500000000000" here and parses back
        // to the same instant.
        String value = json.getAsString();
        if (value.isEmpty()) {
            return null;
        }
        try {
            // Only a plain integer passes: text such as "1.5e12" or "12:00" fails parseLong and
            // comes out as a JsonParseException carrying the rejected text.
            return new Date(Long.parseLong(value));
        } catch (NumberFormatException e) {
            throw new JsonParseException("not a timestamp: " + value, e);
        }
    }
}
