// Part of the stand-in for the app's REST server (test/start-time code): reads the parts of a multipart
// upload so that the stand-in can keep what was sent.
package la.xinghui.hailuo.stub.rest;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Splits a multipart body at its boundary: text parts are kept by name, file parts as "file name (N bytes)". */
final class MultipartParts {
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("\\bfilename=\"([^\"]*)\"");

    static void read(String contentType, byte[] body, Map<String, String> fields) {
        Matcher m = BOUNDARY.matcher(contentType);
        if (!m.find()) {
            return;
        }
        // ISO-8859-1 keeps one char per byte, so offsets in the text are offsets in the body.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + m.group(1);
        int pos = text.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            if (text.startsWith("--", start)) {
                break;
            }
            int next = text.indexOf("\r\n" + delimiter, start);
            if (next < 0) {
                break;
            }
            String part = text.substring(start, next);
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd >= 0) {
                String headers = part.substring(0, headerEnd);
                byte[] content = part.substring(headerEnd + 4).getBytes(StandardCharsets.ISO_8859_1);
                Matcher name = NAME.matcher(headers);
                Matcher fileName = FILE_NAME.matcher(headers);
                String key = name.find() ? name.group(1) : "part" + fields.size();
                if (fileName.find()) {
                    fields.put(key, "file " + fileName.group(1) + " (" + content.length + " bytes)");
                } else {
                    fields.put(key, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }
}
