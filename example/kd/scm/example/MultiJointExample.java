/*
 * Walks through the host side of the multi-system joint helpers against the platform store. It
 * saves one eas channel type, a non-default and a default channel of that type, and two
 * purchase-order bills whose only entry row points at channel 100, then queries the dispatch and
 * factory helpers. Next it saves a handle result with three sub-task rows, runs an inline action
 * for sub-task 2 and reads the rows back. Last it saves three failed records, hands them to the
 * fail-task helper and prints what reached the scm queue.
 */
package kd.scm.example;

import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.mq.MQFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.servicehelper.parameter.SystemParamServiceHelper;
import kd.scm.common.helper.datahandle.AbstractPurDataHandleAction;
import kd.scm.common.helper.datahandle.PurDataHandleContext;
import kd.scm.common.helper.datahandle.PurDataHandleInputArgs;
import kd.scm.common.helper.multisystemjoint.business.MultiChannelDispatchHelper;
import kd.scm.common.helper.multisystemjoint.business.MultiChannelTypeFactoryHelper;
import kd.scm.common.helper.multisystemjoint.business.MultiJointFailTaskHelper;
import kd.scm.common.helper.multisystemjoint.entity.MultiJointStoreDataHandleMessageInfo;

/**
 * Does the host's part: puts a few records into the platform's store, then calls the library's helpers.
 */
public class MultiJointExample {

    public static void main(String[] args) throws Exception {
        DynamicObject easType = record("pbd_datachanneltype", 1L);
        easType.set("number", "EAS01");
        easType.set("jointsystemtype", "eas");
        DynamicObject easChannel = record("pbd_scdatachannel", 100L);
        easChannel.set("jointchanneltype", easType);
        easChannel.set("isdefault", false);
        // Channel 200 is the default; the bills name channel 100, so the default would only be
        // reached by bills without a channel id.
        DynamicObject defaultChannel = record("pbd_scdatachannel", 200L);
        defaultChannel.set("jointchanneltype", easType);
        defaultChannel.set("isdefault", true);
        DynamicObject[] bills = {bill(10L, "100"), bill(11L, "100")};
        save(easType, easChannel, defaultChannel, bills[0], bills[1]);
        // The pm parameter is set to eas so that hasDefaultJointChannel below compares equal with
        // the type of channel 100, the bills' channel, and prints true.
        SystemParamServiceHelper.saveAppParameter("pm", "systemjointtype", "eas");

        System.out.println("multi joint system: "
                + MultiChannelDispatchHelper.checkMultiJointSystem(Arrays.asList("pm_purorderbill")));
        // Both bills name channel 100, so this yields channel 100; bills naming two different
        // channels would throw instead.
        DynamicObject channel = MultiChannelDispatchHelper.getBillJointChannelCache("pm_purorderbill",
                new Object[]{10L, 11L}, "id, materialentry.jointdatachannelid jointdatachannelid");
        // Reads the first entry row of each bill, giving eas here, which the factory helper maps
        // to ScMultiEASChannelHandleService.
        String jointSystemType = MultiChannelDispatchHelper.getJointSystemType(bills);
        System.out.println("bills' channel: " + channel.get("id") + ", joint system type: " + jointSystemType
                + ", handle service: " + MultiChannelTypeFactoryHelper.getStdJointSystemTypeFactoryClass(jointSystemType));
        System.out.println("channel is the purchase-management joint type: "
                + MultiChannelDispatchHelper.hasDefaultJointChannel(bills, "systemjointtype"));

        DynamicObject result = record("pbd_schandleresult", 500L);
        for (long subTaskId = 1; subTaskId <= 3; subTaskId++) {
            DynamicObject row = new DynamicObject(result.getDynamicObjectCollection("entryentity").getDynamicObjectType());
            row.set("subtask", record("pbd_subtask", subTaskId));
            // Sub-task 1 already holds success code 2; the other two start at 0.
            row.set("substatus", subTaskId == 1 ? "2" : "0");
            result.getDynamicObjectCollection("entryentity").add(row);
        }
        save(result);
        PurDataHandleInputArgs inputArgs = new PurDataHandleInputArgs();
        inputArgs.setSupId(7L);
        inputArgs.setSourceBillId(10L);
        inputArgs.setHandleDataResultId(500L);
        PurDataHandleContext context = new PurDataHandleContext();
        context.setInputArgs(inputArgs);
        // Sub-task 2 matches the second row, which execute marks doing and stamps with this start
        // time before doExecute runs, so the printout shows status 1 for it.
        context.setCurSubTaskId(2L);
        context.setCurSubTaskStartTime(new Date());
        AbstractPurDataHandleAction action = new AbstractPurDataHandleAction() {
            @Override
            public void doExecute() {
                System.out.println("doExecute ran for sub-task " + getContext().getCurSubTaskId());
            }
        };
        // The context must be set before execute, which reads the result id and the sub-task from
        // it.
        action.setContext(context);
        action.execute();
        // Reloaded from the store to show what execute saved, not the in-memory result object.
        DynamicObject saved = BusinessDataServiceHelper.loadSingle("pbd_schandleresult", "id",
                new QFilter[]{new QFilter("id", "=", 500L)});
        for (DynamicObject row : saved.getDynamicObjectCollection("entryentity")) {
            System.out.println("sub-task " + row.getString("subtask.id") + ": substatus " + row.getString("substatus")
                    + ", substarttime " + row.get("substarttime"));
        }

        Set<MultiJointStoreDataHandleMessageInfo> failTasks = new LinkedHashSet<>();
        for (long failId = 900; failId <= 902; failId++) {
            DynamicObject fail = record("pbd_scdatahandlefail", failId);
            fail.set("state", "fail");
            save(fail);
            MultiJointStoreDataHandleMessageInfo failTask = new MultiJointStoreDataHandleMessageInfo();
            failTask.setScDataHandleFailId(String.valueOf(failId));
            failTasks.add(failTask);
        }
        // A batch of three, like the ten-task batch in the fail-task test, is published before the
        // call returns, so the loop below can read the queue at once.
        MultiJointFailTaskHelper.batchExecuteTask(failTasks);
        for (Object message : MQFactory.get().getQueue("scm", "multidatahandle_queue")) {
            System.out.println("published to scm/multidatahandle_queue: fail task "
                    + ((MultiJointStoreDataHandleMessageInfo) message).getScDataHandleFailId());
        }
    }

    private static DynamicObject record(String entityName, long id) {
        DynamicObject record = new DynamicObject(new DynamicObjectType(entityName));
        record.set("id", id);
        return record;
    }

    /**
     * Builds a purchase-order bill with a single materialentry row whose jointdatachannelid holds
     * the channel id as a string.
     */
    private static DynamicObject bill(long id, String jointDataChannelId) {
        DynamicObject bill = record("pm_purorderbill", id);
        DynamicObject row = new DynamicObject(bill.getDynamicObjectCollection("materialentry").getDynamicObjectType());
        row.set("jointdatachannelid", jointDataChannelId);
        bill.getDynamicObjectCollection("materialentry").add(row);
        return bill;
    }

    private static void save(DynamicObject... records) {
        SaveServiceHelper.save(records);
    }
}
