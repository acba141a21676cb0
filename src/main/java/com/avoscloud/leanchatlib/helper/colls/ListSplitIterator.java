/*
 * Splits a list into consecutive pages of pageSize elements, 4 unless given. hasNext and next walk
 * the pages in order by advancing a shared position, while get fetches any page by index and
 * leaves that position alone.
 */
package com.avoscloud.leanchatlib.helper.colls;

import java.util.Iterator;
import java.util.List;

/**
 * 集合的分页处理
 * 按 pageSize 将 list 切分为多个子列表, 每次 next 返回下一页
 * <p>
 * get(i) 中 i 从 0 向上开始计数, 返回第 i 页
 */

public class ListSplitIterator<T> implements Iterator<List<T>> {

    protected List<T> originList;
    private int pageSize = 4;
    private int position;

    public ListSplitIterator(List<T> originList) {
        // A null list leaves originList null, so hasNext is false, size is 0, and get and next
        // return null.
        if (originList == null) return;
        this.originList = originList;
        position = 0;
    }

    public ListSplitIterator(List<T> t, int pageSize) {
        this(t);
        if (pageSize <= 0) {
            throw new IllegalArgumentException("pageSize 需要输入一个大于 0 的值");
        }
        this.pageSize = pageSize;
    }

    public List<T> get(final int i) {
        if (originList == null) return null;
        int offset = i * pageSize;
        int start = offset;
        int end = offset + pageSize;
        // The last page is clipped to the list size: with 10 elements and pageSize 4, get(2)
        // returns elements 8 and 9.
        int endValue = originList.size() <= end ? originList.size() : end;
        return originList.subList(start, endValue);
    }


    public boolean hasNext() {
        return originList != null && !originList.isEmpty() && position < originList.size();
    }

    public long position() {
        return position;
    }

    public void remove() {
        throw new RuntimeException("unsupported the method : remove");
    }

    public int size() {
        if (originList == null || originList.isEmpty()) return 0;
        // Ceiling division: 10 elements with pageSize 4 gives (9 / 4) + 1 = 3 pages.
        return ((originList.size() - 1) / pageSize) + 1;
    }

    public List<T> next() {
        if (hasNext()) {
            int start = position;
            int end = position + pageSize;
            end = end < originList.size() ? end : originList.size();
            List<T> result = originList.subList(start, end);
            // After the last page, position equals the list size, so hasNext becomes false.
            position = end;
            return result;
        } else {
            return null;
        }
    }

}
