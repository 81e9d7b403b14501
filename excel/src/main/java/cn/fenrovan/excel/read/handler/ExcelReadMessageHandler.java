/*
 * Sends the import outcome notice: an exception stored on the book is reported in before and again
 * in after; otherwise after picks the success, partial or failed template by the result state in
 * the book's params.
 */
package cn.fenrovan.excel.read.handler;

import cn.fenrovan.excel.config.ExcelConfig;
import cn.fenrovan.excel.domain.ExcelBook;
import cn.fenrovan.excel.handler.AbstractMessageHandler;
import cn.fenrovan.excel.notice.NoticeService;
import cn.fenrovan.excel.notice.config.ExcelNoticeConfig;

import java.util.Map;

/**
 * Tells the user the result of an import: all, part or none of the rows taken, or why it failed.
 */
public class ExcelReadMessageHandler extends AbstractMessageHandler {

    public ExcelReadMessageHandler(Integer priority, NoticeService noticeService) {
        super(noticeService, priority);
    }

    @Override
    public void before(ExcelBook excelBook) {
        if (excelBook.getException() != null) {
            sendException(excelBook);
        }
    }

    /**
     * By RESULT_STATE: 1 all rows taken, 2 some, 3 none; the counts are those ExcelReadProcessorImpl
     * put in the params.
     */
    @Override
    public void after(ExcelBook excelBook) {
        if (excelBook.getException() != null) {
            sendException(excelBook);
            return;
        }
        Map<String, Object> params = excelBook.getParams();
        String name = excelBook.getName();
        // The counts become text through String.valueOf so MessageFormat does not group their
        // digits; a missing count shows as "null".
        String total = String.valueOf(params.get("TOTAL_SIZE"));
        String success = String.valueOf(params.get("SUCCESS_SIZE"));
        String fail = String.valueOf(params.get("FAIL_SIZE"));
        String link = ExcelConfig.getDownloadUrl() + excelBook.getTargetFileId();
        String linkText = String.valueOf(excelBook.getTargetFileId());
        Object resultState = params.get("RESULT_STATE");
        // Only an Integer matches: a Long or String 1, or no state at all, falls through to the
        // failed notice.
        if (Integer.valueOf(1).equals(resultState)) {
            sendNoticeMessage(excelBook, ExcelNoticeConfig.IMP_SUCCESS, new Object[]{name, success});
        } else if (Integer.valueOf(2).equals(resultState)) {
            sendNoticeMessage(excelBook, ExcelNoticeConfig.IMP_PART_SUCCESS,
                    new Object[]{name, total, success, fail, link, linkText});
        } else {
            sendNoticeMessage(excelBook, ExcelNoticeConfig.IMP_FAILED, new Object[]{name, total, fail, link, linkText});
        }
    }

    /**
     * The exception's message goes into the notice unchanged.
     */
    private void sendException(ExcelBook excelBook) {
        sendNoticeMessage(excelBook, ExcelNoticeConfig.IMP_EXCEPTION,
                new Object[]{excelBook.getName(), excelBook.getException().getMessage()});
    }
}
