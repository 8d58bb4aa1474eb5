/*
 * Turns a throwable's stack trace into a string by printing it into an in-memory writer and
 * returning the buffer.
 */
package kd.scm.common.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常工具类
 */
public final class ExceptionUtil {

    /**
     * @param throwable 异常
     * @return 异常堆栈信息
     */
    public static String getStackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
