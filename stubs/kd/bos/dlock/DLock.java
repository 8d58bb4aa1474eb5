// Stand-in for the hosting kd.bos platform: a lock by key, shared inside this JVM; any thread may release it.
package kd.bos.dlock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shares one single-permit semaphore per key; close releases only after this instance's successful
 * tryLock, and only once.
 */
public final class DLock implements AutoCloseable {

    private static final Map<String, Semaphore> LOCKS = new ConcurrentHashMap<>();

    private final Semaphore semaphore;
    private final AtomicBoolean held = new AtomicBoolean();

    private DLock(Semaphore semaphore) {
        this.semaphore = semaphore;
    }

    public static DLock create(String key) {
        return new DLock(LOCKS.computeIfAbsent(key, name -> new Semaphore(1)));
    }

    public boolean tryLock(long waitMillis) {
        try {
            if (semaphore.tryAcquire(waitMillis, TimeUnit.MILLISECONDS)) {
                held.set(true);
                return true;
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return false;
    }

    @Override
    public void close() {
        if (held.compareAndSet(true, false)) {
            semaphore.release();
        }
    }
}
