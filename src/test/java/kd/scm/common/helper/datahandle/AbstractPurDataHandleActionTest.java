/*
 * Checks an anonymous AbstractPurDataHandleAction against the in-memory store. The first test
 * saves a result with four sub-task rows next to a second result that shares sub-task 3. It
 * expects execute to set only the row for the context's sub-task in result 500 to the doing code
 * with the context start time, and to save that before doExecute runs. The second test expects
 * throwException to raise a KDException carrying the message from resultMap.
 */
package kd.scm.common.helper.datahandle;

import static kd.scm.common.Records.addRow;
import static kd.scm.common.Records.record;
import static kd.scm.common.Records.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.MemoryStore;

class AbstractPurDataHandleActionTest {

    /**
     * A fixed instant, so the start time copied into the row can be compared with equals.
     */
    private final Date startTime = new Date(1_700_000_000_000L);

    @BeforeEach
    void clearStore() {
        // Empties the store before each test so that results saved in one test cannot be found by
        // another.
        MemoryStore.clear();
    }

    @Test
    void executeMarksFirstUnfinishedRowDoingAndSavesBeforeDoExecute() {
        // Another result on the same sub-task, saved first: only the result id tells them apart.
        DynamicObject other = record("pbd_schandleresult", 499L);
        subTaskRow(other, 3L, "0");
        DynamicObject result = record("pbd_schandleresult", 500L);
        subTaskRow(result, 1L, TaskStatusEnum.TASK_SUCCESS.getValue());
        subTaskRow(result, 2L, "5");
        subTaskRow(result, 3L, "0");
        subTaskRow(result, 4L, "0");
        save(other, result);

        List<String> seenByDoExecute = new ArrayList<>();
        // doExecute reloads result 500 from the store and records the third row's status; seeing
        // the doing code proves the row was saved before doExecute, not only changed in memory.
        IPurDataHandleAction action = action(() -> seenByDoExecute.add(loadResult(500L)
                .getDynamicObjectCollection("entryentity").get(2).getString("substatus")));
        action.execute();

        // Rows keep their insertion order: indexes 0 to 3 are sub-tasks 1 to 4, and only index 2,
        // sub-task 3, is expected to change.
        List<DynamicObject> rows = loadResult(500L).getDynamicObjectCollection("entryentity");
        assertEquals("2", rows.get(0).getString("substatus"));
        assertEquals("5", rows.get(1).getString("substatus"));
        assertEquals(TaskStatusEnum.TASK_DOING.getValue(), rows.get(2).getString("substatus"));
        assertEquals(startTime, rows.get(2).get("substarttime"));
        assertEquals("0", rows.get(3).getString("substatus"));
        assertNull(rows.get(0).get("substarttime"));
        assertNull(rows.get(1).get("substarttime"));
        assertNull(rows.get(3).get("substarttime"));
        assertEquals("0", loadResult(499L).getDynamicObjectCollection("entryentity").get(0).getString("substatus"));
        // Exactly one entry shows doExecute ran once for the single execute call.
        assertEquals(1, seenByDoExecute.size());
        assertEquals(TaskStatusEnum.TASK_DOING.getValue(), seenByDoExecute.get(0));
    }

    @Test
    void throwExceptionCarriesResultMessage() {
        DynamicObject result = record("pbd_schandleresult", 500L);
        subTaskRow(result, 3L, "0");
        save(result);
        // A one-slot array lets the lambda reach the action it is being passed to, since a local
        // cannot be referenced before it is assigned.
        AbstractPurDataHandleAction[] holder = new AbstractPurDataHandleAction[1];
        holder[0] = action(() -> {
            holder[0].resultMap.put("message", "供应商同步失败");
            holder[0].throwException();
        });

        KDException exception = assertThrows(KDException.class, holder[0]::execute);
        assertEquals("供应商同步失败", exception.getMessage());
    }

    private AbstractPurDataHandleAction action(Runnable work) {
        PurDataHandleInputArgs inputArgs = new PurDataHandleInputArgs();
        inputArgs.setSupId(7L);
        inputArgs.setSourceBillId(8L);
        inputArgs.setHandleDataResultId(500L);
        PurDataHandleContext context = new PurDataHandleContext();
        context.setInputArgs(inputArgs);
        // Sub-task 3 together with result 500 selects the third row of result 500 in the first
        // test.
        context.setCurSubTaskId(3L);
        context.setCurSubTaskStartTime(startTime);
        AbstractPurDataHandleAction action = new AbstractPurDataHandleAction() {
            @Override
            public void doExecute() {
                work.run();
            }
        };
        action.setContext(context);
        return action;
    }

    private static void subTaskRow(DynamicObject result, long subTaskId, String substatus) {
        DynamicObject row = addRow(result, "entryentity");
        row.set("subtask", record("pbd_subtask", subTaskId));
        row.set("substatus", substatus);
    }

    private static DynamicObject loadResult(long id) {
        return BusinessDataServiceHelper.loadSingle("pbd_schandleresult", "id",
                new QFilter[]{new QFilter("id", "=", id)});
    }
}
