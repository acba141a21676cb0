/*
 * Keeps one MsgLongPollingService per user id in a static map and routes per-user backup-message
 * calls to it. Several entry points create the service on demand through getBackupMsgService.
 * destroyBackupMsgService, isInBackupMsg and temporaryStopLeanstatus only look up an existing
 * service and do nothing without one. Message caching and timestamp updates take effect only while
 * the service's started flag is set. Apart from startBackUpMsg, each entry point returns early
 * when userId is null.
 */
package la.xinghui.hailuo.message;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.util.HashMap;
import java.util.Map;

public class MsgBackupManager {
    private static Map<String, MsgLongPollingService> serviceMap = new HashMap<>();

    private MsgBackupManager() {
    }

    public static void addMsgToCache(String userId, AVIMTypedMessage avimTypedMessage) {
        if (userId == null) return;

        MsgLongPollingService broadcaster = getBackupMsgService(userId);
        // A message for a user whose polling has not started is dropped, though the lookup still
        // creates the service.
        if (broadcaster.started) {
            broadcaster.addMsgToCache(avimTypedMessage);
        }
    }

    public static void checkCanCheckLeanstatus(String userId) {
        if (userId == null) return;

        MsgLongPollingService broadcaster = getBackupMsgService(userId);
        broadcaster.checkCanCheckLeanstatus();
    }

    public static void destroyBackupMsgService(String userId) {
        if (userId == null) return;

        // A plain lookup is used so that destroying an unknown user does not first create a
        // service.
        MsgLongPollingService broadcaster = serviceMap.get(userId);
        if (broadcaster != null) {
            broadcaster.release();
        }

        serviceMap.remove(userId);
    }

    public static MsgLongPollingService getBackupMsgService(String userId) {
        // A null userId reaching this method, as startBackUpMsg allows, is stored under the
        // HashMap's null key.
        MsgLongPollingService broadcaster = serviceMap.get(userId);
        if (broadcaster == null) {
            broadcaster = new MsgLongPollingService(userId);
            serviceMap.put(userId, broadcaster);
        }
        return broadcaster;
    }

    public static boolean isInBackupMsg(String userId) {
        if (userId == null) return false;

        MsgLongPollingService broadcaster = serviceMap.get(userId);
        if (broadcaster != null) {
            return broadcaster.started;
        }
        return false;
    }

    public static void resumeCheckLeanstatus(String userId) {
        if (userId == null) return;

        MsgLongPollingService broadcaster = getBackupMsgService(userId);
        // Resumes only when the check was paused, as recorded in temporaryStopedCheckLeanstatus.
        if (broadcaster.temporaryStopedCheckLeanstatus) {
            getBackupMsgService(userId).checkLeancloudStatus(true);
        }
    }

    public static void startBackUpMsg(String userId, long ts) {
        MsgLongPollingService broadcaster = getBackupMsgService(userId);
        broadcaster.startMsgLongPolling(ts);
    }

    public static void temporaryStopLeanstatus(String userId) {
        if (userId == null) return;

        MsgLongPollingService broadcaster = serviceMap.get(userId);
        if (broadcaster != null) {
            // Only a check that is running gets paused.
            if (broadcaster.isInCheckingLeanstatus()) {
                broadcaster.temporaryStopCheckLeanstatus();
            }
        }
    }

    public static void updateLastTs(String userId, AVIMTypedMessage avimTypedMessage) {
        if (userId == null) return;

        MsgLongPollingService broadcaster = getBackupMsgService(userId);
        // The last timestamp is updated only while polling has started.
        if (broadcaster.started) {
            broadcaster.updateTs(avimTypedMessage);
        }
    }
}
