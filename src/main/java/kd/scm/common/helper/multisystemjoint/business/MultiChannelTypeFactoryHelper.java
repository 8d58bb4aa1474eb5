/*
 * Translates between three sets of codes: data source connect types, channel jointsystemtype codes
 * and the implementation class names for each type. Two methods read `pbd_datachanneltype` records
 * from the cache. The others are pure switches that leave the result null for an unmatched input
 * and log the mapping. Because they switch on a String, a null argument throws
 * `NullPointerException` before any mapping.
 */
package kd.scm.common.helper.multisystemjoint.business;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.scm.common.helper.multisystemjoint.jointchannel.ScMultiCosmicChannelHandleService;
import kd.scm.common.helper.multisystemjoint.jointchannel.ScMultiEASChannelHandleService;
import kd.scm.common.helper.multisystemjoint.jointchannel.ScMultiRemoteCosmicChannelHandleService;
import kd.scm.common.helper.multisystemjoint.jointchannel.ScMultiXkChannelHandleService;
import kd.scm.common.helper.scdatahandle.channel.CosmicChannelService;
import kd.scm.common.helper.scdatahandle.channel.EASChannelService;
import kd.scm.common.helper.scdatahandle.channel.XKChannelService;

/**
 * 处理多系统管理功能
 * Description:多系统管理分单处理工厂类
 */
public final class MultiChannelTypeFactoryHelper {

	private static final Log log = LogFactory.getLog(MultiChannelTypeFactoryHelper.class);

    /**
     * 根据形态获取标准渠道类型
     *
     * @param dataSourceConnectType The connect type of data source:
     *                              <0> eas
     *                              <1> k3cloud
     *                              <2> k3cloud_sdk
     *                              <3> ierp
     *                              <4> self
     * @return 标准的渠道信息
     */
    public static DynamicObject getStdJointSystemType(String dataSourceConnectType) {
        String channelType = null;
        // Both "k3cloud" and "k3cloud_sdk" map to "xkcloud"; any other value leaves `channelType`
        // null, and the cache lookup then filters on a null type.
        switch (dataSourceConnectType) {
            case "eas":
                channelType = "eas";
                break;
            case "k3cloud":
            case "k3cloud_sdk":
                channelType = "xkcloud";
                break;
            case "ierp":
                channelType = "ierp";
                break;
            case "self":
                channelType = "self";
                break;
        }
        log.info("dataSourceConnectType:{},channelType:{}", dataSourceConnectType, channelType);
        return BusinessDataServiceHelper.loadSingleFromCache("pbd_datachanneltype", new QFilter[]{new QFilter("jointsystemtype", "=", channelType)});
    }

    /**
     *  获取渠道类型工厂类
     * @param channelTypeNumber 渠道类型编码
     * @return 相应的工厂类
     */
    public static String getChannelTypeFactoryClass(String channelTypeNumber) {
        String channelTypeClass = null;
        // Looks up the channel type record by its number and returns its configured factory class
        // name as stored.
        DynamicObject datachanneltypecache = BusinessDataServiceHelper.loadSingleFromCache("pbd_datachanneltype", new QFilter[]{new QFilter("number", "=", channelTypeNumber)});
        channelTypeClass = datachanneltypecache.getString("channelfactoryclass");
        log.info("channelTypeNumber:{},channelTypeClass:{}", channelTypeNumber, channelTypeClass);
        return channelTypeClass;
    }

    /**
     *  获取渠道类型工厂类
     * @param jointsystemtype 对接系统类型
     * @return 相应的工厂类
     */
    public static String getStdJointSystemTypeFactoryClass(String jointsystemtype) {
        String channelTypeClass = null;
        // "self" selects the local Cosmic handler and "ierp" the remote Cosmic handler; other
        // codes return null.
        switch (jointsystemtype) {
            case "eas":
                channelTypeClass = ScMultiEASChannelHandleService.class.getName();
                break;
            case "xkcloud":
                channelTypeClass = ScMultiXkChannelHandleService.class.getName();
                break;
            case "self":
                channelTypeClass = ScMultiCosmicChannelHandleService.class.getName();
                break;
            case "ierp":
                channelTypeClass = ScMultiRemoteCosmicChannelHandleService.class.getName();
                break;
        }
        log.info("jointsystemtype:{},channelTypeClass:{}", jointsystemtype, channelTypeClass);
        return channelTypeClass;
    }

    /**
     * 获取渠道类型类
     * @param jointsystemtype 对接系统类型
     * @return 相应的渠道类，未知类型时为null
     */
    public static String getStdJointSystemTypeChannelClass(String jointsystemtype){
        String channelClass = null;
        // Only three types have a channel class here; "ierp" and unknown codes return null.
        switch (jointsystemtype) {
            case "eas":
                channelClass = EASChannelService.class.getName();
                break;
            case "xkcloud":
                channelClass = XKChannelService.class.getName();
                break;
            case "self":
                channelClass = CosmicChannelService.class.getName();
                break;
            default:
        }
        log.info("jointsystemtype:{},channelClass:{}", jointsystemtype, channelClass);
        return channelClass;
    }

    /**
     * 根据渠道类型获取集成连接形态
     *
     * @param channelType The channel type, one of those:
     *                    <0> eas
     *                    <1> xkcloud
     *                    <2> ierp
     *                    <3> self
     * @return 形态： One of those:
     *              <0> eas
     *              <1> k3cloud
     *              <2> ierp
     *              <3> self
     */
    public static String getIscConnectType(String channelType) {
        String iscConnectType = null;
        // Reverses `getStdJointSystemType`, except that "xkcloud" always yields "k3cloud". For
        // example, "k3cloud_sdk" maps to "xkcloud" and back to "k3cloud".
        switch (channelType) {
            case "eas":
                iscConnectType = "eas";
                break;
            case "xkcloud":
                iscConnectType = "k3cloud";
                break;
            case "self":
                iscConnectType = "self";
                break;
            case "ierp":
                iscConnectType = "ierp";
                break;

        }
        log.info("channelType:{},iscConnectType:{}", channelType, iscConnectType);
        return iscConnectType;
    }

}
