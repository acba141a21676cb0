/*
 * Stores per-message read and audio-playback state in greenDAO rows of the SearchHistory entity,
 * looked up by conversation id plus message id. Each reader builds the same two-column query and
 * uses only the first match. Each writer updates that first match or inserts a new row. The
 * conversation id is written via setResultType, the message id via setKeyword, the playback
 * position via hitCount and the total via firstSearchedTime, and resultCount gets the current time
 * on every write.
 */
package com.avoscloud.leanchatlib.db;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import la.xinghui.repository.base.BaseDao;
import la.xinghui.repository.entity.SearchHistory;
import la.xinghui.repository.dao.MessageReadStatusDao;

public class MessageReadStatusTblManager extends BaseDao<SearchHistory, Long> {

  @Override
  public de.greenrobot.dao.AbstractDao<SearchHistory, Long> getAbstractDao() {
    // Opens the database on first use, so every query path below goes through this getter.
    if (daoSession == null) {
      openWritableDb();
    }
    return daoSession.getMessageReadStatusDao();
  }

  public SearchHistory getMessageReadStatus(String conversationId, String messageId) {
    // Null ids return null without touching the database.
    if (conversationId == null || messageId == null) {
      return null;
    }
    QueryBuilder<SearchHistory> builder = getAbstractDao().queryBuilder();
    builder.where(MessageReadStatusDao.Properties.ConversationId.eq(conversationId),
      MessageReadStatusDao.Properties.MessageId.eq(messageId));
    List<SearchHistory> results = builder.list();
    if (results.isEmpty()) {
      return null;
    } else {
      return results.get(0);
    }
  }

  public int getSavedPlayPos(String conversationId, String messageId) {
    if (conversationId == null || messageId == null) {
      return 0;
    }
    QueryBuilder<SearchHistory> builder = getAbstractDao().queryBuilder();
    builder.where(MessageReadStatusDao.Properties.ConversationId.eq(conversationId),
      MessageReadStatusDao.Properties.MessageId.eq(messageId));
    List<SearchHistory> results = builder.list();
    if (results.isEmpty()) {
      return 0;
    } else {
      SearchHistory msgSaveItem = results.get(0);
      if (msgSaveItem == null) return 0;
      // Rows written only by insertOrReplace never set hitCount, so it can be null here.
      Integer hitCount = msgSaveItem.getHitCount();
      if (hitCount == null)
        return 0;
      else
        return hitCount;
    }
  }

  public int getPlayPercent(String conversationId, String messageId) {
    if (conversationId == null || messageId == null) {
      return 0;
    }
    QueryBuilder<SearchHistory> builder = getAbstractDao().queryBuilder();
    builder.where(MessageReadStatusDao.Properties.ConversationId.eq(conversationId),
      MessageReadStatusDao.Properties.MessageId.eq(messageId));
    List<SearchHistory> results = builder.list();
    if (results.isEmpty()) {
      return 0;
    } else {
      SearchHistory msgSaveItem = results.get(0);
      if (msgSaveItem == null) return 0;
      Integer hitCount = msgSaveItem.getHitCount();
      Long totalCount = msgSaveItem.getFirstSearchedTime();
      // Returns 0 if either value is missing or the total is not positive, which also prevents
      // division by zero.
      if (hitCount == null || totalCount == null || totalCount.longValue() <= 0)
        return 0;
      // The result is in thousandths and truncated: position 30 of a total of 120 gives
      // 1000*30/120 = 250.
      return (int)(1000f*hitCount/totalCount);
    }
  }


  public boolean isMessageRead(String conversationId, String messageId) {
    if (conversationId == null || messageId == null) {
      return false;
    }
    QueryBuilder<SearchHistory> builder = getAbstractDao().queryBuilder();
    builder.where(MessageReadStatusDao.Properties.ConversationId.eq(conversationId),
      MessageReadStatusDao.Properties.MessageId.eq(messageId));
    List<SearchHistory> results = builder.list();
    if (results.isEmpty()) {
      return false;
    } else {
      SearchHistory item = results.get(0);
      // A message counts as read when the first matching row has its pinned flag set.
      if (item != null && item.getPinned()) {
        return true;
      }
      return false;
    }
  }

  /**
   * Unlike the readers, this has no null guard. It upserts only the read flag and leaves the
   * playback fields unchanged.
   */
  public void insertOrReplace(String conversationId, String messageId, boolean pinned) {
    QueryBuilder<SearchHistory> builder = getAbstractDao().queryBuilder();
    builder.where(MessageReadStatusDao.Properties.ConversationId.eq(conversationId),
      MessageReadStatusDao.Properties.MessageId.eq(messageId));
    List<SearchHistory> results = builder.list();
    if (results.isEmpty()) {
      SearchHistory saveItem = new SearchHistory();
      saveItem.setResultType(conversationId);
      saveItem.setKeyword(messageId);
      saveItem.setPinned(pinned);
      // On insert the same timestamp goes to lastSearchedTime and resultCount; later updates
      // refresh only resultCount.
      long time = System.currentTimeMillis();
      saveItem.setLastSearchedTime(time);
      saveItem.setResultCount(time);
      insert(saveItem);
    } else {
      SearchHistory saveItem = results.get(0);
      saveItem.setPinned(pinned);
      saveItem.setResultCount(System.currentTimeMillis());
      update(saveItem);
    }
  }

  /**
   * Upserts the playback position and total for a message and keeps any existing pinned value on
   * update.
   */
  public void saveCurPlayPosition(String conversationId, String messageId, int pos, long total) {
    QueryBuilder<SearchHistory> builder = getAbstractDao().queryBuilder();
    builder.where(MessageReadStatusDao.Properties.ConversationId.eq(conversationId),
      MessageReadStatusDao.Properties.MessageId.eq(messageId));
    List<SearchHistory> results = builder.list();
    if (results.isEmpty()) {
      SearchHistory saveItem = new SearchHistory();
      saveItem.setResultType(conversationId);
      saveItem.setKeyword(messageId);
      saveItem.setHitCount(pos);
      saveItem.setFirstSearchedTime(total);
      long time = System.currentTimeMillis();
      saveItem.setLastSearchedTime(time);
      saveItem.setResultCount(time);
      insert(saveItem);
    } else {
      SearchHistory saveItem = results.get(0);
      saveItem.setHitCount(pos);
      saveItem.setFirstSearchedTime(total);
      saveItem.setResultCount(System.currentTimeMillis());
      update(saveItem);
    }
  }

  /**
   * Removes every status row of the conversation; nothing is deleted when none match.
   */
  public void deleteConversationData(String conversationId) {
    QueryBuilder<SearchHistory> builder = getAbstractDao().queryBuilder();
    builder.where(MessageReadStatusDao.Properties.ConversationId.eq(conversationId));
    List<SearchHistory> list = builder.list();
    if (!list.isEmpty()) {
      deleteList(list);
    }
  }
}
