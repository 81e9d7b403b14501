/*
 * Creates a stored Excel file record from an export request.
 */
package cn.fenrovan.excel.sample.service;

import cn.fenrovan.excel.domain.ExcelFileExportBo;
import cn.fenrovan.excel.domain.ExcelFileStore;

public interface ExcelFilePreWriteService {
    ExcelFileStore create(ExcelFileExportBo excelFileExportBo);

}
