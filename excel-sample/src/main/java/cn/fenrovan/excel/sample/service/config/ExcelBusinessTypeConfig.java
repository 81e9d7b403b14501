/*
 * Binds each business-type constant to a BusinessAttribute, and reads the business name, batch
 * size, export template file and sheets from that attribute.
 */
package cn.fenrovan.excel.sample.service.config;

import cn.fenrovan.excel.domain.BusinessAttribute;
import cn.fenrovan.excel.domain.BusinessType;
import cn.fenrovan.excel.domain.ExcelSheet;
import cn.fenrovan.excel.sample.service.company.CompanyExcelConfig;

import java.util.List;

public enum ExcelBusinessTypeConfig implements BusinessType {

    COMPANY_EXCEL_FILE(CompanyExcelConfig.COMPANY_EXCEL_ATTRIBUTE);

    private final BusinessAttribute attribute;

    ExcelBusinessTypeConfig(BusinessAttribute attribute) {
        this.attribute = attribute;
    }

    @Override
    public String getBusinessName() {
        return attribute.getName();
    }

    @Override
    public String getName() {
        // Returns the constant's own name, e.g. COMPANY_EXCEL_FILE, which the export service's
        // rerun feeds back into valueOf.
        return name();
    }

    @Override
    public Integer batchSize() {
        return attribute.getBatchSize();
    }

    public String getExportTemplateFile() {
        return attribute.getExportTemplateFile();
    }

    public List<ExcelSheet> sheets() {
        return attribute.getSheets();
    }
}
