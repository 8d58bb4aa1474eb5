/*
 * Resolves the single data channel configuration for a set of bills, or tests whether bills use
 * channels at all. Each lookup first gathers channel ids, either from a grouped query over the
 * bill table or from the first entry row of in-memory bills. `getSingleJointChannelCache` then
 * turns those ids into one channel record. An empty set yields the default channel, one id yields
 * that channel's data, and two or more throw a `KDException`. `hasDefaultJointChannel` and
 * `getJointSystemType` build on that resolved record.
 */
package kd.scm.common.helper.multisystemjoint.business;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.login.utils.StringUtils;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.scm.common.systemjoint.SystemJointChannelHelper;

/**
 * 处理多系统管理功能
 * Description:多系统管理分单处理工具类
 */
public final class MultiChannelDispatchHelper {

    private static final Log log = LogFactory.getLog(MultiChannelDispatchHelper.class);


    /**
     *  检测当前单据是否为多系统管理
     *
     * @param verifyEntityNumbers 需要校验的单据
     * @return 任一单据的分录引用了对接渠道时为true
     */
    public static boolean checkMultiJointSystem(Collection<String> verifyEntityNumbers) {
        // Loads every channel record, since the filter is 1=1; only the id keys are used, as the
        // "in" list for the entry query.
        boolean multiJointFlag = false;
        // 一次性加载出当前对接系统的渠道配置
        Map<Object, DynamicObject> channelCacheMap = BusinessDataServiceHelper.loadFromCache("pbd_scdatachannel", "id",
                new QFilter[]{QFilter.of("1=1")});
        for (String entityNumber : verifyEntityNumbers) {
            // Each entity type is checked separately and the flag is overwritten on each pass. The
            // loop breaks on the first hit, and an empty collection returns false.
            multiJointFlag = QueryServiceHelper.exists(entityNumber,
                    new QFilter[]{new QFilter("materialentry.jointdatachannelid", "in", channelCacheMap.keySet())});
            //  已确认出当前系统是否多系统管理，不需要继续遍历下去
            if (multiJointFlag) {
                break;
            }
        }
        return multiJointFlag;
    }


    /**
     *  获取单据中的对接渠道配置信息，如果存在多个配置信息则报错
     *
     * @param billEntity 业务对象编码
     * @param billIds    业务对象id数组
     * @param queryStr   查询字段
     * @return 渠道配置，无渠道时为默认渠道
     */
    public static DynamicObject getBillJointChannelCache(String billEntity, Object[] billIds, String queryStr) {
        Set<String> jointDataChannelIds = new HashSet<>(23);
        // `queryStr` must select a `jointdatachannelid` field, because the grouping below reads
        // it; grouping leaves one row per distinct channel id across all matched bills.
        try (DataSet dataSet = QueryServiceHelper.queryDataSet("", billEntity, queryStr,
                new QFilter[]{new QFilter("id", "in", billIds)}, "id")) {

            DataSet groupDataSet = dataSet.groupBy(new String[]{"jointdatachannelid"}).finish();
            while (groupDataSet.hasNext()) {
                Row row = groupDataSet.next();
                String jointdatachannelid = row.getString("jointdatachannelid");
                // Blank ids are skipped, so bills without a channel add nothing; if every id is
                // blank the set stays empty and the default channel is used.
                if (StringUtils.isNotBlank(jointdatachannelid)) {
                    jointDataChannelIds.add(jointdatachannelid);
                }
            }
            // 释放当前
            groupDataSet.close();
        }
        return getSingleJointChannelCache(jointDataChannelIds);
    }


    /**
     * 获取当前业务对象对接渠道信息
     * @param billEntity  业务对象编码
     * @param billIds     业务对象id集合
     * @param queryStr    查询字段
     * @return 渠道配置，无渠道时为默认渠道
     */
    public static DynamicObject getBillJointChannelCache(String billEntity, Set<Long> billIds, String queryStr) {
        // Same grouping and resolution as the array overload, taking the bill ids as a set of
        // Longs.
        Set<String> jointDataChannelIds = new HashSet<>(23);
        try (DataSet dataSet = QueryServiceHelper.queryDataSet("", billEntity, queryStr,
                new QFilter[]{new QFilter("id", "in", billIds)}, "id")) {

            DataSet groupDataSet = dataSet.groupBy(new String[]{"jointdatachannelid"}).finish();
            while (groupDataSet.hasNext()) {
                Row row = groupDataSet.next();
                String jointdatachannelid = row.getString("jointdatachannelid");
                if (StringUtils.isNotBlank(jointdatachannelid)) {
                    jointDataChannelIds.add(jointdatachannelid);
                }
            }
            // 释放当前
            groupDataSet.close();
        }
        return getSingleJointChannelCache(jointDataChannelIds);
    }


