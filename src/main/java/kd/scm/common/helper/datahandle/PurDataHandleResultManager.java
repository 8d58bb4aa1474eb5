package kd.scm.common.helper.datahandle;

/**
 * @Description 数据处理结果管理器
 */
public class PurDataHandleResultManager {
}
