/*
 * Constants for company Excel import and export: template paths, a batch size and three
 * BusinessAttribute definitions. All three attributes share one single-sheet list and the same
 * batch size. The company attribute points at a specific export template file. The company-number
 * and extension attributes use a template directory path instead. SN_COMPANY is the sheet name
 * that CompanyServiceImpl compares requested sheet names against.
 */
package com.calnelor.tenant.excel.sample.service.company;

import cn.fenrovan.excel.domain.BusinessAttribute;
import cn.fenrovan.excel.domain.ExcelSheet;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * 批量导出,公司信息配置
 */
public final class CompanyExcelConfig {
    public static final String DEFAULT_TEMPLATE_FILE_NAME = "template/excel/export/companyExport.xlsx";
    public static final String DEFAULT_IMPORT_FILE_NAME = "template/excel/import/batch_import_company_template.xlsx";
    public static final String ORG_EXPORT_TEMPLATE_FILE_NAME = "template/excel/company";
    public static final String SORT_FIELD = "createTime";
    public static final String BUSINESS_NAME = "公司信息";
    /**
     * Holds the same text as BUSINESS_NAME, so the sheet and the business carry the same name.
     */
    public static final String SN_COMPANY = "公司信息";

    public static final String BUSINESS_NAME_ORG_COMPANY_NUM = "公司编号";
    public static final String BUSINESS_NAME_ORG_EXTENSION = "公司扩展信息";
    public static final String TAX_NUM = "taxNum";
    /**
     * The batch size given to each of the three attributes below.
     */
    public static final Integer IMPORT_BATCH_SIZE = 3000;

    /**
     * One sheet at index 0, named SN_COMPANY; this list object is shared by every attribute built
     * below.
     */
    private static final List<ExcelSheet> SHEETS = Stream.of(
            new ExcelSheet(0, SN_COMPANY)).collect(Collectors.toList());
    public static final BusinessAttribute COMPANY_EXCEL_ATTRIBUTE = BusinessAttribute.builder()
            .name(BUSINESS_NAME)
            .batchSize(IMPORT_BATCH_SIZE)
            .exportTemplateFile(DEFAULT_TEMPLATE_FILE_NAME)
            .sheets(SHEETS)
            .build();
    /**
     * Differs from COMPANY_EXCEL_ATTRIBUTE only in its name and its template path.
     */
    public static final BusinessAttribute ORG_COMPANY_NUM_IMPORT_ATTRIBUTE = BusinessAttribute.builder()
            .name(BUSINESS_NAME_ORG_COMPANY_NUM)
            .batchSize(IMPORT_BATCH_SIZE)
            .exportTemplateFile(ORG_EXPORT_TEMPLATE_FILE_NAME)
            .sheets(SHEETS)
            .build();

    public static final BusinessAttribute ORG_EXTENSION_IMPORT_ATTRIBUTE = BusinessAttribute.builder()
            .name(BUSINESS_NAME_ORG_EXTENSION)
            .batchSize(IMPORT_BATCH_SIZE)
            .exportTemplateFile(ORG_EXPORT_TEMPLATE_FILE_NAME)
            .sheets(SHEETS)
            .build();

    /**
     * Returns the shared list itself, not a copy, so changing it also changes the sheets of all
     * three attributes.
     */
    public static List<ExcelSheet> getSheets() {
        return SHEETS;
    }


}
