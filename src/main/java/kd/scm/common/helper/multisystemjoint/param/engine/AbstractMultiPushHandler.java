package kd.scm.common.helper.multisystemjoint.param.engine;

/**
 * 数据推送处理handler
 */
public abstract class AbstractMultiPushHandler {
}
