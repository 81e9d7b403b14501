/*
 * Service contract that turns an ExcelFileExportBo export request into a stored ExcelFileStore
 * record.
 */
package com.calnelor.tenant.excel.sample.service;

import cn.fenrovan.excel.domain.ExcelFileExportBo;
import cn.fenrovan.excel.domain.ExcelFileStore;

public interface ExcelFilePreWriteService {

    /**
     * 创建导出任务
     */
    ExcelFileStore create(ExcelFileExportBo exportBo);
}
