/*
 * The record of an import or export run plus whether this run is a rerun.
 */
package cn.fenrovan.excel.domain;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString(callSuper = true)
public class ExcelFileDTO extends ExcelFileStore {
    private Boolean rerun;
}
