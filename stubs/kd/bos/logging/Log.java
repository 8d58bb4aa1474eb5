// Stand-in for the hosting kd.bos platform: a logger, handed on to SLF4J.
package kd.bos.logging;

import org.slf4j.Logger;

public class Log {

    private final Logger logger;

    Log(Logger logger) {
        this.logger = logger;
    }

    public void info(String format, Object... args) {
        logger.info(format, args);
    }

    public void warn(String message) {
        logger.warn(message);
    }

    public void error(Throwable throwable) {
        logger.error(String.valueOf(throwable.getMessage()), throwable);
    }
}
