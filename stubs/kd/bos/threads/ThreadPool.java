// Stand-in for the hosting kd.bos platform: a pool of daemon threads.
package kd.bos.threads;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import kd.bos.context.RequestContext;

public class ThreadPool {

    private final ThreadPoolExecutor executor;

    ThreadPool(String poolName, int coreSize, int maxSize) {
        AtomicInteger threadNumber = new AtomicInteger();
        executor = new ThreadPoolExecutor(coreSize, maxSize, 60L, TimeUnit.SECONDS, new SynchronousQueue<>(), task -> {
            Thread thread = new Thread(task, poolName + "-" + threadNumber.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        });
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    /**
     * Runs the task with ctx as its thread's request context.
     */
    public void execute(Runnable task, RequestContext ctx) {
        executor.execute(() -> {
            RequestContext.set(ctx);
            task.run();
        });
    }
}
