// Stand-in for the hosting kd.bos platform: data locks by entity, id and operation, held inside this JVM.
package kd.bos.mutex;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class DataMutex {

    private static final Set<String> HELD = ConcurrentHashMap.newKeySet();

    public static DataMutex create() {
        return new DataMutex();
    }

    /**
     * Maps each dataObjId to true when its lock was free and is now held, and to false while it is held.
     */
    public Map<String, Boolean> batchrequire(List<Map<String, Object>> lockInfos) {
        Map<String, Boolean> result = new HashMap<>();
        for (Map<String, Object> lockInfo : lockInfos) {
            result.put(String.valueOf(lockInfo.get("dataObjId")), HELD.add(key(lockInfo)));
        }
        return result;
    }

    public void batchRelease(List<Map<String, Object>> lockInfos) {
        for (Map<String, Object> lockInfo : lockInfos) {
            HELD.remove(key(lockInfo));
        }
    }

    public void forcerelease(String dataObjId, String entityKey, String operationKey) {
        HELD.remove(entityKey + "/" + dataObjId + "/" + operationKey);
    }

    private static String key(Map<String, Object> lockInfo) {
        return lockInfo.get("entityKey") + "/" + lockInfo.get("dataObjId") + "/" + lockInfo.get("operationKey");
    }
}
