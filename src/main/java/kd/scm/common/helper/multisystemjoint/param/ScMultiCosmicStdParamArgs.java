/*
 * Parameter bundle for a standard service call: cloud id, app id and an input-type flag, on top of
 * the serviceType field inherited from ScMultiParamArgs. The class is final and Serializable, so
 * renaming or retyping a field breaks reading instances serialized before the change.
 */
package kd.scm.common.helper.multisystemjoint.param;

import java.io.Serializable;

import kd.scm.common.helper.multisystemjoint.constant.MServiceParamType;

/**
 * 标准服务参数信息
 */
public final class ScMultiCosmicStdParamArgs extends ScMultiParamArgs implements Serializable {

    /**
     * Keep this value stable so serialized instances stay readable.
     */
    private static final long serialVersionUID = 2871760417322510361L;

    /**
     * 云ID
     */
    private String cloudId;

    /**
     * 应用ID
     */
    private String appId;

    /**
     * 入参类型
     */
    private MServiceParamType paramType;

    public String getCloudId() {
        return cloudId;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public MServiceParamType getParamType() {
        return paramType;
    }

    public void setParamType(MServiceParamType paramType) {
        this.paramType = paramType;
    }

    /**
     * The two string fields and serviceType are printed in quotes, so a null one shows as 'null',
     * while paramType prints by enum name, for example paramType=PARAMLIST.
     */
    @Override
    public String toString() {
        return "ScMultiCosmicStdParamArgs{" +
                "cloudId='" + cloudId + '\'' +
                ", appId='" + appId + '\'' +
                ", paramType=" + paramType +
                ", serviceType='" + serviceType + '\'' +
                '}';
    }
}
