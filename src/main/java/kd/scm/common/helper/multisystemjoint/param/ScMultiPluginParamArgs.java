/*
 * Carries the arguments for a plugin-based service: the plugin to execute and a string-to-string
 * map of custom settings.
 */
package kd.scm.common.helper.multisystemjoint.param;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.serialization.SerializationUtils;

/**
 * 插件服务参数列表
 */
public final class ScMultiPluginParamArgs extends ScMultiParamArgs {
    /**
     * The class is Serializable through ScMultiParamArgs, and this id governs its own serialized
     * form.
     */
    private static final long serialVersionUID = 7962832691578773473L;
    /**
     * 执行插件
     */
    private String executePlugin;

    private final Map<String, String> customConfigMap = new HashMap<>(8);

    /**
     * A null map is ignored. Entries are copied in, and a key already present takes the new value.
     */
    public void putAllCustomConfigMap(Map<String, String> customConfigMap) {
        if (customConfigMap != null) {
            this.customConfigMap.putAll(customConfigMap);
        }
    }

    public void putCustomConfigMap(String customConfigKey, String customConfigValue) {
        this.customConfigMap.put(customConfigKey, customConfigValue);
    }

    /**
     * Returns the live map, so changes made by a caller alter this object.
     */
    public Map<String, String> getCustomConfigMap() {
        return customConfigMap;
    }

    public String getCustomConfigMapValue(String customConfigKey) {
        return customConfigMap.get(customConfigKey);
    }

    public String getExecutePlugin() {
        return executePlugin;
    }

    public void setExecutePlugin(String executePlugin) {
        this.executePlugin = executePlugin;
    }

    @Override
    public String toString() {
        // The settings map is printed as JSON through SerializationUtils rather than through the
        // map's own toString.
        return "ScMultiPluginParamArgs{" +
                "serviceType='" + serviceType + '\'' +
                ", multiParamArgsClass=" + multiParamArgsClass +
                ", multiPushHandlerClass=" + multiPushHandlerClass +
                ", executePlugin='" + executePlugin + '\'' +
                ", customConfigMap=" + SerializationUtils.toJsonString(customConfigMap) +
                '}';
    }
}
