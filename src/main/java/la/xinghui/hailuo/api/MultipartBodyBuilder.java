package la.xinghui.hailuo.api;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Form parts for file uploads.
 */
public class MultipartBodyBuilder {

    /**
     * A form-data part named name that carries the file with the given content type.
     */
    public static MultipartBody.Part file2Part(String name, File file, MediaType mediaType) {
        RequestBody body = RequestBody.create(mediaType, file);
        return MultipartBody.Part.createFormData(name, file.getName(), body);
    }
}
