package cn.fenrovan.excel.domain;

import com.alibaba.excel.annotation.ExcelIgnore;

import lombok.Getter;
import lombok.Setter;

/**
 * A row read from a sheet, with its index and the result of its validation; none of them is a column.
 */
@Getter
@Setter
public class DataRow {
    @ExcelIgnore
    private Integer rowIndex;
    @ExcelIgnore
    private Boolean validatedStatus;
    @ExcelIgnore
    private String validatedMessage;
}
