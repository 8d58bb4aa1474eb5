/*
 * Base class for data-handle actions: `execute` first marks the current subtask's row in the
 * stored handle result as started, then runs the subclass's `doExecute`. The context, subtask id
 * and result manager are injected through the setters before `execute` runs. The context must be
 * set before then, because the status update reads the input args, result id and current subtask
 * from it.
 */
package kd.scm.common.helper.datahandle;

import java.util.HashMap;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/**
 * @Description 抽象执行器类
 */
public abstract class AbstractPurDataHandleAction implements IPurDataHandleAction {

    private static final Log log = LogFactory.getLog(AbstractPurDataHandleAction.class);

    protected PurDataHandleContext context;
    private Long subTaskId;
    private PurDataHandleResultManager resultManager;

    /**
     * Shared by subclasses; `throwException` needs a "message" entry here, or `toString` on the
     * missing value throws `NullPointerException` instead of the `KDException`.
     */
    protected Map<String, Object> resultMap = new HashMap<>(16);

    /**
     * @Description 执行入口
     */
    @Override
    public void execute() {
        // The status update runs before the subclass logic, so the entry already shows the doing
        // status and start time even if `doExecute` then throws.
        updateEntrySubTaskInfo();
        doExecute();
    }

    public abstract void doExecute();

    public PurDataHandleContext getContext() {
        return context;
    }

    @Override
    public void setContext(PurDataHandleContext context) {
        this.context = context;
    }

    public Long getSubTaskId() {
        return subTaskId;
    }

    @Override
    public void setSubTaskId(Long subTaskId) {
        this.subTaskId = subTaskId;
    }

    public PurDataHandleResultManager getResultManager() {
        return resultManager;
    }

    @Override
    public void setResultManager(PurDataHandleResultManager resultManager) {
        this.resultManager = resultManager;
    }

    protected void throwException() {
        throw new KDException(new ErrorCode("Excute error", resultMap.get("message").toString()));
    }

    /**
     * 数据开始处理前更新子任务开始时间及状态
     */
    protected void updateEntrySubTaskInfo() {
        log.info("CurTask SupplierId : " + context.getInputArgs().getSupId() + "@@" + "CurTask SourceBillId : " + context.getInputArgs().getSourceBillId() + "@@" + "runtime context : " + context.toString() + "@@" + "Excute Action TraceId : " + RequestContext.get().getTraceId());

        Long resultId = context.getInputArgs().getHandleDataResultId();
        QFilter filter = new QFilter("id", "=", resultId);
        // Selects the result bill by id and requires that one of its entry rows references the
        // current subtask.
        filter.and("entryentity.subtask.id", "=", context.getCurSubTaskId());

        DynamicObject result = BusinessDataServiceHelper.loadSingle("pbd_schandleresult",
                "id,billno,context,progress,status,entryentity.substarttime,entryentity.subtime,"
                        + "entryentity.substatus,entryentity.detail", new QFilter[]{filter});
        DynamicObjectCollection entry = result.getDynamicObjectCollection("entryentity");
        for (DynamicObject entryRow : entry) {
            String substatus = entryRow.getString("substatus");
            // Rows already at the success value or at "5" are left alone; the first row with any
            // other status gets the start time and doing status, and the loop stops, so at most
            // one row changes per call.
            if (substatus.equals(TaskStatusEnum.TASK_SUCCESS.getValue()) || substatus.equals("5")) {
                continue;
            } else {
                entryRow.set("substarttime", context.getCurSubTaskStartTime());
                entryRow.set("substatus", TaskStatusEnum.TASK_DOING.getValue());
                break;
            }
        }
        // The bill is saved even when every row was skipped and nothing changed.
        SaveServiceHelper.save(new DynamicObject[]{result});
    }

}
