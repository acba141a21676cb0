/*
 * Carries one book cover's id, file name, MIME type, width, height, update time and image bytes as
 * a mutable bean. A second set of accessors, named after MESSAGE columns, reads and writes the
 * same seven fields, so one instance serves both uses and a write through either name shows
 * through the other. Nothing is validated, and setData and getData pass the byte array by
 * reference without copying it.
 */
package la.xinghui.repository.entity;

/**
 * 书籍封面表
 * 
 */
public class BookCover {
    /**
     * 封面id
     */
    private Long    coverId;
    /**
     * 封面名称
     */
    private String  fileName;
    /**
     * 封面类型
     */
    private String  mimeType;
    /**
     * 封面宽度
     */
    private Integer width;
    /**
     * 封面高度
     */
    private Integer height;
    /**
     * 更新时间
     */
    private Long  updatedTime;
    /**
     * 封面数组
     */
    private byte[] data;
    public BookCover() { 
        super();
    }
    public String getMimeType() {
        return mimeType;
    }
    public Long getCoverId() {
        return coverId;
    }
    public byte[] getData() {
        return data;
    }
    public String getFileName() {
        return fileName;
    }
    public Integer getWidth() {
        return width;
    }
    public Integer getHeight() {
        return height;
    }
    public Long getUpdatedTime() {
        return updatedTime;
    }
    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
    public void setCoverId(Long coverId) {
        this.coverId = coverId;
    }
    public void setData(byte[] data) {
        this.data = data;
    }
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    public void setWidth(Integer width) {
        this.width = width;
    }
    public void setHeight(Integer height) {
        this.height = height;
    }
    public void setUpdatedTime(Long updatedTime) {
        this.updatedTime = updatedTime;
    }
    /**
     * Parameter order differs from field order: width comes before updatedTime and data, and
     * height is last, so callers must pass arguments in exactly this sequence.
     */
    public BookCover(Long coverId, String fileName, String mimeType,
            Integer width, Long updatedTime, byte[] data, Integer height) {
        this.coverId = coverId;
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.width = width;
        this.updatedTime = updatedTime;
        this.data = data;
        this.height = height;
    }

    /*
     * MESSAGE column names for the same fields (MessageDao).
     */
    public String getConversationId() {
        return fileName;
    }
    public void setConversationId(String fileName) {
        this.fileName = fileName;
    }
    public String getMessageId() {
        return mimeType;
    }
    public void setMessageId(String mimeType) {
        this.mimeType = mimeType;
    }
    /**
     * Message type shares the width field, so setting a cover width replaces it.
     */
    public Integer getMessageType() {
        return width;
    }
    public void setMessageType(Integer width) {
        this.width = width;
    }
    public Long getTimestamp() {
        return updatedTime;
    }
    public void setTimestamp(Long updatedTime) {
        this.updatedTime = updatedTime;
    }
    public byte[] getContent() {
        return data;
    }
    public void setContent(byte[] data) {
        this.data = data;
    }
    /**
     * Sent code is kept in height; setHeight and setSentCode overwrite each other.
     */
    public Integer getSentCode() {
        return height;
    }
    public void setSentCode(Integer height) {
        this.height = height;
    }
}
