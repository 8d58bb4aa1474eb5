package kd.scm.common.helper.scdatahandle.channel;

/**
 * 对接系统类型为xkcloud的渠道服务
 */
public class XKChannelService {
}
