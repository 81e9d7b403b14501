/*
 * Base for the handlers that notify users: a subclass picks a notice key and params, and
 * sendNoticeMessage fills that key's title and content templates and hands the message to the
 * NoticeService.
 */
package cn.fenrovan.excel.handler;

import cn.fenrovan.excel.config.ExcelConfig;
import cn.fenrovan.excel.domain.ExcelBook;
import cn.fenrovan.excel.notice.NoticeService;
import cn.fenrovan.excel.notice.config.ExcelNoticeConfig;
import cn.fenrovan.excel.notice.domain.Notice;
import cn.fenrovan.excel.notice.domain.NoticeMessage;
import cn.fenrovan.excel.notice.domain.NoticeTemplate;

import java.text.MessageFormat;

/**
 * Tells the user who started the job how it went, through the NoticeService.
 */
public abstract class AbstractMessageHandler extends AbstractHandler implements ExcelHandler {
    protected final NoticeService noticeService;

    public AbstractMessageHandler(NoticeService noticeService, Integer priority) {
        super(priority);
        this.noticeService = noticeService;
    }

    /**
     * Sends the template of noticeKey, formatted with params, from the book's user and tenant.
     */
    protected void sendNoticeMessage(ExcelBook excelBook, String noticeKey, Object[] params) {
        // The one key selects both the template here and the key carried in the message, so the
        // two cannot differ.
        NoticeTemplate template = ExcelNoticeConfig.getTemplate(noticeKey);
        // MessageFormat fills {0}, {1} and so on by position, so params must follow the template's
        // order; a Number param gets locale grouping, so 12345 would show as 12,345.
        Notice notice = Notice.builder()
                .senderId(excelBook.getUserId())
                .tenantId(excelBook.getTenantId())
                .title(MessageFormat.format(template.getTitle(), params))
                .content(MessageFormat.format(template.getContent(), params))
                .build();
        noticeService.sendMessage(new NoticeMessage(noticeKey, excelBook.getUserId(), excelBook.getTenantId(),
                ExcelConfig.getAppId().longValue(), params, notice));
    }
}
