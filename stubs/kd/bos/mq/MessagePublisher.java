// Stand-in for the hosting kd.bos platform: publishes messages to one in-JVM queue.
package kd.bos.mq;

import java.util.Queue;

public class MessagePublisher {

    private final Queue<Object> queue;

    MessagePublisher(Queue<Object> queue) {
        this.queue = queue;
    }

    public void publish(Object message) {
        queue.add(message);
    }

    public void close() {
    }
}
