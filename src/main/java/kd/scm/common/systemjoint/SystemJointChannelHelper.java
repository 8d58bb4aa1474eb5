/*
 * Reads pbd_scdatachannel records from the cache, either by id or by the isdefault flag, and
 * checks a channel's joint system type against a pm app parameter.
 */
package kd.scm.common.systemjoint;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.parameter.SystemParamServiceHelper;

/**
 * 对接渠道配置工具类
 */
public final class SystemJointChannelHelper {

    /**
     * 获取对接渠道配置
     *
     * @param jointChannelId 渠道id
     * @return 渠道配置，不存在时为null
     */
    public static DynamicObject getJointChannelData(String jointChannelId) {
        return BusinessDataServiceHelper.loadSingleFromCache("pbd_scdatachannel",
                new QFilter[]{new QFilter("id", "=", jointChannelId)});
    }

    /**
     * 获取默认对接渠道配置
     *
     * @return 默认渠道配置，不存在时为null
     */
    public static DynamicObject getDefaultJointChannelData() {
        return BusinessDataServiceHelper.loadSingleFromCache("pbd_scdatachannel",
                new QFilter[]{new QFilter("isdefault", "=", Boolean.TRUE)});
    }

    /**
     * 判断渠道的对接系统类型是否为采购管理参数指定的类型
     *
     * @param jointChannelData 渠道配置
     * @param systemJointTypeParam 采购管理参数里面的正向渠道或者反向渠道参数Key
     * @return 是否为指定对接方式
     */
    public static boolean hasSpecJointType(DynamicObject jointChannelData, String systemJointTypeParam) {
        if (jointChannelData == null) {
            return false;
        }
        // String.valueOf turns a missing parameter into the text null: with a parameter of eas and
        // a channel type of eas the result is true, while an unset parameter matches only a type
        // spelled null.
        Object jointSystemType = SystemParamServiceHelper.loadAppParameterFromCache("pm", systemJointTypeParam);
        return String.valueOf(jointSystemType).equals(jointChannelData.getString("jointchanneltype.jointsystemtype"));
    }
}
