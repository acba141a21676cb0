package la.xinghui.hailuo.message.messages;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.SaveCallback;
import com.avos.avoscloud.im.v2.messages.AVIMFileMessage;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.YjOkHttpFactory;
import la.xinghui.hailuo.api.service.MessageService;
import la.xinghui.hailuo.entity.ui.message.FileUploadToken;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Call;

/**
 * A file message sent through the app's own chat server instead of LeanCloud: upload() puts the
 * local file on the app's file storage (with a token from MessageService.fileToken) and records
 * its URL, id and metadata, so getContent() carries them as _lcfile.
 */
public class YJIMFileMessage extends AVIMFileMessage {

    public YJIMFileMessage() {
        super();
    }

    /**
     * Takes the local file (when the path names one) and the AVFile of the source message. A path
     * that names no file throws IOException.
     */
    protected void init(String localPath, AVFile avFile) throws IOException {
        if (localPath != null) {
            File local = new File(localPath);
            if (!local.isFile()) {
                throw new IOException("no such file: " + localPath);
            }
            localFile = local;
        }
        actualFile = avFile;
        if (file == null) {
            file = new HashMap<String, Object>();
        }
    }

    /**
     * Blocking: uploads the local file and completes the _lcfile part (url, objId, metaData). A
     * message without a local file keeps the URL it already has. Failures come back as AVException.
     */
    public void upload() throws AVException {
        if (file == null) {
            file = new HashMap<String, Object>();
        }
        if (localFile != null) {
            FileUploadToken token = fetchToken();
            uploadTo(token);
            file.put("url", token.url);
            file.put("objId", token.objectId);
            actualFile = new AVFile(localFile.getName(), token.url, null);
        } else if (actualFile != null && actualFile.getUrl() != null) {
            file.put("url", actualFile.getUrl());
        }
        final Map<String, Object> metaData = new HashMap<String, Object>();
        Map<String, Object> known = getFileMetaData();
        if (known != null) {
            metaData.putAll(known);
        }
        final AVException[] failure = new AVException[1];
        getAdditionalMetaData(metaData, new SaveCallback() {
            @Override
            public void done(AVException e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
        file.put("metaData", metaData);
    }

    private FileUploadToken fetchToken() throws AVException {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", getMessageType());
        params.put("fileName", localFile.getName());
        Call<MessageService.GetFileTokenResponse> call = RestClient.getInstance().getMessageService().fileToken(params);
        try {
            retrofit2.Response<MessageService.GetFileTokenResponse> response = call.execute();
            if (!response.isSuccessful() || response.body() == null || response.body().token == null) {
                throw new AVException(response.code(), "file token refused");
            }
            return response.body().token;
        } catch (IOException e) {
            throw new AVException(e);
        }
    }

    private void uploadTo(FileUploadToken token) throws AVException {
        OkHttpClient client = YjOkHttpFactory.create();
        if (client == null) {
            client = new OkHttpClient();
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (token.token != null) {
            body.addFormDataPart("token", token.token);
        }
        if (token.objectId != null) {
            body.addFormDataPart("key", token.objectId);
        }
        body.addFormDataPart("file", localFile.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), localFile));
        Request request = new Request.Builder().url(token.upload_url).post(body.build()).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new AVException(response.code(), "upload failed");
            }
        } catch (IOException e) {
            throw new AVException(e);
        }
    }
}
