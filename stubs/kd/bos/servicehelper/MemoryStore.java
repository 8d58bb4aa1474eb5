// Stand-in for the hosting kd.bos platform: the in-memory store of records behind the service helpers,
// by entity number and "id". Records go in and come out as copies.
package kd.bos.servicehelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public final class MemoryStore {

    private static final Map<String, Map<String, DynamicObject>> TABLES = new LinkedHashMap<>();

    public static synchronized void save(DynamicObject record) {
        TABLES.computeIfAbsent(record.getDynamicObjectType().getName(), name -> new LinkedHashMap<>())
                .put(String.valueOf(record.get("id")), copy(record));
    }

    /**
     * Copies of the records of an entity that match every filter, in the order they were first saved.
     */
    public static synchronized List<DynamicObject> find(String entityName, QFilter[] filters) {
        List<DynamicObject> found = new ArrayList<>();
        for (DynamicObject record : TABLES.getOrDefault(entityName, Collections.emptyMap()).values()) {
            boolean matched = true;
            for (QFilter filter : filters) {
                matched = matched && filter.match(record);
            }
            if (matched) {
                found.add(copy(record));
            }
        }
        return found;
    }

    /**
     * Empties the store, for the host's part.
     */
    public static synchronized void clear() {
        TABLES.clear();
    }

    private static DynamicObject copy(DynamicObject record) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(record);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            return (DynamicObject) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
