// Stand-in for the hosting kd.bos platform: resource strings, returned as written.
package kd.bos.dataentity.resource;

public final class ResManager {

    public static String loadKDString(String description, String resourceId, String systemType, Object... args) {
        return description;
    }
}
