/*
 * A first-in, first-out queue of pending gifts grouped by sender, with one list per senderId in an
 * insertion-ordered map. add merges a repeated gift into its existing entry and appends new gifts
 * to the sender's list. poll takes the head of the first sender's list and drops the sender once
 * its list empties. As a result, all queued gifts from the first sender are served before any
 * later sender's gifts.
 */
package la.xinghui.hailuo.ui.lecture.gift;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GiftQueue {
    /**
     * Keys keep the order in which each sender was first added; a sender that is removed and added
     * again moves to the end.
     */
    Map<String, List<GiftModel>> gifts = new LinkedHashMap<String, List<GiftModel>>();

    /**
     * 从集合的keySet中获取第一个的value
     */
    private List<GiftModel> peekFirstList() {
        Iterator<String> iterator = gifts.keySet().iterator();
        if (iterator.hasNext())
            return gifts.get(iterator.next());

        return null;
    }

    /**
     * 把新礼物加到现有队列中去
     * 1.如果队列中没有这个礼物 那么就加上去
     * 2.如果这个礼物已经存在 那么就更新里面的礼物个数即可
     */
    public synchronized void add(GiftModel newGift) {
        List<GiftModel> existingList = getGifts(newGift.senderId);
        if (existingList == null) {
            List<GiftModel> newList = new ArrayList<GiftModel>();
            newList.add(newGift);
            // A new sender goes to the end of the key order.
            gifts.put(newGift.senderId, newList);
        } else {
            boolean matched = false;
            // Every model in this list was stored under the same senderId, so the entry with the
            // same gift takes the new count. A different gift is stored after them.
            for (GiftModel model : existingList) {
                if (model.equals(newGift)) {
                    // E.g. a queued rose with count 2 plus a new rose with count 3 leaves one
                    // queued rose with count 5.
                    model.addCount(newGift.count);
                    matched = true;
                    break;
                }
            }

            if (!matched) existingList.add(newGift);
        }
    }

    public List<GiftModel> getGifts(String key) {
        return gifts.get(key);
    }

    public boolean isEmpty() {
        // True only when no sender has a list, because poll removes each list once it is emptied.
        return gifts.isEmpty();
    }

    /**
     * 把队列中的第一个礼物取出
     * 如果这个key对应的value为空 则移除掉key-value
     */
    public synchronized GiftModel poll() {
        GiftModel value = null;

        if (gifts.size() > 0) {
            List<GiftModel> list = peekFirstList();
            if (list == null) return null;

            if (list.size() > 0) value = list.remove(0);
            // The sender key is removed once its last gift is taken, so the next poll moves on to
            // the next sender.
            if (list.size() == 0) gifts.remove(value.senderId);

            return value;
        }

        return value;
    }
}
