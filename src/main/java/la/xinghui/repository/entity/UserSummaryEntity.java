package la.xinghui.repository.entity;

/**
 * A CONTACT_LIST_DATA row read as a user summary; the user id is kept in author.
 */
public class UserSummaryEntity extends BookDetail {

    public UserSummaryEntity() {
        super();
    }

    /**
     * Copies every field of a stored row.
     */
    public UserSummaryEntity(BookDetail row) {
        super(row.getAuthor(), row.getCover(), row.getName(), row.getSummary(), row.getCategory(),
                row.getStatus(), row.getLastChapter(), row.getFinished(), row.getFavorite());
    }

    public String getUserId() {
        return getAuthor();
    }
}
