package kd.scm.common.helper.multisystemjoint.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dlock.DLock;
import kd.bos.entity.cache.AppCache;
import kd.bos.entity.cache.IAppCache;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.mq.MQFactory;
import kd.bos.mq.MessagePublisher;
import kd.bos.mutex.DataMutex;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.threads.ThreadPool;
import kd.bos.threads.ThreadPools;
import kd.scm.common.helper.multisystemjoint.business.CacheKeyHelper;
import kd.scm.common.helper.multisystemjoint.constant.MultiSystemJointConstant;
import kd.scm.common.util.ExceptionUtil;

/**
 * 协同同步数据失败重跑，控制并发数
 */
public final class MultiJointFailTaskWorker {

  private static final Log log = LogFactory.getLog(MultiJointFailTaskWorker.class);
  private int running_count = 0;
  private final int MAX_THREADS;
  private final ThreadPool workerThreadPool;

  /**
   * Set once by the static block below and shared by every instance: it is the pool's maximum size
   * and the cap on tracked fail ids.
   */
  private final static int MAX_POOL_SIZE;
  private  final static String RUNNING_THREAD_COUNT_CACHE_KEY = CacheKeyHelper.makeCacheKey(MultiSystemJointConstant.MULTIJOINTDATARUNNINGTHREADCOUNT);

  static {
    int count;
    try {
      // Falls back to 16 when the property is missing, not a number, or not positive.
      count = Integer.parseInt(System.getProperty("SCM_SC_TASK_THREADS"));
      if (count <= 0) {
        count = 16;
      }
    } catch (Exception e) {
      count = 16;
    }
    // Never below 10. The default 16 gives 32, and a property of 3 gives max(5, 3) * 2 = 10.
    MAX_POOL_SIZE = Math.max(5, count) * 2;
    IAppCache appCache = getAppCache();
    // Runs once, when the class loads, and puts an empty running-id set into the app cache.
    appCache.put(RUNNING_THREAD_COUNT_CACHE_KEY, new HashSet<String>(MAX_POOL_SIZE));
  }

  private static IAppCache getAppCache() {
    return AppCache.get(MultiSystemJointConstant.MULTIJOINTDATARUNNINGTHREADCOUNT);
  }

  /**
   * maxThreadCount caps how many MQ publishes run at once through running_count. It does not size
   * the thread pool.
   */
  public MultiJointFailTaskWorker(int maxThreadCount) {
    this.MAX_THREADS = maxThreadCount;
    workerThreadPool = ThreadPools.newCachedThreadPool("SCM_MULTI_JOINT_TASK_WORKER", 1, MAX_POOL_SIZE);
  }

