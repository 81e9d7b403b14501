/*
 * Starts company Excel exports and imports over HTTP, marked in the API as asynchronous. Export
 * puts the query and sort into an ExcelFileExportBo under the company business type and passes it
 * to ExcelFilePreWriteService. Import builds an ExcelFileImportBo from the logged-in user's tenant
 * and id plus the uploaded file and passes it to ExcelFilePreReadService. Both endpoints answer
 * with a FileRespVo holding the created file store record's id and the business name. Import also
 * returns the source file id.
 */
package com.calnelor.tenant.excel.web.controller.company;

import com.calnelor.api.common.response.ResponseEntity;
import com.calnelor.api.model.CompanyModel;
import cn.fenrovan.excel.domain.ExcelFileExportBo;
import cn.fenrovan.excel.domain.ExcelFileImportBo;
import cn.fenrovan.excel.domain.ExcelFileStore;
import com.calnelor.tenant.excel.sample.service.ExcelFilePreReadService;
import com.calnelor.tenant.excel.sample.service.ExcelFilePreWriteService;
import cn.fenrovan.excel.sample.service.config.ExcelBusinessTypeConfig;
import com.calnelor.tenant.excel.web.common.FileRespVo;
import com.calnelor.tenant.security.core.context.UserInfoHolder;
import com.calnelor.tenant.security.core.domain.IAuthorizedUser;

import io.geewit.core.exception.UnknownException;
import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Sort;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>Description: 公司信息
 */
@Api(value = "公司服务", tags = "公司服务导入、导入")
@Controller
@RequestMapping("/sample/company/")
public class CompanyController {
    private static final Logger log = LoggerFactory.getLogger(CompanyController.class);

    /**
     * Both services arrive through the constructor and are kept in the final fields declared at
     * the end of the class.
     */
    public CompanyController(ExcelFilePreReadService excelFilePreReadService, ExcelFilePreWriteService excelFilePreWriteService) {
        this.excelFilePreReadService = excelFilePreReadService;
        this.excelFilePreWriteService = excelFilePreWriteService;
    }

    @ResponseBody
    @ApiOperation(value = "公司信息批量导出（异步）", notes = "公司信息批量导出（异步）")
    @RequestMapping(name = "公司信息批量导出（异步）", value = "/batch/excel/export", method = RequestMethod.POST)
    public ResponseEntity<FileRespVo> exportCompany(@ApiParam("request") @RequestBody CompanyModel.Request.Query query, @ApiParam("sort") Sort sort) {
        // An export with no sheet chosen is rejected before anything is created;
        // ArrayUtils.isEmpty treats a null sheets array the same as an empty one.
        if (ArrayUtils.isEmpty(query.getSheets())) {
            throw new UnknownException("请选择SheetName");
        }
        // The query and sort are stored under the keys P_QUERY and P_SORT, so anything reading
        // these parameters needs those exact names.
        ExcelFileExportBo excelFileExportBo = ExcelFileExportBo.builder()
                .param("P_QUERY", query)
                .param("P_SORT", sort)
                .businessType(ExcelBusinessTypeConfig.COMPANY_EXCEL_FILE)
                .build();
        // Only the record id is taken from the result; no file id is set for exports, so fileId
        // stays null in this response.
        ExcelFileStore excelFileStore = excelFilePreWriteService.create(excelFileExportBo);
        FileRespVo respVo = new FileRespVo();
        respVo.setId(excelFileStore.getId());
        // The name comes from COMPANY_EXCEL_FILE, the type set on the builder above.
        respVo.setBusinessType(excelFileExportBo.getBusinessType().getBusinessName());
        return ResponseEntity.ok(respVo);
    }

    @ResponseBody
    @ApiOperation("异步批量导入企业excel")
    @PostMapping(name = "异步导入企业excel", value = "/batch/excel/import", consumes = MediaType.MULTIPART_FORM_DATA_VALUE, headers = {"content-type=multipart/form-data"})
    public ResponseEntity<FileRespVo> batchImport(@ApiParam(value = "上传文件", required = true)
                                                  @RequestParam("file") MultipartFile file) {
        // The user is taken from UserInfoHolder, not from the request; with no user,
        // Assert.notNull throws IllegalArgumentException with the login message before any import
        // record is created.
        IAuthorizedUser authorizedUser = UserInfoHolder.get();
        Assert.notNull(authorizedUser, "未登录，请重新登录");
        ExcelFileImportBo excelFileImportBo = new ExcelFileImportBo();
        excelFileImportBo.setTenantId(authorizedUser.getTenantId());
        excelFileImportBo.setUserId(authorizedUser.getId());
        // Tenant and user are set here from the logged-in user, whereas the export endpoint sets
        // neither on its bo.
        excelFileImportBo.setFile(file);
        excelFileImportBo.setBusinessType(ExcelBusinessTypeConfig.COMPANY_EXCEL_FILE);
        ExcelFileStore excelFileStore = this.excelFilePreReadService.create(excelFileImportBo);
        FileRespVo respVo = new FileRespVo();
        respVo.setBusinessType(excelFileImportBo.getBusinessType().getBusinessName());
        // Unlike the export response, this one carries the source file id from the created store
        // record.
        respVo.setFileId(excelFileStore.getSourceFileId());
        respVo.setId(excelFileStore.getId());
        return ResponseEntity.ok(respVo);
    }
    /**
     * Assigned once in the constructor; Java allows the declarations to come after the methods
     * that use them.
     */
    private final ExcelFilePreReadService excelFilePreReadService;
    private final ExcelFilePreWriteService excelFilePreWriteService;
}
