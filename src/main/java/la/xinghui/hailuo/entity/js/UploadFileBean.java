/*
 * Holds an upload request: the target url, the files to send, extra headers and form fields.
 */
package la.xinghui.hailuo.entity.js;

import java.util.List;
import java.util.Map;

public class UploadFileBean {
    public String url;
    public List<FileInfo> files;
    public Map<String, String> header;
    public Map<String, String> formData;


    /**
     * This is a non-static inner class, so each instance needs an enclosing UploadFileBean.
     */
    public class FileInfo {
        public String name;
        public String filePath;
        public String fileName;
    }
}
