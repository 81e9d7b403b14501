/*
 * Counts of one sheet's rows (total, succeeded and failed) with a message that may be set after
 * construction; the four-argument constructor leaves it null, and the counts are stored as given.
 */
package cn.fenrovan.excel.domain;

import lombok.Getter;
import lombok.Setter;

@Getter
public class Summary {
    private final String sheetName;
    private final Integer total;
    private final Integer success;
    private final Integer fail;
    @Setter
    private String message;

    public Summary(String sheetName, Integer total, Integer success, Integer fail) {
        this(sheetName, total, success, fail, null);
    }

    public Summary(String sheetName, Integer total, Integer success, Integer fail, String message) {
        this.sheetName = sheetName;
        this.total = total;
        this.success = success;
        this.fail = fail;
        this.message = message;
    }
}
