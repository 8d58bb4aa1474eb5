// Stand-in for the hosting kd.bos platform: a property of a record type.
package kd.bos.dataentity.metadata.dynamicobject;

import java.io.Serializable;

import kd.bos.dataentity.entity.DynamicObject;

public class DynamicProperty implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;

    public DynamicProperty(String name) {
        this.name = name;
    }

    public Object getValue(DynamicObject obj) {
        return obj.get(name);
    }
}
