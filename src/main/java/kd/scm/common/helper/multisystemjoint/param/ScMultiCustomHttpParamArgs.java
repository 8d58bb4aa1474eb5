/*
 * Carries the settings for a custom HTTP service call: request method, action, an integration
 * code, and a map of named custom data blocks. Each putCustomConfigMap call stores a whole map
 * under one key. getCustomMapValue returns that block typed as Object, so callers must cast it
 * back.
 */
package kd.scm.common.helper.multisystemjoint.param;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 自定义http服务参数实体类
 */
public final class ScMultiCustomHttpParamArgs extends ScMultiParamArgs implements Serializable {

    private static final long serialVersionUID = -521916414732902490L;

    /**
     * 请求的方法
     */
    private String method;

    /**
     * 请求的action
     */
    private String action;

    /**
     * 集成代码
     */
    private String iscLinkNumber;

    /**
     * 支持自定义传递参数的key/val
     */
    private final Map<String, Object> paramMap = new HashMap<>(16);

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getIscLinkNumber() {
        return iscLinkNumber;
    }

    public void setIscLinkNumber(String iscLinkNumber) {
        this.iscLinkNumber = iscLinkNumber;
    }

    /**
     * A repeated key replaces the earlier block. The map is stored by reference, not copied.
     */
    public void putCustomConfigMap(String paramMapKey, Map<String, Object> customData) {
        this.paramMap.put(paramMapKey, customData);
    }

    /**
     * Returns the live internal map, so edits made by the caller change this object.
     */
    public Map<String, Object> getCustomMap() {
        return paramMap;
    }

    public Object getCustomMapValue(String paramMapKey) {
        return paramMap.get(paramMapKey);
    }

    @Override
    public String toString() {
        // Also prints the three fields inherited from ScMultiParamArgs.
        return "ScMultiCustomHttpParamArgs{" +
                "method='" + method + '\'' +
                ", action='" + action + '\'' +
                ", iscLinkNumber='" + iscLinkNumber + '\'' +
                ", paramMap=" + paramMap +
                ", serviceType='" + serviceType + '\'' +
                ", multiParamArgsClass=" + multiParamArgsClass +
                ", multiPushHandlerClass=" + multiPushHandlerClass +
                '}';
    }

}
