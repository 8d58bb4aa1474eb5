// Stand-in for the hosting kd.bos platform: a named record type that learns its properties as they are set.
package kd.bos.dataentity.metadata.dynamicobject;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DynamicObjectType implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final Map<String, DynamicProperty> properties = new ConcurrentHashMap<>();
    private final Map<String, DynamicObjectType> entryTypes = new ConcurrentHashMap<>();

    public DynamicObjectType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Null while no object of this type has the property set.
     */
    public DynamicProperty getProperty(String name) {
        return properties.get(name);
    }

    public void addProperty(String name) {
        properties.computeIfAbsent(name, DynamicProperty::new);
    }

    /**
     * The row type of an entry, shared by every object of this type.
     */
    public DynamicObjectType getEntryType(String entryName) {
        return entryTypes.computeIfAbsent(entryName, DynamicObjectType::new);
    }
}
