/*
 * Holds the string keys shared by the multi-system sync code: the cache name whose set of running
 * retry ids MultiJointFailTaskWorker keeps, and the field names of the sync data dictionaries,
 * such as "state", which that worker reads from each failed-record row.
 */
package kd.scm.common.helper.multisystemjoint.constant;

public class MultiSystemJointConstant {

    /**多维协同服务同步异构数据自定义线程池线程数*/
    public static final String MULTIJOINTDATARUNNINGTHREADCOUNT = "multijointdatarunningthreadcount";

    /**
     * 特有的数据字典
     */
    //同步异构的操作参数值
    public static final String SC_OP_DESC = "opdesc";
    //用户在系统服务配置界面配置的
    public static final String SC_USER_NAME = "username";
    //操作状态
    public static final String SC_STATE = "state";
    //重试的次数
    public static final String SC_RETRY = "retry";
    //日志的类型，标准，orm，html去存储
    public static final String SC_LOG_TYPE = "logtype";
    //上下文信息
    public static final String SC_LOG_APP_ID = "logappid";
    //日志的前缀
    public static final String SC_TRACE_ID = "traceid";
    //实体的描述
    public static final String SC_ENTITY_DESC = "entitydesc";
    //操作项的描述
    public static final String SC_OPERATE_DESC = "operatedesc";
    //构建接口的地址，认证授信信息（多维协同对接平台之间的）
    public static final String SC_CONFIG = "config";
    //处理业务逻辑或者json串
    public static final String SC_RESULT = "result";
    /**
     * Counterpart of SC_PARAMS_TAG without the _tag suffix, in the same way that SC_CONFIG and
     * SC_RESULT pair with their _tag keys.
     */
    public static final String SC_PARAMS = "params";
    //另一套参数界面数据字典（多维协同对接云平台的）
    public static final String SC_CONFIG_TAG = "config_tag";
    //结果类型
    public static final String SC_RESULT_TAG = "result_tag";
    //另一套参数界面参数的值
    public static final String SC_PARAMS_TAG = "params_tag";
}
