/*
 * One page of contacts with a skip offset and a hasMore flag.
 */
package la.xinghui.hailuo.entity.response;

import java.util.List;

import la.xinghui.hailuo.entity.model.Contact;

public class ListContactsResponse {
    public List<Contact> list;
    public int skip = 0;
    public boolean hasMore = false;
}
