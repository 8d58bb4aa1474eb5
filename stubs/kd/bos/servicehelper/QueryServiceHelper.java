// Stand-in for the hosting kd.bos platform: queries on the in-memory store.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

public final class QueryServiceHelper {

    public static boolean exists(String entityName, QFilter[] filters) {
        return !MemoryStore.find(entityName, filters).isEmpty();
    }

    /**
     * The first record that matches, or null.
     */
    public static DynamicObject queryOne(String entityName, String selectFields, QFilter[] filters) {
        return BusinessDataServiceHelper.loadSingleFromCache(entityName, filters);
    }

    /**
     * One row for each matching record, or for each of its entry rows when a selected field passes
     * through an entry. A field written "path alias" or "path as alias" is read under its alias.
     */
    @SuppressWarnings("unchecked")
    public static DataSet queryDataSet(String algoKey, String entityName, String selectFields, QFilter[] filters,
            String orderBys) {
        List<DynamicObject> records = MemoryStore.find(entityName, filters);
        records.sort(Comparator.comparing(record -> (Comparable<Object>) record.get(orderBys),
                Comparator.nullsFirst(Comparator.naturalOrder())));
        List<String[]> fields = new ArrayList<>();
        for (String field : selectFields.split(",")) {
            String[] words = field.trim().split("\\s+");
            fields.add(new String[]{words[0], words[words.length - 1]});
        }
        List<Row> rows = new ArrayList<>();
        for (DynamicObject record : records) {
            String entry = null;
            for (String[] field : fields) {
                String head = field[0].split("\\.")[0];
                if (record.get(head) instanceof DynamicObjectCollection) {
                    entry = head;
                }
            }
            List<DynamicObject> scopes = entry == null ? Collections.singletonList(record)
                    : record.getDynamicObjectCollection(entry);
            for (DynamicObject scope : scopes) {
                Map<String, Object> values = new HashMap<>();
                for (String[] field : fields) {
                    boolean inEntry = entry != null && field[0].startsWith(entry + ".");
                    List<Object> found = inEntry ? QFilter.resolve(scope, field[0].substring(entry.length() + 1))
                            : QFilter.resolve(record, field[0]);
                    values.put(field[1], found.isEmpty() ? null : found.get(0));
                }
                rows.add(new Row(values));
            }
        }
        return new DataSet(rows);
    }
}
