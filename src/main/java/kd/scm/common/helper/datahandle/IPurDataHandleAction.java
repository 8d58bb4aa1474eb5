/*
 * Contract for a data-handle step: callers supply context, sub-task id and result manager, then
 * call execute.
 */
package kd.scm.common.helper.datahandle;

/**
 * @Description 数据处理执行器接口
 */
public interface IPurDataHandleAction {

    /**
     * @Description 执行入口
     */
    void execute();

    void setContext(PurDataHandleContext context);

    void setSubTaskId(Long subTaskId);

    void setResultManager(PurDataHandleResultManager resultManager);
}
