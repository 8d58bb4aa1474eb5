/*
 * Test helpers that build records, add entry rows and save them through the platform save helper.
 */
package kd.scm.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/**
 * Builds and stores records for the tests, as the host does.
 */
public final class Records {

    /**
     * One DynamicObjectType per entity name, created on first use, so all records of an entity
     * share one type.
     */
    private static final Map<String, DynamicObjectType> TYPES = new ConcurrentHashMap<>();

    public static DynamicObject record(String entityName, Object id) {
        DynamicObject record = new DynamicObject(TYPES.computeIfAbsent(entityName, DynamicObjectType::new));
        record.set("id", id);
        return record;
    }

    public static DynamicObject addRow(DynamicObject record, String entryKey) {
        DynamicObjectCollection rows = record.getDynamicObjectCollection(entryKey);
        // The row takes the collection's own row type, is appended, and is returned for the caller
        // to fill.
        DynamicObject row = new DynamicObject(rows.getDynamicObjectType());
        rows.add(row);
        return row;
    }

    public static void save(DynamicObject... records) {
        SaveServiceHelper.save(records);
    }
}
