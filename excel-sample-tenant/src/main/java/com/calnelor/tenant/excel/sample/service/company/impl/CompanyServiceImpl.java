/*
 * Exports and imports company rows through the Excel framework's Context. write reads the query
 * and sort parameters and fills only sheets named SN_COMPANY, writing three copies of one fixed
 * demo row and a SUCCESS_SIZE of 3. read gives each sheet of the workbook its own MessageRow and
 * registers a listener that passes batches of parsed CompanyExcelDTO rows to saveCompany.
 * saveCompany checks each row in turn, marks it failed or successful, and stores the MessageRow in
 * the Context under its sheet name.
 */
package com.calnelor.tenant.excel.sample.service.company.impl;

import com.alibaba.excel.event.AnalysisEventListener;
import com.calnelor.api.model.CompanyModel;
import cn.fenrovan.excel.context.Context;
import cn.fenrovan.excel.domain.BusinessType;
import cn.fenrovan.excel.domain.ExcelSheet;
import cn.fenrovan.excel.domain.MessageRow;
import cn.fenrovan.excel.domain.company.CompanyExcelDTO;
import cn.fenrovan.excel.read.listener.SimpleDataReadListener;
import com.calnelor.tenant.excel.sample.service.company.CompanyExcelConfig;
import com.calnelor.tenant.excel.sample.service.company.CompanyService;
import cn.fenrovan.excel.sample.service.config.ExcelBusinessTypeConfig;
import cn.fenrovan.excel.write.SimpleExcelWriter;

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
     * Checked with exact string equality, so any other action text, including null, fails
     * validation step 2.
     */
    public static final List<String> ACTION_LIST = Arrays.asList(ACTION_ADD, ACTION_UPDATE);
    public static final String TAX_NUM = "taxNum";

    /**
     * 写入 excel
     *
     * @param context excel 上下文 {@link Context}
     */
    @Override
    @Transactional(rollbackFor = RuntimeException.class)
    public void write(Context context) {
        CompanyModel.Request.Query query = context.getParam("P_QUERY", CompanyModel.Request.Query.class);
        Sort sort = context.getParam("P_SORT", Sort.class);
        // Arrays.asList throws NullPointerException if the query carries no sheet array, so
        // P_QUERY must supply sheets.
        List<String> sheetNames = Arrays.asList(query.getSheets());
        SimpleExcelWriter simpleExcelWriter = context.getSimpleExcelWriter();
        Integer maxPageSize = context.getMaxPageSize();
        // Requested names other than SN_COMPANY produce no output, and a repeated name fills that
        // sheet again.
        for (String sheetName : sheetNames) {
            if (CompanyExcelConfig.SN_COMPANY.equals(sheetName)) {
                writeCompanySheet(query, sort, simpleExcelWriter, sheetName, maxPageSize);
            }
        }
    }

    private void writeCompanySheet(CompanyModel.Request.Query query, Sort sort, SimpleExcelWriter simpleExcelWriter, String sheetName, Integer maxPageSize) {
        CompanyExcelDTO dto = new CompanyExcelDTO();
        dto.setManagerIdCard("111");
        dto.setCompanyName("Demo的公司");
        dto.setTaxNum("demo00000000000");
        dto.setTenantCode("Demo租户");
        // The same DTO instance appears three times, so the sheet gets three identical rows.
        simpleExcelWriter.fill(sheetName, Arrays.asList(dto, dto, dto));
        // Set to 3 to match the three rows filled above.
        simpleExcelWriter.param("SUCCESS_SIZE", 3 );
    }

    /**
     * 读取 excel
     *
     * @param context excel 上下文 {@link Context}
     */
    @Override
    public Context read(Context context) {
        List<ExcelSheet> sheets = context.getExcelBook().getExcelSheets();

        for (ExcelSheet sheet : sheets) {
            //处理每一个 sheet
            MessageRow messageRows = new MessageRow(sheet.getSheetName());

            // The lambda keeps this sheet's MessageRow, so every batch the listener delivers is
            // recorded in the same instance.
            AnalysisEventListener<CompanyExcelDTO> excelDataListener = SimpleDataReadListener.listener(context, list -> this
                      .saveCompany(messageRows,context, list));
            context.getSimpleExcelReader().read(CompanyExcelDTO.class, excelDataListener);
        }
        return context;
    }

    /**
     * Returns early on a null or empty batch, and in that case no MessageRow is registered in the
     * context.
     */
    public void saveCompany(MessageRow messageRow, Context context, List<CompanyExcelDTO> list){
        if(CollectionUtils.isEmpty(list)){
            return;
        }
        for (CompanyExcelDTO dto: list){
            log.info("CompanyExcelDTO:{}", dto.toString());
            // 1.判断基本数据校验是否通过  验证注解判断的结果
            if (!dto.getValidatedStatus()) {
                messageRow.fail(dto.getRowIndex(), dto.getValidatedMessage());
                continue;
            }
            // 2.操作类型是否正确，只能是新建或修改
            if (!ACTION_LIST.contains(dto.getAction())) {
                messageRow.fail(dto.getRowIndex(), "操作类型不正确，操作类型应该为:{新建,修改}");
                continue;
            }
            // 3.判断租户是否存在
            if (!isExistedTenantByTenantCode(dto)) {
                messageRow.fail(dto.getRowIndex(), "租户code(" + dto.getTenantCode() + ")找不到对应租户");
                log.warn("sheetName:{},rowIndex:{},租户code:{}:找不到对应租户", messageRow.getSheetName(), dto.getRowIndex(), dto.getTenantCode());
                continue;
            }
            // 4.判断新建公司是否已经存在
            if (ACTION_ADD.equals(dto.getAction()) && isExistedCompanyByTaxNum(dto)) {
                messageRow.fail(dto.getRowIndex(), "已存公司税号：(" + dto.getTaxNum() + ")的公司");
                log.warn("sheetName:{},rowIndex:{},已存在个公司名称为:({}),税号({})的公司", messageRow.getSheetName(), dto.getRowIndex(), dto.getCompanyName(), dto.getTaxNum());
                continue;
            }
            // 5.判断更新公司是否存在
            if (ACTION_UPDATE.equals(dto.getAction()) && !isExistedCompanyByTaxNum(dto)) {
                messageRow.fail(dto.getRowIndex(), "未找到更新公司税号(" + dto.getTaxNum() + ")的公司");
                log.warn("sheetName:{},rowIndex:{},未找到更新公司名称为：({}),税号({})的公司", messageRow.getSheetName(), dto.getRowIndex(), dto.getCompanyName(), dto.getTaxNum());
                continue;
            }
            // 6.转换为保存模型并标记成功
            CompanyModel.Request.Save model = new CompanyModel.Request.Save();
            BeanUtils.copyProperties(dto, model);
            messageRow.success(dto.getRowIndex());
        }
        // Runs once per non-empty batch and registers the same MessageRow again under its sheet
        // name.
        context.messageRow(messageRow.getSheetName(), messageRow);
    }

    private boolean isExistedCompanyByTaxNum(CompanyExcelDTO dto) {
        return true;
    }


    private boolean isExistedTenantByTenantCode(CompanyExcelDTO dto) {
        return false;
    }

    /**
     * 返回业务类型
     *
     * @return {@link ExcelBusinessTypeConfig}
     */
    @Override
    public BusinessType getBusinessType() {
        // Ties this service to the COMPANY_EXCEL_FILE business type constant.
        return ExcelBusinessTypeConfig.COMPANY_EXCEL_FILE;
    }
}
