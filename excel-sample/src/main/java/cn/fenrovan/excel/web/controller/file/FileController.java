/*
 * Sends a stored file to the HTTP client for GET /sample/file/{fileId}. It takes a local path from
 * the request, requires a logged-in user and has FileTransferService copy the file to that path.
 * It then streams the file back under a .xlsx name built from the current time. The local copy is
 * temporary, and deleteFile removes it after a failed copy and again after the response is
 * written, whether or not writing succeeded.
 */
package cn.fenrovan.excel.web.controller.file;

import cn.fenrovan.excel.file.DownloadFile;
import cn.fenrovan.excel.file.FileTransferService;
import cn.fenrovan.excel.web.util.BasePathUtils;
import cn.fenrovan.excel.web.util.DownloadUtils;

import com.alibaba.excel.util.DateUtils;
import com.calnelor.tenant.core.exception.UnknownException;
import com.calnelor.tenant.security.core.context.UserInfoHolder;
import com.calnelor.tenant.security.core.domain.IAuthorizedUser;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.File;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@Api(value = "文件服务", tags = {"文件服务"})
@RestController
@RequestMapping("/sample/file/")
public class FileController {
    private static final Logger log = LoggerFactory.getLogger(FileController.class);

    private final FileTransferService fileTransferService;

    // This is a date pattern, not a fixed name, so each download is named from the current time
    // down to the millisecond, plus .xlsx.
    private static final String DOWNLOAD_FILE_NAME = "yyyyMMddHHmmssSSS";

    public FileController(FileTransferService fileTransferService) {
        this.fileTransferService = fileTransferService;
    }

    @ApiOperation(value = "下载文件", notes = "下载文件")
    @RequestMapping(name = "下载文件", value = "/{fileId}", method = RequestMethod.GET)
    public void download(@PathVariable Long fileId, HttpServletRequest request, HttpServletResponse response) {

        // The path is resolved before the login check, so an anonymous request fails only after
        // this call.
        final String filePath = BasePathUtils.ensureFilePath(request);
        IAuthorizedUser authorizedUser = UserInfoHolder.get();
        Assert.notNull(authorizedUser, "请登录后再操作数据导出，请稍后重试!");

        try {
            DownloadFile downloadFile = new DownloadFile(filePath, fileId, authorizedUser.getId(), authorizedUser.getTenantId());
            log.warn("下载地址：{}", filePath);
            fileTransferService.download(downloadFile);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            deleteFile(filePath);
            throw new UnknownException("下载文件失败。");
        }
        try {
            DownloadUtils.fileToDownload(response, filePath, DateUtils.format(new Date(), DOWNLOAD_FILE_NAME) + ".xlsx");
        } finally {
            deleteFile(filePath);
        }
    }

    /**
     * 删除文件
     *
     * @param filePath 文件路径
     */
    private void deleteFile(String filePath) {
        // 删除文件
        File file = new File(filePath);
        // A failed delete is only logged; no error is raised.
        if (file.exists()) {
            // The exists check keeps a path that was never written, as after an early failure,
            // from being logged as a failed delete.
            boolean deleteResult = file.delete();
            log.info("删除文件结果:{}", deleteResult);
        }
    }

}
