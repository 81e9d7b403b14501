/*
 * Handles a GET for a stored file by id. It reserves a fresh temporary .xlsx path and passes that
 * path, with the logged-in user's id and tenant id, to the file transfer service. It then streams
 * whatever is at the path to the response under a timestamped name. The temporary file is deleted
 * if the transfer fails and again once streaming ends, so each request cleans up its own path.
 */
package com.calnelor.tenant.excel.web.controller.file;

import com.alibaba.excel.util.DateUtils;
import com.calnelor.tenant.core.exception.UnknownException;
import cn.fenrovan.excel.file.DownloadFile;
import cn.fenrovan.excel.file.FileTransferService;
import com.calnelor.tenant.excel.web.util.BasePathUtils;
import com.calnelor.tenant.excel.web.util.DownloadUtils;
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

@Api(value = "文件服务", tags = "文件服务")
@RestController
@RequestMapping("/sample/file/")
public class FileController {
    private static final Logger log = LoggerFactory.getLogger(FileController.class);

    private final FileTransferService fileTransferService;

    public FileController(FileTransferService fileTransferService) {
        this.fileTransferService = fileTransferService;
    }

    /**
     * 下载导出结果
     */
    @ApiOperation(value = "下载文件", notes = "下载文件")
    @RequestMapping(name = "下载文件", value = "/{fileId}", method = RequestMethod.GET)
    public void download(@PathVariable Long fileId, HttpServletRequest request, HttpServletResponse response) {

        // A new random path per request keeps concurrent downloads from sharing a file; the base
        // directory is created here if it is missing.
        String filePath = BasePathUtils.ensureFilePath(request);
        IAuthorizedUser authorizedUser = UserInfoHolder.get();
        // With no bound user this throws IllegalArgumentException before the transfer starts.
        Assert.notNull(authorizedUser, "请登录后再操作数据导出，请稍后重试!");
        try {
            DownloadFile downloadFile = new DownloadFile(filePath, fileId, authorizedUser.getId(), authorizedUser.getTenantId());
            log.warn("下载地址：{}", filePath);
            fileTransferService.download(downloadFile);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            // Any failure removes a partly written file; the cause is logged here because the
            // thrown UnknownException carries only a message.
            deleteFile(filePath);
            throw new UnknownException("下载文件失败。");
        }

        try {
            // The name is the current time in the 17-digit pattern below plus .xlsx, so year,
            // month, day, hour, minute, second and milliseconds run together.
            DownloadUtils.fileToDownload(response, filePath, DateUtils.format(new Date(), DOWNLOAD_FILE_NAME) + ".xlsx");
        } finally {
            // The temporary copy is removed once streaming ends, whether or not it succeeded. A
            // false result from delete is only logged.
            deleteFile(filePath);
        }
    }

    /**
     * Does nothing when the file is already absent.
     */
    private void deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            boolean deleteResult = file.delete();
            log.info("删除文件结果:{}", deleteResult);
        }
    }

    private static final String DOWNLOAD_FILE_NAME = "yyyyMMddHHmmssSSS";
}
