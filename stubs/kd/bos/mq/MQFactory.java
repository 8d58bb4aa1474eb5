// Stand-in for the hosting kd.bos platform: message queues kept inside this JVM, one for each region and queue.
package kd.bos.mq;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public final class MQFactory {

    private static final MQFactory INSTANCE = new MQFactory();

    private final Map<String, BlockingQueue<Object>> queues = new ConcurrentHashMap<>();

    public static MQFactory get() {
        return INSTANCE;
    }

    public MessagePublisher createSimplePublisher(String region, String queue) {
        return new MessagePublisher(getQueue(region, queue));
    }

    /**
     * The messages published to a region's queue, for the host's part to read.
     */
    public BlockingQueue<Object> getQueue(String region, String queue) {
        return queues.computeIfAbsent(region + "/" + queue, name -> new LinkedBlockingQueue<>());
    }
}
