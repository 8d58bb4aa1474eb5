/*
 * Sends failed cross-system data handle messages to one shared `MultiJointFailTaskWorker` queue,
 * created at class load with a size read from a system property. A single message goes in through
 * `executeTask`. Batches go in one by one, on the caller's thread when small or on a cached thread
 * pool when large. Every entry point returns a new empty map.
 */
package kd.scm.common.helper.multisystemjoint.business;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import kd.bos.context.RequestContext;
import kd.bos.threads.ThreadPool;
import kd.bos.threads.ThreadPools;
import kd.scm.common.helper.multisystemjoint.entity.MultiJointFailTaskWorker;
import kd.scm.common.helper.multisystemjoint.entity.MultiJointStoreDataHandleMessageInfo;

/**
 * 异构系统失败任务队列执行
 */
public final class MultiJointFailTaskHelper {

    private static final MultiJointFailTaskWorker queue;
    private  static final ThreadPool failWorkerThreadPool = ThreadPools.newCachedThreadPool("SCM_MULTI_JOINT_FAIL_WORKER", 3, 9);
    private static final int MIN_BATCH_SIZE;

    static {
        int count;
        try {
            // A missing property makes `parseInt(null)` throw, so missing, non-numeric or
            // non-positive values all become 16; the queue then gets at least 5, so a setting of 3
            // becomes 5.
            count = Integer.parseInt(System.getProperty("SCM_SC_TASK_THREADS"));
            if (count <= 0) {
                count = 16;
            }
        } catch (Exception ex) {
            count = 16;
        }
        int minBatchSize;
        try {
            // Same fallback with 10, and a floor of 10: a setting of 4 becomes 10, while 25 stays
            // 25.
            minBatchSize = Integer.parseInt(System.getProperty("SCM_SC_MIN_BATCH_SIZE"));
            if (minBatchSize <= 0) {
                minBatchSize = 10;
            }
        } catch (Exception ex) {
            minBatchSize = 10;
        }
        queue = new MultiJointFailTaskWorker(Math.max(5, count));
        MIN_BATCH_SIZE = Math.max(10, minBatchSize);
    }


    public static Map<String, Object> executeTask(MultiJointStoreDataHandleMessageInfo jointStoreDataHandleMessageInfo) {
        // Uses `submitThread` without passing a request context, unlike the batch path.
        queue.submitThread(jointStoreDataHandleMessageInfo);
        return new HashMap<>();
    }

    /**
     *  批量执行异构系统失败任务，数量不超过MIN_BATCH_SIZE时在当前线程逐条提交队列，超过时使用独立线程处理，不阻塞当前事务
     *
     * @param jointStoreDataHandleMessageInfoColl 异构系统失败数据集合
     * @return 空结果
     */
    public static Map<String, Object> batchExecuteTask(Set<MultiJointStoreDataHandleMessageInfo> jointStoreDataHandleMessageInfoColl) {
        if (jointStoreDataHandleMessageInfoColl == null || jointStoreDataHandleMessageInfoColl.isEmpty()) {
            return new HashMap<>();
        }

        // With the minimum of 10, a batch of 10 is submitted on the calling thread, while a batch
        // of 11 goes to the pool and the call returns at once.
        if (jointStoreDataHandleMessageInfoColl.size() > MIN_BATCH_SIZE) {
            failWorkerThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    for (MultiJointStoreDataHandleMessageInfo multiJointStoreDataHandleMessageInfo : jointStoreDataHandleMessageInfoColl) {
                        singleExecuteTask(multiJointStoreDataHandleMessageInfo);
                    }
                }
            });
        } else {
            for (MultiJointStoreDataHandleMessageInfo multiJointStoreDataHandleMessageInfo : jointStoreDataHandleMessageInfoColl) {
                singleExecuteTask(multiJointStoreDataHandleMessageInfo);
            }
        }
        return new HashMap<>();
    }

    private static Map<String, Object> singleExecuteTask(MultiJointStoreDataHandleMessageInfo jointStoreDataHandleMessageInfo) {
        // Each message is submitted with the `RequestContext` of the thread that runs this method.
        queue.submit(jointStoreDataHandleMessageInfo, RequestContext.get());
        return new HashMap<>();
    }
}
