/*
 * Holds the constants for the company Excel business: template paths, display names and three
 * BusinessAttribute settings built from them. All three attributes use an import batch size of
 * 3000 and the same one-sheet list, so a change to SHEETS or to the batch size reaches each of
 * them.
 */
package cn.fenrovan.excel.sample.service.company;

import cn.fenrovan.excel.domain.BusinessAttribute;
import cn.fenrovan.excel.domain.ExcelSheet;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class CompanyExcelConfig {
  public static final String DEFAULT_TEMPLATE_FILE_NAME =
      "template/excel/export/companyExport.xlsx";
  public static final String DEFAULT_IMPORT_FILE_NAME =
      "template/excel/import/batch_import_company_template.xlsx";
  public static final String ORG_EXPORT_TEMPLATE_FILE_NAME =
          "template/excel/company";
  public static final String SORT_FIELD = "createTime";
  public static final String BUSINESS_NAME = "公司信息";
  /**
   * This is the same text as BUSINESS_NAME, and CompanyServiceImpl writes a sheet only when the
   * requested sheet name equals this value.
   */
  public static final String SN_COMPANY = "公司信息";
  public static final String BUSINESS_NAME_ORG_COMPANY_NUM = "公司编号";
  public static final String BUSINESS_NAME_ORG_EXTENSION = "公司扩展信息";
  public static final String TAX_NUM = "taxNum";
  public static final Integer IMPORT_BATCH_SIZE = 3000;

  /**
   * The list holds one sheet at index 0, named SN_COMPANY. It is shared by all three attributes
   * and returned by getSheets, so adding to it changes every one of them.
   */
  private static final List<ExcelSheet> SHEETS =
      Stream.of(new ExcelSheet(0, CompanyExcelConfig.SN_COMPANY)).collect(Collectors.toList());

  public static final BusinessAttribute COMPANY_EXCEL_ATTRIBUTE =
      BusinessAttribute.builder()
          .name(CompanyExcelConfig.BUSINESS_NAME)
          .batchSize(IMPORT_BATCH_SIZE)
          .exportTemplateFile(CompanyExcelConfig.DEFAULT_TEMPLATE_FILE_NAME)
          .sheets(SHEETS)
          .build();

  /**
   * Uses the directory-like path template/excel/company as its export template.
   * ORG_EXTENSION_IMPORT_ATTRIBUTE differs from it only in its name.
   */
  public static final BusinessAttribute ORG_COMPANY_NUM_IMPORT_ATTRIBUTE =
          BusinessAttribute.builder()
                  .name(CompanyExcelConfig.BUSINESS_NAME_ORG_COMPANY_NUM)
                  .batchSize(IMPORT_BATCH_SIZE)
                  .exportTemplateFile(CompanyExcelConfig.ORG_EXPORT_TEMPLATE_FILE_NAME)
                  .sheets(SHEETS)
                  .build();

  public static final BusinessAttribute ORG_EXTENSION_IMPORT_ATTRIBUTE =
          BusinessAttribute.builder()
                  .name(CompanyExcelConfig.BUSINESS_NAME_ORG_EXTENSION)
                  .batchSize(IMPORT_BATCH_SIZE)
                  .exportTemplateFile(CompanyExcelConfig.ORG_EXPORT_TEMPLATE_FILE_NAME)
                  .sheets(SHEETS)
                  .build();

  public static List<ExcelSheet> getSheets(){
    return SHEETS;
  }
}
