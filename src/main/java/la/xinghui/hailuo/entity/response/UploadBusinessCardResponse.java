/*
 * Holds the id returned for an uploaded business card.
 */
package la.xinghui.hailuo.entity.response;

public class UploadBusinessCardResponse {
    public String id;
}
