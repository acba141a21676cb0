/*
 * Maps numeric error codes to user-facing Chinese messages: the constants name each code and
 * getMsgByCode picks the text through a single switch.
 */
package la.xinghui.hailuo.entity;

public class ResponseCode {
    /**
     * OK has no case in getMsgByCode, so getMsgByCode(OK) returns the unknown-error text rather
     * than a success message.
     */
    public static final int OK = 0;
    public static final int AnswerCanOnlyOnce = 105007;
    public static final int AnswerFail = 105006;
    public static final int AnswerNotExists = 105005;
    public static final int ApproveRecordNotExists = 102002;
    public static final int CantDeleteOthersReply = 103004;
    public static final int CantAcceptOtherPost = 105009;
    public static final int CantRequestSelfAsFriend = 102003;
    public static final int CantUpdateOthersAnswer = 105008;
    public static final int ConcernPostFail = 105002;
    public static final int CreatePostFail = 105001;
    public static final int CreateThreadFail = 103001;
    public static final int InvalidVerificationCode = 100004;
    public static final int PostNotExists = 105003;
    public static final int RequestVerificationCodeFail = 100003;
    public static final int ReplyNotExists = 103003;
    public static final int RequestUserNotExists = 102001;
    public static final int SaveContactsFail = 104001;
    public static final int ThreadNotExists = 103002;
    public static final int UploadBusinessCardFail = 101001;
    public static final int UpdatePostFail = 105004;
    public static final int UserNotExists = 100001;
    public static final int WrongPassword = 100002;
    /**
     * Only NotAuthorize and InternalServerError of these three have cases; BAD_REQUEST falls to
     * the default message.
     */
    public static final int NotAuthorize = 403;
    public static final int BAD_REQUEST = 400;
    public static final int InternalServerError = 500;

    /**
     * Each case assigns ret and breaks, so exactly one message is chosen and null is never
     * returned. Switch labels must be distinct compile-time constants, so a new constant that
     * reuses an existing value and gets its own case will not compile. Example:
     * getMsgByCode(105007) matches AnswerCanOnlyOnce and returns the "only answer once" text,
     * while getMsgByCode(12345) matches nothing and returns the unknown-error text.
     */
    public static String getMsgByCode(int code) {
        String ret;
        switch (code) {
            case UploadBusinessCardFail:
                ret = "名片上传失败";
                break;
            case SaveContactsFail:
                ret = "上传联系人失败";
                break;
            case NotAuthorize:
                ret = "没有授权";
                break;
            case InternalServerError:
                ret = "内部服务器错误";
                break;
            case UserNotExists:
                ret = "用户不存在";
                break;
            case WrongPassword:
                ret = "密码错误";
                break;
            case RequestVerificationCodeFail:
                ret = "验证码发送失败";
                break;
            case InvalidVerificationCode:
                ret = "无效的验证码";
                break;
            case RequestUserNotExists:
                ret = "请求的用户不存在";
                break;
            case CantRequestSelfAsFriend:
                ret = "不能添加自己为好友";
                break;
            case ApproveRecordNotExists:
                ret = "操作的记录不存在";
                break;
            case CreateThreadFail:
                ret = "创建动态失败";
                break;
            case ThreadNotExists:
                ret = "动态不存在";
                break;
            case ReplyNotExists:
                ret = "回复不存在";
                break;
            case CantDeleteOthersReply:
                ret = "不能删除别人的评论";
                break;
            case CreatePostFail:
                ret = "创建问答失败";
                break;
            case ConcernPostFail:
                ret = "关注问答失败";
                break;
            case PostNotExists:
                ret = "问答不存在";
                break;
            case UpdatePostFail:
                ret = "更新问答失败";
                break;
            case AnswerNotExists:
                ret = "答案不存在";
                break;
            case AnswerFail:
                ret = "回答问题失败";
                break;
            case AnswerCanOnlyOnce:
                ret = "一个问题您只能回答一次";
                break;
            case CantUpdateOthersAnswer:
                ret = "不能更新别人的回答";
                break;
            case CantAcceptOtherPost:
                ret = "不能采纳别人的问题";
                break;
            // Catches every code without a case, including OK, BAD_REQUEST, negative numbers and
            // any value the server adds later.
            default:
                ret = "未知错误";

        }
        return ret;
    }
}
