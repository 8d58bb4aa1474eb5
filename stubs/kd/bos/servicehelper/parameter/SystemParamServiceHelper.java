// Stand-in for the hosting kd.bos platform: application parameters, kept in memory.
package kd.bos.servicehelper.parameter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SystemParamServiceHelper {

    private static final Map<String, Object> PARAMETERS = new ConcurrentHashMap<>();

    public static Object loadAppParameterFromCache(String appId, String paramKey) {
        return PARAMETERS.get(appId + "/" + paramKey);
    }

    /**
     * Sets a parameter, for the host's part.
     */
    public static void saveAppParameter(String appId, String paramKey, Object value) {
        PARAMETERS.put(appId + "/" + paramKey, value);
    }
}
