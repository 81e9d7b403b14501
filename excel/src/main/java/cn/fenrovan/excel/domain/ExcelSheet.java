/*
 * One sheet of a workbook, fixed by number and name at construction, with the rows to fill set
 * later; data stays null until then.
 */
package cn.fenrovan.excel.domain;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
public class ExcelSheet {
    private final Integer sheetNo;
    private final String sheetName;
    /**
     * The rows SimpleExcelWriter.fill() writes into this sheet.
     */
    @Setter
    private List<?> data;

    public ExcelSheet(Integer sheetNo, String sheetName) {
        this.sheetNo = sheetNo;
        this.sheetName = sheetName;
    }
}