    /**
     * 获取单据的对接渠道（取每张单据分录第一行的渠道id，多个渠道时报错），作用于有子分录、且子分录中有对接渠道id的数据，如页面单据数据
     *
     * @param dynamicObjects 单据数据
     * @param entryKey       分录标识
     * @return 渠道配置，无渠道时为默认渠道
     */
    public static DynamicObject getBillSingleJointChannelCache(DynamicObject[] dynamicObjects, String entryKey) {
        Set<String> jointDataChannelIds = new HashSet<>(23);
        for (DynamicObject bill : dynamicObjects) {
            DynamicObjectCollection rows = bill.getDynamicObjectCollection(entryKey);
            // Null when the entry type has no `jointdatachannelid` field; both branches then
            // contribute an empty id for this bill.
            DynamicProperty jointChannelProperty = rows.getDynamicObjectType().getProperty("jointdatachannelid");
            String jointChannelId = "";
            // 分录没有渠道字段时为null
            if (jointChannelProperty != null) {
                try {
                    if (!rows.isEmpty()) {
                        // 获取第一条分录行信息，正常可拿到渠道Id，
                        DynamicObject row = rows.get(0);
                        Object jointChannelIdValue = jointChannelProperty.getValue(row);
                        if (jointChannelIdValue != null) {
                            jointChannelId = String.valueOf(jointChannelIdValue);
                        }
                    }
                } catch (RuntimeException runtimeException) {
                    log.warn(String.valueOf(runtimeException.getMessage()));
                }
                // Unlike the query overloads, the empty id is added. For example, one bill with
                // channel "123" and one with none give {"", "123"}, which is two ids and throws;
                // two bills with no channel give {""}, which resolves to the default.
                jointDataChannelIds.add(jointChannelId);
                // 分录没有渠道字段时按空渠道处理，即取默认渠道
            } else {
                jointDataChannelIds.add(jointChannelId);
            }
        }
        return getSingleJointChannelCache(jointDataChannelIds);

    }

    /**
     * 是否包含对接系统为默认配置的渠道
     *
     * @param dynamicObjects 单据数据
     * @param systemJointTypeParam 采购管理参数里面的正向渠道或者反向渠道参数Key
     * @return 是否为指定对接方式
     */
    public static boolean hasDefaultJointChannel(DynamicObject[] dynamicObjects, String systemJointTypeParam) {
        DynamicObject jointChannelData = getBillSingleJointChannelCache(dynamicObjects);
        return hasDefaultJointChannel(jointChannelData, systemJointTypeParam);
    }


    /**
     * 默认取分录materialentry带出的渠道，多个渠道时报错
     *
     * @param dynamicObjects 单据数据
     * @return 渠道配置，无渠道时为默认渠道
     */
    public static DynamicObject getBillSingleJointChannelCache(DynamicObject[] dynamicObjects) {
        // Uses the `materialentry` entry as the source of each bill's channel id.
        return getBillSingleJointChannelCache(dynamicObjects, "materialentry");
    }

    /**
     * 判断对接方式是否为默认对接方式
     *
     * @param jointChannelCache 渠道配置
     * @param systemJointTypeParam 采购管理参数里面的正向渠道或者反向渠道参数Key
     * @return 是否为指定对接方式
     */
    public static boolean hasDefaultJointChannel(DynamicObject jointChannelCache, String systemJointTypeParam) {
        return SystemJointChannelHelper.hasSpecJointType(jointChannelCache, systemJointTypeParam);
    }


    /**
     *  获取单据对接系统类型，无渠道配置时返回NULL
     *
     * @param dynamicObjects 单据数据
     * @return 对接系统类型
     */
    public static String getJointSystemType(DynamicObject[] dynamicObjects) {
        DynamicObject dynamicObject = MultiChannelDispatchHelper.getBillSingleJointChannelCache(dynamicObjects);
        String jointSystemType = null;
        // Reads the system type only when a channel record came back.
        if (dynamicObject != null) {
            // 获取对应的多系统管理对接类型，如Self、EAS
            jointSystemType = dynamicObject.getString("jointchanneltype.jointsystemtype");
        }
        return jointSystemType;
    }


    // 获取单一的渠道ID， 为空时获取默认渠道，注意必须有且仅有一个渠道，不能有多个
    private static DynamicObject getSingleJointChannelCache(Set<String> jointDataChannelIds) {
        String singleJointChannelId = "";
        if (!jointDataChannelIds.isEmpty()) {
            // For example, {"A","B"} throws, while {"A"} resolves channel A.
            if (jointDataChannelIds.size() != 1) {
                // 不支持多渠道处理
                throw new KDException(new ErrorCode("", ResManager.loadKDString("与异构系统同步单据场景中，单次输出同步请求不支持多个渠道数据处理。", "", "")));
            }
            // 对应的渠道ID
            singleJointChannelId = jointDataChannelIds.stream().findFirst().get();
        }
        DynamicObject jointDataCache = null;
        // An id made only of spaces is treated like no id and also falls back to the default
        // channel.
        if (singleJointChannelId.trim().isEmpty()) {
            jointDataCache = SystemJointChannelHelper.getDefaultJointChannelData();
        } else {
            jointDataCache = SystemJointChannelHelper.getJointChannelData(singleJointChannelId);
        }
        return jointDataCache;
    }

}
