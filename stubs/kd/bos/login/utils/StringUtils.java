// Stand-in for the hosting kd.bos platform: string checks.
package kd.bos.login.utils;

public final class StringUtils {

    public static boolean isNotBlank(String str) {
        return str != null && !str.trim().isEmpty();
    }
}
