// Stand-in for the hosting kd.bos platform: a query condition, matched against in-memory records.
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {

    private final String property;
    private final String cp;
    private final Object value;
    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    /**
     * Only "1=1", which every record matches, is understood.
     */
    public static QFilter of(String expression, Object... params) {
        if (!"1=1".equals(expression)) {
            throw new UnsupportedOperationException(expression);
        }
        return new QFilter(null, expression, null);
    }

    public QFilter and(String property, String cp, Object value) {
        ands.add(new QFilter(property, cp, value));
        return this;
    }

    /**
     * A record matches when any value on the property's path does; values compare by their string form.
     */
    public boolean match(DynamicObject record) {
        if (property != null && resolve(record, property).stream().noneMatch(this::accepts)) {
            return false;
        }
        return ands.stream().allMatch(filter -> filter.match(record));
    }

    private boolean accepts(Object candidate) {
        Collection<?> wanted = Collections.singletonList(value);
        if ("in".equals(cp)) {
            wanted = value instanceof Collection ? (Collection<?>) value : Arrays.asList((Object[]) value);
        }
        return wanted.stream().anyMatch(item -> item != null && String.valueOf(item).equals(String.valueOf(candidate)));
    }

    /**
     * The non-null values on a dotted path, through referenced records and every row of an entry.
     */
    public static List<Object> resolve(DynamicObject record, String path) {
        List<Object> values = Collections.singletonList(record);
        for (String name : path.split("\\.")) {
            List<Object> next = new ArrayList<>();
            for (Object value : values) {
                Object child = value instanceof DynamicObject ? ((DynamicObject) value).get(name) : null;
                if (child instanceof Collection) {
                    next.addAll((Collection<?>) child);
                } else if (child != null) {
                    next.add(child);
                }
            }
            values = next;
        }
        return values;
    }
}
