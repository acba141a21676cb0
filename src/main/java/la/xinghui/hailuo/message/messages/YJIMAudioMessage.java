/*
 * Copies a platform audio message into the YJ file-message type so it can be uploaded, keeping its
 * file, ids, status, timestamp, sender and attributes. Metadata comes from two sources.
 * getAdditionalMetaData asks the remote file URL with "?avinfo" and fills in size, duration and
 * format. getFileMetaData builds a "metaData" entry in the file map once, from the local file or
 * the remote file, and getDuration reads from that entry.
 */
package la.xinghui.hailuo.message.messages;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVHttpClient;
import com.avos.avoscloud.AVUtils;
import com.avos.avoscloud.GenericObjectCallback;
import com.avos.avoscloud.GetHttpResponseHandler;
import com.avos.avoscloud.SaveCallback;
import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMFileMessageAccessor;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 音频消息类型，会自动读取元数据，可以获取音频文件时长等信息
 */
@AVIMMessageType(
        type = -3
)
public class YJIMAudioMessage extends YJIMFileMessage {
    /**
     * Copying the id, timestamp and sender keeps the wrapped message matching the original one
     * sent to the server.
     */
    public YJIMAudioMessage(AVIMAudioMessage audioFileMsg) throws IOException {
        super();
        init(audioFileMsg.getLocalFilePath(), audioFileMsg.getAVFile());
        setConversationId(audioFileMsg.getConversationId());
        setMessageId(audioFileMsg.getMessageId());
        setMessageStatus(audioFileMsg.getMessageStatus());
        setTimestamp(audioFileMsg.getTimestamp());
        setFrom(audioFileMsg.getFrom());
        setAttrs(audioFileMsg.getAttrs());
    }

    @Override
    public void getAdditionalMetaData(final Map<String, Object> metaData,
                                      final SaveCallback callback) {
        // The remote lookup runs only for a non-blank URL with no local file and a non-external
        // file; otherwise the callback completes at once with no extra fields.
        if (!AVUtils.isBlankString(actualFile.getUrl()) && null == localFile && !isExternalAVFile(actualFile)) {
            AVHttpClient client = AVHttpClient.clientInstance();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(actualFile.getUrl() + "?avinfo");
            requestBuilder.get();
            client.execute(requestBuilder.build(), false, new GetHttpResponseHandler(new GenericObjectCallback() {
                @Override
                public void onSuccess(String content, AVException e) {
                    try {
                        // Any parse failure, such as a missing "format" object or absent size,
                        // goes to internalDone as an error. The return keeps internalDone from
                        // being called a second time.
                        JSONObject jsonObject = JSON.parseObject(content);
                        JSONObject formatInfo = jsonObject.getJSONObject("format");
                        // format_name is stored under the "format" key.
                        String duration_str = formatInfo.getString("format_name");
                        Double duration = formatInfo.getDouble("duration");
                        long size = formatInfo.getLong("size");
                        metaData.put("size", size);
                        metaData.put("duration", duration);
                        metaData.put("format", duration_str);
                    } catch (Exception exception) {
                        callback.internalDone(new AVException(exception));
                        return;
                    }
                    callback.internalDone(null);
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    callback.internalDone(new AVException(error));
                }
            }));
        } else {
            callback.internalDone(null);
        }
    }

    public double getDuration() {
        Map<String, Object> map = getFileMetaData();
        // Returns 0 when there is no metadata or no "duration". The Number cast accepts whatever
        // numeric type was stored.
        if (null != map && map.containsKey("duration")) {
            return ((Number) map.get("duration")).doubleValue();
        }
        return 0;
    }

    @Override
    public Map<String, Object> getFileMetaData() {
        // The map is created lazily so the first metadata lookup has somewhere to cache its
        // result.
        if (null == file) {
            file = new HashMap<String, Object>();
        }
        // Once cached, later calls return the same map without reading the files again.
        if (file.containsKey("metaData")) {
            return (Map<String, Object>) file.get("metaData");
        } else {
            if (null != localFile) {
                // The local file's media info wins, but its size entry is overwritten with
                // actualFile's size.
                Map<String, Object> avinfo = AVIMFileMessageAccessor.mediaInfo(localFile);
                avinfo.put("size", actualFile.getSize());

                file.put("metaData", avinfo);
                return avinfo;
            } else if (actualFile != null) {
                HashMap<String, Object> metaData = actualFile.getMetaData();
                file.put("metaData", metaData);
                return metaData;
            }
        }
        // Reached only when there is no local file and no actualFile; nothing is cached, so later
        // calls try again.
        return null;
    }
}
