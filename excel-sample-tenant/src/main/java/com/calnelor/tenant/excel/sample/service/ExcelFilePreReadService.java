/*
 * Service contract that turns an ExcelFileImportBo import request into a stored ExcelFileStore
 * record.
 */
package com.calnelor.tenant.excel.sample.service;

import cn.fenrovan.excel.domain.ExcelFileImportBo;
import cn.fenrovan.excel.domain.ExcelFileStore;

public interface ExcelFilePreReadService {

    /**
     * 创建预读任务
     */
    ExcelFileStore create(ExcelFileImportBo excelFile);
}
