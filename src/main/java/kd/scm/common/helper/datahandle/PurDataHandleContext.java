/*
 * Mutable holder handed to a data-handle action through setContext, carrying the input arguments
 * plus the current sub-task id and its start time. Per the action test, execute uses the sub-task
 * id to pick the result row it marks doing and copies the start time into that row's substarttime.
 */
package kd.scm.common.helper.datahandle;

import java.util.Date;

/**
 * @Description 数据处理运行上下文
 */
public class PurDataHandleContext {

    /**
     * 处理入参
     */
    private PurDataHandleInputArgs inputArgs;

    /**
     * 当前子任务id
     */
    private Long curSubTaskId;

    /**
     * 当前子任务开始时间
     */
    private Date curSubTaskStartTime;

    public PurDataHandleInputArgs getInputArgs() {
        return inputArgs;
    }

    public void setInputArgs(PurDataHandleInputArgs inputArgs) {
        this.inputArgs = inputArgs;
    }

    public Long getCurSubTaskId() {
        return curSubTaskId;
    }

    public void setCurSubTaskId(Long curSubTaskId) {
        this.curSubTaskId = curSubTaskId;
    }

    public Date getCurSubTaskStartTime() {
        return curSubTaskStartTime;
    }

    public void setCurSubTaskStartTime(Date curSubTaskStartTime) {
        this.curSubTaskStartTime = curSubTaskStartTime;
    }

    /**
     * The nested arguments print through PurDataHandleInputArgs.toString; an unset field prints as
     * null.
     */
    @Override
    public String toString() {
        return "PurDataHandleContext{" +
                "inputArgs=" + inputArgs +
                ", curSubTaskId=" + curSubTaskId +
                ", curSubTaskStartTime=" + curSubTaskStartTime +
                '}';
    }
}