  /**
   * @param jointStoreDataHandleMessageInfo 异构信息实体类
   * @Description: 提交多维协同异构数据同步异常的信息, 用来重新发送MQ重跑异常数据
   * @return: void
   */
  public synchronized void submitThread(MultiJointStoreDataHandleMessageInfo jointStoreDataHandleMessageInfo) {
    String scDataHandleFailId = jointStoreDataHandleMessageInfo.getScDataHandleFailId();
    final DLock lock = DLock.create(scDataHandleFailId);
    // Once the worker starts, it holds the lock and closes it when it ends.
    boolean workerStarted = false;
    try {
      Set<String> cacheSet = getAppCache().get(RUNNING_THREAD_COUNT_CACHE_KEY, HashSet.class);
      if(null == cacheSet){
        cacheSet = new HashSet<String>(MAX_POOL_SIZE);
      }
      // A copy of the cached set. The worker removes its id from the set cached at that time.
      final Set<String> runningThreadFailIds = new HashSet<String>(cacheSet);
      // When MAX_POOL_SIZE ids are already tracked, the request is dropped without a worker or an
      // MQ message.
      if (runningThreadFailIds.size() >= MAX_POOL_SIZE) {
        return;
      }
      boolean added = runningThreadFailIds.add(scDataHandleFailId);
      getAppCache().put(RUNNING_THREAD_COUNT_CACHE_KEY, runningThreadFailIds);
      try {
        // If the lock is not obtained, no worker starts, and the id added above leaves the cached
        // set.
        if (lock.tryLock(2600000L)) {
          // 创建工作线程
          this.workerThreadPool.execute(new Runnable() {
            @Override
            public void run() {
              int waitTime = 1;
              int cycleTimes = 1;
              //查询异构数据中间库
              QFilter filter = new QFilter("id", "=", scDataHandleFailId);
              // Sleeps 100, 300, 700, then 1500 seconds. After the fourth "fail" it waits 1500
              // seconds once more and stops, so a record is republished at most four times. Each
              // way out closes the lock and removes the id from the cached set.
              while (true) {
                if (cycleTimes == 1) {
                  waitTime = 100;
                }
                if (cycleTimes == 2) {
                  waitTime = 300;
                }
                if (cycleTimes == 3) {
                  waitTime = 700;
                }
                if (cycleTimes == 4) {
                  waitTime = 1500;
                }
                try {
                  // Seconds to ms. The largest value is 1500 * 1000 = 1,500,000, which fits in an
                  // int.
                  Thread.sleep(waitTime * 1000);
                } catch (InterruptedException e) {
                  log.error(e);
                }
                //查询异构数据中间库
                DynamicObject scdatafail = QueryServiceHelper.queryOne("pbd_scdatahandlefail", "state,retry",
                        new QFilter[]{filter});
                if (scdatafail != null) {
                  String state = scdatafail.getString(MultiSystemJointConstant.SC_STATE);
                  if (state.equals("success")) {
                    releaseFailTask(scDataHandleFailId, lock);
                    return;
                  } else {
                    if (cycleTimes <= 4) {
                      if (state.equals("fail")) {
                        cycleTimes += 1;
                        MultiJointFailTaskWorker.this.submit(jointStoreDataHandleMessageInfo, RequestContext.get());
                        continue;
                      } else{
                        // Any state other than "success" or "fail" ends polling without
                        // resubmitting.
                        releaseFailTask(scDataHandleFailId, lock);
                        return;
                      }
                    } else {
                      releaseFailTask(scDataHandleFailId, lock);
                      return;
                    }
                  }
                } else {
                  // The record is gone, so there is nothing left to retry.
                  releaseFailTask(scDataHandleFailId, lock);
                  return;
                }
              }
            }
          }, RequestContext.get());
          workerStarted = true;
        } else if (added) {
          runningThreadFailIds.remove(scDataHandleFailId);
          getAppCache().put(RUNNING_THREAD_COUNT_CACHE_KEY, runningThreadFailIds);
        }
      }catch (Exception e) {
        log.warn("Exception" + ExceptionUtil.getStackTrace(e));
      } finally {
        log.info("仅用作记录服务处理完毕");
      }
    } finally {
      if (!workerStarted) {
        lock.close();
      }
    }
  }

  /**
   * @param scDataHandleFailId 重跑任务id
   * @param lock 重跑任务的锁
   * @Description: 工作线程结束时释放锁, 并从当前缓存的运行集合中移除重跑任务id
   * @return: void
   */
  private void releaseFailTask(String scDataHandleFailId, DLock lock) {
    // The lock is closed before the monitor is taken, as a submitThread waiting for this lock
    // holds the monitor.
    lock.close();
    synchronized (this) {
      Set<String> cacheSet = getAppCache().get(RUNNING_THREAD_COUNT_CACHE_KEY, HashSet.class);
      if (null != cacheSet) {
        Set<String> runningThreadFailIds = new HashSet<String>(cacheSet);
        runningThreadFailIds.remove(scDataHandleFailId);
        getAppCache().put(RUNNING_THREAD_COUNT_CACHE_KEY, runningThreadFailIds);
      }
    }
  }

  /**
   * @param jointStoreDataHandleMessageInfo 异构信息实体类
   * @param ctx 请求上下文
   * @return: void
   */
  public synchronized void submit(MultiJointStoreDataHandleMessageInfo jointStoreDataHandleMessageInfo, RequestContext ctx) {
    if (ctx == null) {
      throw new NullPointerException("ctx is null.");
    }
    startWorkThread(jointStoreDataHandleMessageInfo);
  }

