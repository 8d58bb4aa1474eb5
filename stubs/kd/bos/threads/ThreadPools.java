// Stand-in for the hosting kd.bos platform: makes thread pools.
package kd.bos.threads;

public final class ThreadPools {

    public static ThreadPool newCachedThreadPool(String poolName, int coreSize, int maxSize) {
        return new ThreadPool(poolName, coreSize, maxSize);
    }
}
