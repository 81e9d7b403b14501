/*
 * Streams a file from disk into the HTTP response as an .xlsx attachment. Any IOException is
 * logged and rethrown as an unchecked exception, so callers see either a completed download or a
 * thrown error.
 */
package cn.fenrovan.excel.web.util;

import com.google.common.net.MediaType;
import com.calnelor.tenant.core.exception.UnknownException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DownloadUtils {
    private static final Logger logger = LoggerFactory.getLogger(DownloadUtils.class);

    public static void fileToDownload(HttpServletResponse response, String filePath, String filename) {
        try (InputStream inputStream = new FileInputStream(new File(filePath))) {
            // The content type and headers are set before any body bytes are written, because they
            // cannot change once the response is committed.
            response.setContentType(MediaType.OOXML_SHEET.toString());
            ServletOutputStream outputStream = response.getOutputStream();
            // The attachment name falls back to this default unless filename has non-whitespace
            // text; it goes into the header unquoted and unencoded.
            String myFilename = "resourceImport.xlsx";
            if(StringUtils.isNotBlank(filename)) {
                myFilename = filename;
            }
            response.setHeader("Content-Disposition", "attachment; filename="+ myFilename);
            int len;
            byte[] buffer = new byte[1024];
            // Copies the file in 1024-byte chunks until read returns -1; the last chunk may be
            // shorter, so only len bytes are written each time.
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            inputStream.close();
            outputStream.close();
            outputStream.flush();
        } catch (IOException ex) {
            logger.error("下载文件失败", ex);
            throw new UnknownException("下载文件失败。");
        }
    }
}
