// Stand-in for the hosting kd.bos platform: makes loggers, handed on to SLF4J.
package kd.bos.logging;

import org.slf4j.LoggerFactory;

public final class LogFactory {

    public static Log getLog(Class<?> type) {
        return new Log(LoggerFactory.getLogger(type));
    }
}
