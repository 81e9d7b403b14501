/*
 * Base for Excel handlers that move workbook files through a FileTransferService. It keeps the
 * handler priority via AbstractHandler along with the injected transfer service. It builds
 * UploadFile requests from an ExcelBook's target file plus the configured app, expiry and path
 * settings, and builds DownloadFile requests under a random .xlsx name. checkSize rejects empty
 * files; before and after are left to subclasses.
 */
package cn.fenrovan.excel.handler;

import cn.fenrovan.excel.config.ExcelConfig;
import cn.fenrovan.excel.domain.ExcelBook;
import cn.fenrovan.excel.file.DownloadFile;
import cn.fenrovan.excel.file.FileTransferService;
import cn.fenrovan.excel.file.UploadFile;

import io.geewit.utils.uuid.UUIDUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractFileHandler extends AbstractHandler implements ExcelHandler {
    private static final Logger log = LoggerFactory.getLogger(AbstractFileHandler.class);

    protected final FileTransferService fileTransferService;

    public AbstractFileHandler(Integer priority, FileTransferService fileTransferService) {
        super(priority);
        this.fileTransferService = fileTransferService;
    }

    /**
     * 获取下载文件
     *
     * @param fileId 文件ID
     * @return download file
     */
    protected DownloadFile getDownloadFile(String filePath, Long fileId, Long userId, Long tenantId) {
        // Each call yields a new random name with the .xlsx extension, unrelated to fileId or
        // filePath.
        String fileName = UUIDUtils.randomUUID() + ".xlsx";
        return new DownloadFile(filePath, fileId, userId, tenantId, fileName);
    }

    protected UploadFile getUploadFile(ExcelBook excelBook) throws FileNotFoundException {
        // Ownership of this open stream passes to the returned UploadFile; this method does not
        // close it.
        InputStream stream = new FileInputStream(excelBook.getTargetPath().toFile());
        return UploadFile.builder()
                .appId(ExcelConfig.getAppId())
                .tenantId(excelBook.getTenantId())
                .userId(excelBook.getUserId())
                .expires(ExcelConfig.getExpiredDay())
                .filePath(excelBook.getTargetPath().toFile().getPath())
                .fileName(UUIDUtils.randomUUID())
                .filePath(ExcelConfig.getFilePath())
                .overwrite(true)
                .stream(stream).build();
    }

    protected void checkSize(File file) {
        // 检查文件大小
        long size = FileUtils.sizeOf(file);
        log.info("filePath:{},fileSize:{}", file.getPath(), size);
        // Only a zero-byte file is refused; any non-empty file passes whatever its content.
        if (size == 0) {
            throw new IllegalStateException("文件为空");
        }
    }
}
