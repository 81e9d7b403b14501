package cn.fenrovan.excel.write.handler;

import cn.fenrovan.excel.config.ExcelConfig;
import cn.fenrovan.excel.config.ExcelFileConfig;
import cn.fenrovan.excel.config.Limit;
import cn.fenrovan.excel.config.Url;
import cn.fenrovan.excel.domain.ExcelBook;
import cn.fenrovan.excel.notice.domain.NoticeMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ExcelWriteMessageHandlerTest {

    private final List<NoticeMessage> sent = new ArrayList<>();
    private final ExcelWriteMessageHandler handler = new ExcelWriteMessageHandler(1, sent::add);
    private final ExcelBook book = ExcelBook.builder().name("公司信息").userId(7L).tenantId(3L).build();

    @BeforeEach
    void setUp() {
        Url url = new Url();
        url.setDownload("http://host/file/");
        new ExcelConfig(new ExcelFileConfig(new Limit(), url));
        book.setTargetFileId(42L);
    }

    @Test
    void successSendsDownloadLinkOnlyAfter() {
        handler.before(book);
        assertTrue(sent.isEmpty());
        handler.after(book);
        assertEquals(1, sent.size());
        assertEquals("EXP_SUCCESS", sent.get(0).getNoticeKey());
        assertEquals("公司信息导出成功", sent.get(0).getNotice().getTitle());
        assertTrue(sent.get(0).getNotice().getContent().contains("http://host/file/42"),
                sent.get(0).getNotice().getContent());
    }

    @Test
    void exceptionKeepsOnlyChineseRunsBeforeAndSendsExceptionAfter() {
        book.setException(new RuntimeException("导出 failed 失败"));
        handler.before(book);
        handler.after(book);
        assertEquals(2, sent.size());
        assertEquals("EXP_EXCEPTION", sent.get(0).getNoticeKey());
        assertEquals("公司信息导出失败原因：导出 失败", sent.get(0).getNotice().getContent());
        assertEquals("EXP_EXCEPTION", sent.get(1).getNoticeKey());
    }

    @Test
    void exceptionWithoutChineseUsesGeneralMessage() {
        book.setException(new RuntimeException("NullPointerException at x"));
        handler.before(book);
        assertEquals("公司信息导出失败原因：系统发生错误，请稍后重试或联系运营人员", sent.get(0).getNotice().getContent());
    }
}
