/*
 * Sends export notices through the base class's sendNoticeMessage, choosing the notice key and
 * parameters from the book's state. before sends an exception notice only when the book already
 * carries an exception. after sends either a success notice or, if an exception is set by then, an
 * exception notice.
 */
package cn.fenrovan.excel.write.handler;

import cn.fenrovan.excel.config.ExcelConfig;
import cn.fenrovan.excel.domain.ExcelBook;
import cn.fenrovan.excel.handler.AbstractMessageHandler;
import cn.fenrovan.excel.handler.ExcelHandler;
import cn.fenrovan.excel.notice.NoticeService;
import cn.fenrovan.excel.notice.config.ExcelNoticeConfig;
import cn.fenrovan.excel.util.StrUtils;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 写回内容，消息通知
 *
 * @ClassName ExcelWriteMessageHandler
 */
public class ExcelWriteMessageHandler extends AbstractMessageHandler implements ExcelHandler {

    private final static Logger log = LoggerFactory.getLogger(ExcelWriteMessageHandler.class);

    public ExcelWriteMessageHandler(final Integer priority,
                                    final NoticeService noticeService) {
        super(noticeService, priority);
    }

    @Override
    public void before(final ExcelBook excelBook) {
        log.info("发送消息通知-Before");
        if (excelBook.getException() != null) {
            log.error(excelBook.getException().getMessage(), excelBook.getException().getCause());
            final String noticeKey = ExcelNoticeConfig.EXP_EXCEPTION;
            String message = excelBook.getException().getMessage();
            // The message is processed by StrUtils.matcherZh only when non-empty, and then falls
            // back to a fixed text if the result is blank, so the notice never carries an empty
            // reason.
            if (StringUtils.isNotEmpty(message)) {
                message = StrUtils.matcherZh(message, " ");
            }
            if (StringUtils.isBlank(message)) {
                message = "系统发生错误，请稍后重试或联系运营人员";
            }
            final Object[] params = new Object[]{excelBook.getName(), message};
            sendNoticeMessage(excelBook, noticeKey, params);
        }
    }

    @Override
    public void after(final ExcelBook excelBook) {
        String noticeKey = ExcelNoticeConfig.EXP_SUCCESS;
        // A String from successSize, declared Object only to sit in the parameter array.
        final Object successSize = successSize(excelBook);
        final String downloadUrl = ExcelConfig.getDownloadUrl();
        log.info("发送消息通知-after,downloadUrl:{}", downloadUrl);
        // Success parameters in order: book name, success count, download link built by appending
        // the target file id to the configured URL, and the id on its own.
        Object[] params = new Object[]{excelBook.getName(), successSize, downloadUrl + excelBook.getTargetFileId(), String.valueOf(excelBook.getTargetFileId())};
        if (excelBook.getException() != null) {
            noticeKey = ExcelNoticeConfig.EXP_EXCEPTION;
            // Unlike before, the raw exception message is used here without the matcherZh step or
            // the fallback text.
            params = new Object[]{excelBook.getName(), excelBook.getException().getMessage()};
        }
        sendNoticeMessage(excelBook, noticeKey, params);
    }

    /**
     * Reads the SUCCESS_SIZE entry from the book's params, for example 120 becomes "120"; when the
     * key is absent the count is "0".
     */
    private String successSize(final ExcelBook excelBook) {
        if (excelBook.getParams().containsKey("SUCCESS_SIZE")) {
            return String.valueOf(excelBook.getParams().get("SUCCESS_SIZE"));
        }
        return String.valueOf(0);
    }

}
