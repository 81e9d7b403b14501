/*
 * Uploads the finished export file through the file transfer service and stores the returned id on
 * the book; before only logs. A size-check failure is stored on the book, the file is deleted and
 * the upload is skipped. A FileNotFoundException from the upload is also stored rather than
 * thrown.
 */
package cn.fenrovan.excel.write.handler;

import cn.fenrovan.excel.domain.ExcelBook;
import cn.fenrovan.excel.file.FileTransferService;
import cn.fenrovan.excel.file.UploadFile;
import cn.fenrovan.excel.handler.AbstractFileHandler;
import cn.fenrovan.excel.handler.ExcelHandler;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @ClassName ExcelWriteFileHandler
 */
public class ExcelWriteFileHandler extends AbstractFileHandler implements ExcelHandler {

    private final static Logger log = LoggerFactory.getLogger(ExcelWriteFileHandler.class);

    public ExcelWriteFileHandler(final Integer priority,
                                 final FileTransferService fileTransferService) {
        super(priority, fileTransferService);
    }

    @Override
    public void before(final ExcelBook excelBook) {
        log.info("上传文件,无业务处理");
    }

    @Override
    public void after(final ExcelBook excelBook) {
        log.info("开始上传文件...");
        final File file = excelBook.getTargetPath().toFile();
        final String filePath = file.getPath();
        try {
            log.info("上传文件路径是：{}", filePath);
            // checkSize comes from the base class; any exception it throws ends the method here,
            // so no upload is attempted.
            checkSize(file);
        } catch (final Exception e) {
            log.warn(e.getMessage(), e);
            excelBook.setException(e);
            FileUtils.deleteQuietly(file);
            return;
        }
        try {
            final UploadFile uploadFile = getUploadFile(excelBook);
            final Long fileId = fileTransferService.upload(uploadFile);
            log.info("上传成功文件ID:{}", fileId);
            excelBook.setTargetFileId(fileId);
        } catch (final FileNotFoundException e) {
            log.error("导出信息上传文件服务失败,{}", filePath, e);
            excelBook.setException(e);
        } finally {
            // Runs in finally so the local file is removed after a successful upload, a stored
            // failure, or any other exception.
            FileUtils.deleteQuietly(file);
        }
        log.info("结束上传文件...");
    }

}
