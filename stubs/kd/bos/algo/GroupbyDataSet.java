// Stand-in for the hosting kd.bos platform: a grouping of a query result by some of its fields.
package kd.bos.algo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GroupbyDataSet {

    private final List<Row> rows;
    private final String[] fields;

    GroupbyDataSet(List<Row> rows, String[] fields) {
        this.rows = rows;
        this.fields = fields;
    }

    /**
     * One row for each distinct set of values of the grouped fields.
     */
    public DataSet finish() {
        Map<List<String>, Row> groups = new LinkedHashMap<>();
        for (Row row : rows) {
            String[] key = Arrays.stream(fields).map(row::getString).toArray(String[]::new);
            groups.computeIfAbsent(Arrays.asList(key), values -> {
                Map<String, Object> group = new HashMap<>();
                for (int i = 0; i < fields.length; i++) {
                    group.put(fields[i], key[i]);
                }
                return new Row(group);
            });
        }
        return new DataSet(new ArrayList<>(groups.values()));
    }
}
