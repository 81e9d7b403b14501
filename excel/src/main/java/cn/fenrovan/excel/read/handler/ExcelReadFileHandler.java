/*
 * Makes sure the import's source file is on local disk before reading, downloading it by file id
 * into the source path when it is absent.
 */
package cn.fenrovan.excel.read.handler;

import cn.fenrovan.excel.domain.ExcelBook;
import cn.fenrovan.excel.file.FileTransferService;
import cn.fenrovan.excel.write.handler.ExcelWriteFileHandler;

import java.io.IOException;
import java.nio.file.Files;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fetches the import's source file when it is not on this machine; after reading, uploads the
 * result workbook as ExcelWriteFileHandler does with an export.
 */
public class ExcelReadFileHandler extends ExcelWriteFileHandler {
    private static final Logger log = LoggerFactory.getLogger(ExcelReadFileHandler.class);

    public ExcelReadFileHandler(Integer priority, FileTransferService fileTransferService) {
        super(priority, fileTransferService);
    }

    @Override
    public void before(ExcelBook excelBook) {
        // A file already at the source path is used as it is.
        if (Files.exists(excelBook.getSourcePath())) {
            return;
        }
        log.info("下载源文件,fileId:{}", excelBook.getSourceFileId());
        // A failed download is stored on the book instead of thrown, so the run goes on and a
        // later handler such as ExcelReadMessageHandler.before can report it.
        try {
            fileTransferService.download(getDownloadFile(excelBook.getSourcePath().toString(),
                    excelBook.getSourceFileId(), excelBook.getUserId(), excelBook.getTenantId()));
        } catch (IOException e) {
            log.error("导入文件下载失败,{}", excelBook.getSourceFileId(), e);
            excelBook.setException(e);
        }
    }
}
