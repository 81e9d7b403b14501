package cn.fenrovan.excel.domain;

import java.util.List;

/**
 * An import or export business; the processors find its reader or writer, template and sheets by it.
 */
public interface BusinessType {
    String getBusinessName();

    String getName();

    Integer batchSize();

    String getExportTemplateFile();

    List<ExcelSheet> sheets();
}
