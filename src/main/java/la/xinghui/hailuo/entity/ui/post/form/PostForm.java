/*
 * Holds the fields for creating a post, comment or reply and writes them into an OkHttp multipart
 * request body. A caller sets the fields, can fill at from a member list with buildAtUsers, and
 * then passes a builder to addFormParts. Only the fields that are set are sent.
 */
package la.xinghui.hailuo.entity.ui.post.form;

import android.text.TextUtils;

import java.util.List;

import la.xinghui.hailuo.entity.ui.post.AtMember;

import okhttp3.MultipartBody;

/**
 * 发帖、评论用FORM
 */
public class PostForm {
    public String type;

    public String refKey;

    //帖子ID
    public String postId;

    //评论ID
    public String commentId;
    //回复ID
    public String replyId;

    //是否匿名
    public Boolean isAnonymous;

    //帖子内容
    public String content;


    //图片文件
    public List<String> imgFiles;

    //url
    public String link;

    public String linkTitle;

    //@用户 Id以,分割
    public String at;

    /**
     * Adds one form part per set field. type, refKey, content, linkTitle and link are skipped only
     * when null, so an empty string is still sent. The ids and at are skipped when null or empty.
     */
    public void addFormParts(MultipartBody.Builder multipartBuilder) {
        if (type != null) {
            multipartBuilder.addFormDataPart("type", type);
        }

        if (refKey != null) {
            multipartBuilder.addFormDataPart("refKey", refKey);
        }

        if (!TextUtils.isEmpty(postId)) {
            multipartBuilder.addFormDataPart("postId", postId);
        }

        if (!TextUtils.isEmpty(commentId)) {
            multipartBuilder.addFormDataPart("commentId", commentId);
        }

        if (!TextUtils.isEmpty(replyId)) {
            multipartBuilder.addFormDataPart("replyId", replyId);
        }

        // A Boolean object, so null means not sent, while false is sent as the text "false".
        if (isAnonymous != null) {
            multipartBuilder.addFormDataPart("isAnonymous", isAnonymous.toString());
        }

        if (content != null) {
            multipartBuilder.addFormDataPart("content", content);
        }

        if (linkTitle != null) {
            multipartBuilder.addFormDataPart("linkTitle", linkTitle);
        }
        if (link != null) {
            multipartBuilder.addFormDataPart("link", link);
        }
        if (!TextUtils.isEmpty(at)) {
            multipartBuilder.addFormDataPart("at", at);
        }
    }

    /**
     * 将@的用户Id以,拼接
     */
    public void buildAtUsers(List<AtMember> members) {
        // Joins the member ids with commas, with no comma before the first one: members with ids 7
        // and 9 give "7,9". An empty list sets at to "", which addFormParts then skips. A null
        // list throws.
        StringBuilder builder = new StringBuilder();
        for (AtMember member : members) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(member.userId);
        }
        at = builder.toString();
    }
}
