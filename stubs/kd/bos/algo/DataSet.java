// Stand-in for the hosting kd.bos platform: an in-memory query result read row by row.
package kd.bos.algo;

import java.util.List;

public class DataSet implements AutoCloseable {

    private final List<Row> rows;
    private int position;

    public DataSet(List<Row> rows) {
        this.rows = rows;
    }

    public boolean hasNext() {
        return position < rows.size();
    }

    public Row next() {
        return rows.get(position++);
    }

    public GroupbyDataSet groupBy(String[] fields) {
        return new GroupbyDataSet(rows, fields);
    }

    @Override
    public void close() {
        position = rows.size();
    }
}
