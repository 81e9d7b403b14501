/*
 * Collects a success or failure for each row of one sheet; each call stores a Row holding one of
 * the two status texts, and the TreeMap keeps rows in ascending row index order.
 */
package cn.fenrovan.excel.domain;

import java.util.Map;
import java.util.TreeMap;

import lombok.Getter;
import lombok.ToString;

/**
 * The result of each row of one sheet, keyed by the sheet row index.
 */
@Getter
@ToString
public class MessageRow {
    public static final String SUCCESS = "成功";
    public static final String FAIL = "失败";

    private final String sheetName;
    private final Map<Integer, Row> rows = new TreeMap<>();

    public MessageRow(String sheetName) {
        this.sheetName = sheetName;
    }

    public void success(Integer rowIndex) {
        // A success carries no message; recording the same row index again replaces its earlier
        // result.
        rows.put(rowIndex, new Row(SUCCESS, null));
    }

    public void fail(Integer rowIndex, String message) {
        rows.put(rowIndex, new Row(FAIL, message));
    }

    @Getter
    @ToString
    public static class Row {
        private final String status;
        private final String message;

        Row(String status, String message) {
            this.status = status;
            this.message = message;
        }
    }
}