  /**
   * @param jointStoreDataHandleMessageInfo 异构信息实体类
   * @Description: 判断是否需要新线程继续工作, 如果需要, 就启动新的线程
   * @return: void
   */
  private void startWorkThread(MultiJointStoreDataHandleMessageInfo jointStoreDataHandleMessageInfo) {
    log.info("running_count" + running_count);
    log.info("MAX_THREADS" + MAX_THREADS);
    // When MAX_THREADS publishes are already in progress, the message is not sent.
    if (running_count < MAX_THREADS) {
      this.running_count++;
      innerExecute(jointStoreDataHandleMessageInfo);
    }
  }

  /**
   * @param jointStoreDataHandleMessageInfo 异构信息实体类
   * @Description: 发送重跑异构同步数据MQ信息
   * @return: void
   */
  private void innerExecute(MultiJointStoreDataHandleMessageInfo jointStoreDataHandleMessageInfo) {
    MessagePublisher pub = MQFactory.get().createSimplePublisher("scm", "multidatahandle_queue");
    boolean mutexLockInfo = false;
    try {
      // Publishes only while holding the data mutex on this pbd_scdatahandlefail record.
      mutexLockInfo = getMutexLockInfo(jointStoreDataHandleMessageInfo.getScDataHandleFailId());
      if (mutexLockInfo) {
        log.info("mq执行获得了锁，将执行协同异构系统数据处理任务");
        pub.publish(jointStoreDataHandleMessageInfo);
      } else {
        log.warn("没有获得执行失败数据的钥匙");
      }
    } catch (Exception e) {
      log.warn(ExceptionUtil.getStackTrace(e));
      log.warn("记录异常信息，并且保存异常的上下文，支持下一次重新调用");
    } finally {
      if (pub != null) {
        pub.close();
      }
      // The mutex is released only when this call obtained it. The counter is decremented whether
      // or not publishing happened or succeeded.
      if (mutexLockInfo) {
        forceRelease(jointStoreDataHandleMessageInfo.getScDataHandleFailId());
      }
      this.running_count--;
    }
  }

  /**
   * @param failTaskId 重跑任务id
   * @Description: 获取互斥锁信息
   * @return: java.lang.Boolean
   */
  private static Boolean getMutexLockInfo(String failTaskId) {
    // Stays false when batchrequire returns null or empty, or has no entry for this id.
    Boolean lockFlag = false;
    DataMutex dataMutex = DataMutex.create();
    List<Map<String, Object>> lockInfoList = assembleLockInfoList(failTaskId);
    Map<String, Boolean> batchRequireMap = dataMutex.batchrequire(lockInfoList);
    if (batchRequireMap != null && !batchRequireMap.isEmpty()) {
      lockFlag = batchRequireMap.getOrDefault(failTaskId, false);
    }
    return lockFlag;
  }

  /**
   * @param failTaskId 重跑任务id
   * @Description: 强制释放锁信息
   * @return: void
   */
  private static void forceRelease(String failTaskId) {
    DataMutex dataMutex = DataMutex.create();
    String entityKey = "pbd_scdatahandlefail";
    String operationKey = "modify";
    List<Map<String, Object>> lockInfoList = assembleLockInfoList(failTaskId);
    dataMutex.batchRelease(lockInfoList);
    // A normal batch release, then a forced release on the same id, entity and operation.
    dataMutex.forcerelease(failTaskId, entityKey, operationKey);
  }

  /**
   * @param failTaskId 重跑任务id
   * @Description: 组装业务锁信息
   * @return: java.util.List<java.util.Map<java.lang.String, T>>
   */
  private static List<Map<String, Object>> assembleLockInfoList(String failTaskId) {
    // Require and release both build this same descriptor, so they address the same strict lock in
    // group default_netctrl.
    Map<String, Object> lockInfo = new HashMap<>(4);
    lockInfo.put("dataObjId", failTaskId);
    lockInfo.put("entityKey", "pbd_scdatahandlefail");
    lockInfo.put("operationKey", "modify");
    lockInfo.put("isStrict", true);
    lockInfo.put("groupId", "default_netctrl");
    List<Map<String, Object>> lockInfoList = new ArrayList<>(1);
    lockInfoList.add(lockInfo);
    return lockInfoList;
  }
}
