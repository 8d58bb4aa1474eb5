package kd.scm.common.helper.multisystemjoint.jointchannel;

/**
 * 对接系统类型为ierp的渠道处理服务
 */
public class ScMultiRemoteCosmicChannelHandleService {
}
