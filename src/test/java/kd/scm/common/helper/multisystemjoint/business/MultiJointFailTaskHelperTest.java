/*
 * Tests the fail-task helper's publishing and its per-task workers. Batch tests check which rerun
 * messages reach the scm multidatahandle_queue and in what order; the worker test calls
 * executeTask directly and follows each task through the running-id cache entry and its
 * distributed lock while the failed records change state. Worker waits are cut short by
 * interrupting the worker threads.
 */
package kd.scm.common.helper.multisystemjoint.business;

import static kd.scm.common.Records.record;
import static kd.scm.common.Records.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dlock.DLock;
import kd.bos.entity.cache.AppCache;
import kd.bos.mq.MQFactory;
import kd.bos.mutex.DataMutex;
import kd.scm.common.helper.multisystemjoint.constant.MultiSystemJointConstant;
import kd.scm.common.helper.multisystemjoint.entity.MultiJointStoreDataHandleMessageInfo;

class MultiJointFailTaskHelperTest {

    /**
     * Fetched once per test instance; clearing it before each test keeps earlier messages out of
     * the assertions.
     */
    private final BlockingQueue<Object> published = MQFactory.get().getQueue("scm", "multidatahandle_queue");

    @BeforeEach
    void clearQueue() {
        published.clear();
    }

    @Test
    void smallBatchIsPublishedBeforeReturn() {
        // Ten tasks are expected on the queue, in insertion order, as soon as the call returns.
        MultiJointFailTaskHelper.batchExecuteTask(tasks(1, 10));

        assertEquals(ids(1, 10), publishedIds());
    }

    @Test
    void largeBatchIsPublishedFromPoolThread() throws InterruptedException {
        // With eleven tasks the messages may arrive after the call returns, so each is polled with
        // a timeout; a timeout yields null and the test fails on it.
        MultiJointFailTaskHelper.batchExecuteTask(tasks(101, 111));

        List<String> ids = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            Object message = published.poll(10, TimeUnit.SECONDS);
            ids.add(((MultiJointStoreDataHandleMessageInfo) message).getScDataHandleFailId());
        }
        assertEquals(ids(101, 111), ids);
    }

    @Test
    void taskWithHeldMutexIsNotPublished() {
        Map<String, Object> lockInfo = new HashMap<>();
        lockInfo.put("dataObjId", "201");
        lockInfo.put("entityKey", "pbd_scdatahandlefail");
        lockInfo.put("operationKey", "modify");
        // Holding the modify mutex on record 201 before the batch makes that task skipped, so only
        // 202 is published; the later request still failing shows the helper leaves a mutex it did
        // not take.
        DataMutex.create().batchrequire(Collections.singletonList(lockInfo));

        MultiJointFailTaskHelper.batchExecuteTask(tasks(201, 202));

        assertEquals(ids(202, 202), publishedIds());
        assertFalse(DataMutex.create().batchrequire(Collections.singletonList(lockInfo)).get("201"));
    }

    @Test
    void nullOrEmptyPublishesNothing() {
        MultiJointFailTaskHelper.batchExecuteTask(null);
        MultiJointFailTaskHelper.batchExecuteTask(new HashSet<>());

        assertTrue(published.isEmpty());
    }

    @Test
    void executeTaskHoldsIdAndLockUntilWorkerEnds() throws InterruptedException {
        // 301 is later moved to success and 302 to cancel, so each way a worker stops is seen.
        DynamicObject succeeding = record("pbd_scdatahandlefail", 301L);
        succeeding.set("state", "fail");
        DynamicObject failing = record("pbd_scdatahandlefail", 302L);
        failing.set("state", "fail");
        save(succeeding, failing);

        // 303 has no pbd_scdatahandlefail record
        for (MultiJointStoreDataHandleMessageInfo task : tasks(301, 303)) {
            MultiJointFailTaskHelper.executeTask(task);
        }

        // Right after executeTask all three ids are running and 301's lock is held, yet nothing is
        // published within half a second, so workers wait before their first check.
        assertTrue(running().containsAll(ids(301, 303)));
        assertFalse(DLock.create("301").tryLock(0));
        assertNull(published.poll(500, TimeUnit.MILLISECONDS));

        succeeding.set("state", "success");
        save(succeeding);
        wakeWorkers();
        // Once woken, 302, still in state fail, is published again and keeps running, while 301
        // (success) and 303 (no record) stop and free their locks.
        assertEquals("302", ((MultiJointStoreDataHandleMessageInfo) published.poll(10, TimeUnit.SECONDS)).getScDataHandleFailId());
        awaitNotRunning("301", "303");
        assertTrue(running().contains("302"));
        assertTrue(DLock.create("303").tryLock(0));

        failing.set("state", "cancel");
        save(failing);
        // With 302 cancelled, its worker is expected to end once woken.
        wakeWorkers();
        awaitNotRunning("302");
    }

    private static Set<?> running() {
        // The cache region and the key inside it both derive from the same running-count constant.
        return AppCache.get(MultiSystemJointConstant.MULTIJOINTDATARUNNINGTHREADCOUNT)
                .get(CacheKeyHelper.makeCacheKey(MultiSystemJointConstant.MULTIJOINTDATARUNNINGTHREADCOUNT), HashSet.class);
    }

    private static void awaitNotRunning(String... ids) throws InterruptedException {
        // Polls up to 100 times at 100 ms, about ten seconds, before the final assertion.
        for (int i = 0; i < 100 && !Collections.disjoint(running(), Arrays.asList(ids)); i++) {
            Thread.sleep(100);
        }
        assertTrue(Collections.disjoint(running(), Arrays.asList(ids)));
    }

    /**
     * Ends the workers' waits between polls.
     */
    private static void wakeWorkers() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("SCM_MULTI_JOINT_TASK_WORKER")) {
                thread.interrupt();
            }
        }
    }

    private static Set<MultiJointStoreDataHandleMessageInfo> tasks(int firstId, int lastId) {
        // Insertion order is kept so the published order can be compared with ids(); since the
        // message class has no equals, equal ids would still be separate entries.
        Set<MultiJointStoreDataHandleMessageInfo> tasks = new LinkedHashSet<>();
        for (int id = firstId; id <= lastId; id++) {
            MultiJointStoreDataHandleMessageInfo task = new MultiJointStoreDataHandleMessageInfo();
            task.setScDataHandleFailId(String.valueOf(id));
            tasks.add(task);
        }
        return tasks;
    }

    private static List<String> ids(int firstId, int lastId) {
        List<String> ids = new ArrayList<>();
        for (int id = firstId; id <= lastId; id++) {
            ids.add(String.valueOf(id));
        }
        return ids;
    }

    private List<String> publishedIds() {
        List<String> ids = new ArrayList<>();
        for (Object message : published) {
            ids.add(((MultiJointStoreDataHandleMessageInfo) message).getScDataHandleFailId());
        }
        return ids;
    }
}
