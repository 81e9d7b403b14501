/*
 * Implements the company Excel business. Export fills the company sheet through the context's
 * SimpleExcelWriter. Import streams each sheet of the uploaded book through SimpleDataReadListener
 * into saveCompany in batches. saveCompany checks every row in a fixed order, records each row's
 * outcome in a MessageRow and stores that MessageRow in the Context under the sheet name. The
 * Context carries everything between the caller and these methods: query and sort parameters, the
 * writer, the reader, the page size and the collected messages.
 */
package cn.fenrovan.excel.sample.service.company.impl;

import cn.fenrovan.excel.context.Context;
import cn.fenrovan.excel.domain.BusinessType;
import cn.fenrovan.excel.domain.ExcelSheet;
import cn.fenrovan.excel.domain.MessageRow;
import cn.fenrovan.excel.domain.company.CompanyExcelDTO;
import cn.fenrovan.excel.read.listener.SimpleDataReadListener;
import cn.fenrovan.excel.sample.service.company.CompanyExcelConfig;
import cn.fenrovan.excel.sample.service.company.CompanyService;
import cn.fenrovan.excel.sample.service.config.ExcelBusinessTypeConfig;
import cn.fenrovan.excel.write.SimpleExcelWriter;

import com.alibaba.excel.event.AnalysisEventListener;
import com.calnelor.api.model.CompanyModel;

import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Service
public class CompanyServiceImpl implements CompanyService {
  private static final Logger log = LoggerFactory.getLogger(CompanyServiceImpl.class);
  public static final String ACTION_ADD = "新建";
  public static final String ACTION_UPDATE = "修改";
  /**
   * Only rows whose action column equals one of these two strings exactly pass the action check in
   * saveCompany.
   */
  public static final List<String> ACTION_LIST = Arrays.asList(ACTION_ADD, ACTION_UPDATE);

  public static final String TAX_NUM = "taxNum";

  @Transactional(rollbackFor = RuntimeException.class)
  @Override
  public void write(Context context) {
    // The parameters are looked up by the keys P_QUERY and P_SORT, so the caller must put them
    // into the Context under those names before calling write.
    CompanyModel.Request.Query query = context.getParam("P_QUERY", CompanyModel.Request.Query.class);

    Sort sort = context.getParam("P_SORT", Sort.class);
    List<String> sheetNames = Arrays.asList(query.getSheets());
    SimpleExcelWriter simpleExcelWriter = context.getSimpleExcelWriter();
    Integer maxPageSize = context.getMaxPageSize();
    // Requested sheet names other than SN_COMPANY are skipped without error, and a name listed
    // twice is written twice.
    for (String sheetName : sheetNames) {
      if (CompanyExcelConfig.SN_COMPANY.equals(sheetName)) {
        writeCompanySheet(query, sort, simpleExcelWriter, sheetName,maxPageSize);
      }
    }
  }

  /**
   * Fills the sheet with one in-memory record repeated three times, then reports SUCCESS_SIZE as 3
   * to the writer.
   */
  private void writeCompanySheet(CompanyModel.Request.Query query, Sort sort, SimpleExcelWriter simpleExcelWriter,
      String sheetName,Integer maxPageSize) {

    CompanyExcelDTO companyExcelDTO = new CompanyExcelDTO();
    companyExcelDTO.setManagerIdCard("111");
    companyExcelDTO.setCompanyName("Demo的公司");
    companyExcelDTO.setTaxNum("demo00000000000");
    companyExcelDTO.setTenantCode("Demo租户");
    List<CompanyExcelDTO> companyExcelDTOS = Arrays.asList(companyExcelDTO,companyExcelDTO,companyExcelDTO);
    simpleExcelWriter.fill(sheetName,companyExcelDTOS);
    simpleExcelWriter.param("SUCCESS_SIZE",companyExcelDTOS.size());
  }

