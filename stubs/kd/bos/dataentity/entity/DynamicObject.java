// Stand-in for the hosting kd.bos platform: an in-memory record of named values.
package kd.bos.dataentity.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

/**
 * Holds values by name; set registers each name on the shared type, and getString walks dotted
 * paths, giving null when a step isn't a record.
 */
public class DynamicObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private final DynamicObjectType dynamicObjectType;
    private final Map<String, Object> values = new HashMap<>();

    public DynamicObject(DynamicObjectType dynamicObjectType) {
        this.dynamicObjectType = dynamicObjectType;
    }

    public DynamicObjectType getDynamicObjectType() {
        return dynamicObjectType;
    }

    public Object get(String name) {
        return values.get(name);
    }

    public void set(String name, Object value) {
        dynamicObjectType.addProperty(name);
        values.put(name, value);
    }

    /**
     * Follows a dotted path through referenced records, e.g. "jointchanneltype.jointsystemtype".
     */
    public String getString(String path) {
        Object value = this;
        for (String name : path.split("\\.")) {
            if (!(value instanceof DynamicObject)) {
                return null;
            }
            value = ((DynamicObject) value).get(name);
        }
        return value == null ? null : String.valueOf(value);
    }

    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        return (DynamicObjectCollection) values.computeIfAbsent(name,
                key -> new DynamicObjectCollection(dynamicObjectType.getEntryType(key)));
    }
}
