// Stand-in for the hosting kd.bos platform: loads records from the in-memory store.
package kd.bos.servicehelper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public final class BusinessDataServiceHelper {

    /**
     * The first record that matches, or null.
     */
    public static DynamicObject loadSingle(String entityName, String selectProperties, QFilter[] filters) {
        return loadSingleFromCache(entityName, filters);
    }

    public static DynamicObject loadSingleFromCache(String entityName, QFilter[] filters) {
        List<DynamicObject> found = MemoryStore.find(entityName, filters);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * The matching records by id.
     */
    public static Map<Object, DynamicObject> loadFromCache(String entityName, String selectProperties, QFilter[] filters) {
        Map<Object, DynamicObject> records = new LinkedHashMap<>();
        for (DynamicObject record : MemoryStore.find(entityName, filters)) {
            records.put(record.get("id"), record);
        }
        return records;
    }
}
