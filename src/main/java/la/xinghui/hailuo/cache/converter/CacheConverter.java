package la.xinghui.hailuo.cache.converter;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * Writes cached responses to disk as JSON and reads them back into the requested type.
 */
public class CacheConverter {
    private final Gson gson;

    public CacheConverter() {
        this(new Gson());
    }

    public CacheConverter(Gson gson) {
        this.gson = gson;
    }

    /**
     * Returns null when the stream does not hold a readable value of the type.
     */
    public <T> T read(InputStream source, Type type) {
        try {
            Reader reader = new InputStreamReader(source, StandardCharsets.UTF_8);
            return gson.fromJson(reader, type);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean write(OutputStream sink, Object data) {
        try {
            Writer writer = new OutputStreamWriter(sink, StandardCharsets.UTF_8);
            gson.toJson(data, writer);
            writer.flush();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
