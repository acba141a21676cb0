/*
 * Gives VCARD_EXTRA_INFO rows setters named after card fields on top of ChapterContent. Code can
 * fill a row by card field and then store it through VCardExtraInfoDao, which reads the same
 * ChapterContent fields.
 */
package la.xinghui.repository.entity;

/**
 * A VCARD_EXTRA_INFO row under the card's own field names. Each setter writes the ChapterContent
 * field the card field is kept in (AppHelper.saveVCardDetail and
 * GetVCardDetailResponse.convertToVcardDetail use the same pairing).
 */
public class CardDetailEntity extends ChapterContent {

    public CardDetailEntity() {
        super();
    }

    /**
     * Copies every field of a stored row.
     */
    public CardDetailEntity(ChapterContent row) {
        // Starts from an empty object and copies all 18 fields one at a time. Setting a field on
        // either object later does not change the other.
        super();
        setBookId(row.getBookId());
        setAuthor(row.getAuthor());
        setVolume(row.getVolume());
        setTitle(row.getTitle());
        setCoverUrl(row.getCoverUrl());
        setIntro(row.getIntro());
        setStatus(row.getStatus());
        setCategory(row.getCategory());
        setTags(row.getTags());
        setLastChapter(row.getLastChapter());
        setUpdatedAt(row.getUpdatedAt());
        setWordCount(row.getWordCount());
        setContent(row.getContent());
        setPrevChapterId(row.getPrevChapterId());
        setNextChapterId(row.getNextChapterId());
        setSourceSite(row.getSourceSite());
        setLanguage(row.getLanguage());
        setRemark(row.getRemark());
    }

    /**
     * The user id goes into bookId, the key column USER_ID, so two entities with the same user id
     * stand for the same row.
     */
    public void setUserId(String userId) {
        setBookId(userId);
    }

    /**
     * The address goes into updatedAt, which VCardExtraInfoDao binds to the ADDRESS column.
     */
    public void setAddress(String address) {
        setUpdatedAt(address);
    }

    public void setTelephone(String telephone) {
        setIntro(telephone);
    }

    public void setEmail(String email) {
        setCategory(email);
    }

    public void setFax(String fax) {
        setStatus(fax);
    }

    public void setMobile(String mobile) {
        setCoverUrl(mobile);
    }

    public void setMobile2(String mobile2) {
        setPrevChapterId(mobile2);
    }

    public void setPos(String pos) {
        setTags(pos);
    }

    public void setQq(String qq) {
        setContent(qq);
    }

    public void setWechat(String wechat) {
        setWordCount(wechat);
    }

    public void setWebsite(String website) {
        setLastChapter(website);
    }

    public void setSubDepartment(String subDepartment) {
        setSourceSite(subDepartment);
    }

    public void setText(String text) {
        setNextChapterId(text);
    }
}
