/*
 * Holds one timeline section (head, rows, foot) plus a static routine that sets badges on entrance
 * icons. processBadgetInEntryView clears every badge, creates a stored record for any entry
 * lacking one or lacking a chapter id, sets the MySubscribe badge from the unread activity count,
 * then sorts global entries newest first and badges at most four whose ts is newer than their
 * stored updated time.
 */
package la.xinghui.hailuo.entity.ui.home;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.util.UiUtils;
import la.xinghui.repository.entity.ReadProgress;
import la.xinghui.repository.repo.HomeEntryRepository;

public class Group {
    public Head head;
    /**
     * Starts as an empty list, yet toHomeItems still checks for null before iterating.
     */
    public List<Row> rows = new ArrayList<>();
    public Foot foot;

    public static void processBadgetInEntryView(EntranceView entranceView) {
        // A new repository is created on each call; every entry costs one or two primary-key
        // lookups.
        HomeEntryRepository homeEntryRepository = new HomeEntryRepository();
        List<EntranceView.EntranceItemView> sortedList = new ArrayList<>();
        for (EntranceView.EntranceItemView entranceItemView : entranceView.list) {
            entranceItemView.showBadget = false;
            // Only global entries are collected for the timestamp comparison below; others can
            // only get the MySubscribe badge.
            if (entranceItemView.global) {
                sortedList.add(entranceItemView);
            }
            ReadProgress readProgress = homeEntryRepository.selectByPrimaryKey(entranceItemView.entranceId);
            if (readProgress == null || readProgress.getChapterId() == null) {
                //第一次新建
                homeEntryRepository.insertOrReplace(entranceItemView.createHomeEntryItem());
            }
            if ("MySubscribe".equals(entranceItemView.name)) {
                entranceItemView.showBadget = UiUtils.unreadActivityCount(App.instance) > 0;
            }
        }
        //按ts降序排列
        Collections.sort(sortedList, (first, second) -> {
            if (first.ts == second.ts) {
                return 0;
            }
            // Returning 1 when first is older puts larger ts first, e.g. ts 300, 100, 200 sorts to
            // 300, 200, 100.
            return first.ts < second.ts ? 1 : -1;
        });
        int badgetCount = 0;
        for (EntranceView.EntranceItemView entranceItemView : sortedList) {
            // Reads the record again, so records inserted in the first loop are seen here.
            ReadProgress readProgress = homeEntryRepository.selectByPrimaryKey(entranceItemView.entranceId);
            if (readProgress != null) {
                if (readProgress.getBookId().equals(entranceItemView.entranceId)) {
                    if (entranceItemView.global) {
                        // An entry counts as new only if its ts is strictly later than the stored
                        // time; with six such entries the first four in sort order get badges and
                        // the last two only have their stored time advanced.
                        if (entranceItemView.ts > readProgress.getUpdatedTime()) {
                            badgetCount++;
                            if (badgetCount <= 4) {
                                //最多显示4个角标，其余的直接更新时间戳
                                entranceItemView.showBadget = true;
                            } else {
                                readProgress.setUpdatedTime(entranceItemView.ts);
                                homeEntryRepository.update(readProgress);
                            }
                        }
                    }
                }
            }
        }
    }
}
