/*
 * Abstract base of the service argument types; it holds the service type plus the argument class
 * and push handler class chosen for that service. With @JsonTypeInfo set to CLASS, Jackson writes
 * the concrete class name into the JSON and uses it to pick the subclass when reading. That lets a
 * subclass such as ScMultiPluginParamArgs come back intact through a ScMultiParamArgs reference.
 * The accessors are final, so subclasses cannot change them.
 */
package kd.scm.common.helper.multisystemjoint.param;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

import kd.scm.common.helper.multisystemjoint.param.engine.AbstractMultiPushHandler;

/**
 * 参数基础实体类
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS)
public abstract class ScMultiParamArgs implements Serializable {

    /**
     * 序列化id
     */
    private static final long serialVersionUID = -5660573259679752421L;

    /**
     * 当前服务的类型
     */
    protected String serviceType;

    /**
     * 参数信息
     */
    protected Class<ScMultiParamArgs> multiParamArgsClass;

    /**
     * 数据推送处理handler
     */
    protected Class<AbstractMultiPushHandler> multiPushHandlerClass;

    public final String getServiceType() {
        return serviceType;
    }

    public final void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public final Class<ScMultiParamArgs> getMultiParamArgsClass() {
        return multiParamArgsClass;
    }

    public final void setMultiParamArgsClass(Class<ScMultiParamArgs> multiParamArgsClass) {
        this.multiParamArgsClass = multiParamArgsClass;
    }

    public final Class<AbstractMultiPushHandler> getMultiPushHandlerClass() {
        return multiPushHandlerClass;
    }

    public final void setMultiPushHandlerClass(Class<AbstractMultiPushHandler> multiPushHandlerClass) {
        this.multiPushHandlerClass = multiPushHandlerClass;
    }
}
