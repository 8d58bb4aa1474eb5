package kd.scm.common.helper.multisystemjoint.constant;

/**
 * 微服务入参类型
 */
public enum MServiceParamType {

    /**
     * 参数列表
     */
    PARAMLIST
}