  @Override
  public Context read(Context context) {
    List<ExcelSheet> list = context.getExcelBook().getExcelSheets();
    for (ExcelSheet excelSheet : list) {
      MessageRow messageRow = new MessageRow(excelSheet.getSheetName());
      AnalysisEventListener<CompanyExcelDTO> listener =
          SimpleDataReadListener.listener(context, o -> saveCompany(messageRow, context, o));
      context.getSimpleExcelReader().read(CompanyExcelDTO.class, listener);
    }
    return context;
  }

  public void saveCompany(
      MessageRow messageRow, Context context, List<CompanyExcelDTO> companyExcelList) {
    // An empty or null batch returns before the MessageRow is handed to the context, so such a
    // batch leaves no entry.
    if (CollectionUtils.isEmpty(companyExcelList)) {
      return;
    }
    // Checks run in order, and the first failure records its message and moves on to the next row,
    // so each row gets exactly one fail or success entry.
    for (CompanyExcelDTO companyExcelDTO : companyExcelList) {
      log.info("CompanyExcelDTO:{}", companyExcelDTO.toString());
      if (!companyExcelDTO.getValidatedStatus()) {
        messageRow.fail(companyExcelDTO.getRowIndex(), companyExcelDTO.getValidatedMessage());
        continue;
      }

      if (!ACTION_LIST.contains(companyExcelDTO.getAction())) {
        String message = "操作类型不正确，操作类型应该为:{新建,修改}";
        messageRow.fail(companyExcelDTO.getRowIndex(), message);
        continue;
      }
      // 检查tenantCode对应的租户是否存在
      if (!isExistedTenantByTenantCode(companyExcelDTO)) {
        String message = "租户code(" + companyExcelDTO.getTenantCode() + ")找不到对应租户";
        messageRow.fail(companyExcelDTO.getRowIndex(), message);
        log.warn(
            "sheetName:{},rowIndex:{},租户code:{}:找不到对应租户",
            messageRow.getSheetName(),
            companyExcelDTO.getRowIndex(),
            companyExcelDTO.getTenantCode());
        continue;
      }

      // 检查企业是否存在
      if (ACTION_ADD.equals(companyExcelDTO.getAction())
          && isExistedCompanyByTaxNum(companyExcelDTO)) {
        String message = "已存公司税号：(" + companyExcelDTO.getTaxNum() + ")的公司";
        messageRow.fail(companyExcelDTO.getRowIndex(), message);
        log.warn(
            "sheetName:{},rowIndex:{},已存在个公司名称为:({}),税号({})的公司",
            messageRow.getSheetName(),
            companyExcelDTO.getRowIndex(),
            companyExcelDTO.getCompanyName(),
            companyExcelDTO.getTaxNum());
        continue;
      }
      if (ACTION_UPDATE.equals(companyExcelDTO.getAction())
          && !isExistedCompanyByTaxNum(companyExcelDTO)) {
        String message = "未找到更新公司税号(" + companyExcelDTO.getTaxNum() + ")的公司";
        messageRow.fail(companyExcelDTO.getRowIndex(), message);
        log.warn(
            "sheetName:{},rowIndex:{},未找到更新公司名称为：({}),税号({})的公司",
            messageRow.getSheetName(),
            companyExcelDTO.getRowIndex(),
            companyExcelDTO.getCompanyName(),
            companyExcelDTO.getTaxNum());
        continue;
      }

      CompanyModel.Request.Save companyModel = new CompanyModel.Request.Save();
      BeanUtils.copyProperties(companyExcelDTO, companyModel);
      messageRow.success(companyExcelDTO.getRowIndex());
    }
    // This is called once per batch with the same MessageRow, so the context receives the
    // accumulated results for the sheet name again after each batch.
    context.messageRow(messageRow.getSheetName(), messageRow);
  }

  private boolean isExistedCompanyByTaxNum(CompanyExcelDTO companyExcelDTO) {
    return true;
  }

  private boolean isExistedTenantByTenantCode(CompanyExcelDTO companyExcelDTO) {
    return false;
  }

  @Override
  public BusinessType getBusinessType() {
    // Ties this service to the COMPANY_EXCEL_FILE business type defined in
    // ExcelBusinessTypeConfig.
    return ExcelBusinessTypeConfig.COMPANY_EXCEL_FILE;
  }
}
