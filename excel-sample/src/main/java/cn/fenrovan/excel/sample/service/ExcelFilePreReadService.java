/*
 * Creates a stored Excel file record from an import request.
 */
package cn.fenrovan.excel.sample.service;

import cn.fenrovan.excel.domain.ExcelFileImportBo;
import cn.fenrovan.excel.domain.ExcelFileStore;

public interface ExcelFilePreReadService {
    ExcelFileStore create(ExcelFileImportBo excelFileImportBo);
}
