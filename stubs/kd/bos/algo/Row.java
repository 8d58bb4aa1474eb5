// Stand-in for the hosting kd.bos platform: one row of a query result, read by field alias.
package kd.bos.algo;

import java.util.Map;

public class Row {

    private final Map<String, Object> values;

    public Row(Map<String, Object> values) {
        this.values = values;
    }

    public String getString(String field) {
        Object value = values.get(field);
        return value == null ? null : String.valueOf(value);
    }
}
