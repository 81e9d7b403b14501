/*
 * Drives the export and import message handlers with sent::add as their NoticeService, then checks
 * the key and text of each notice collected. JUnit makes a new instance for each test, so the list
 * and the book start empty every time.
 */
package cn.fenrovan.excel.handler;

import cn.fenrovan.excel.config.ExcelConfig;
import cn.fenrovan.excel.config.ExcelFileConfig;
import cn.fenrovan.excel.config.Limit;
import cn.fenrovan.excel.config.Url;
import cn.fenrovan.excel.domain.ExcelBook;
import cn.fenrovan.excel.notice.domain.NoticeMessage;
import cn.fenrovan.excel.read.handler.ExcelReadMessageHandler;
import cn.fenrovan.excel.write.handler.ExcelWriteMessageHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Which notice the export and import message handlers send, and with what text.
 */
class MessageHandlersTest {

    /**
     * The link text the import templates append, built from the download url and the target file
     * id 42 set up below.
     */
    private static final String LINK = "<a href=\"http://host/file/42\">【42】</a>下载文件查看";

    private final List<NoticeMessage> sent = new ArrayList<>();
    private final ExcelWriteMessageHandler writeHandler = new ExcelWriteMessageHandler(1, sent::add);
    private final ExcelReadMessageHandler readHandler = new ExcelReadMessageHandler(1, sent::add);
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
        // With no exception, the export handler stays silent in before and sends EXP_SUCCESS only
        // in after.
        writeHandler.before(book);
        assertTrue(sent.isEmpty());
        writeHandler.after(book);
        assertEquals(1, sent.size());
        assertEquals("EXP_SUCCESS", sent.get(0).getNoticeKey());
        assertEquals("公司信息导出成功", sent.get(0).getNotice().getTitle());
        assertTrue(sent.get(0).getNotice().getContent().contains("http://host/file/42"),
                sent.get(0).getNotice().getContent());
    }

    @Test
    void exceptionKeepsOnlyChineseRunsBeforeAndSendsExceptionAfter() {
        // The Chinese runs 导出 and 失败 are kept and joined by a space while failed is dropped, which
        // gives 导出 失败 in the content.
        book.setException(new RuntimeException("导出 failed 失败"));
        writeHandler.before(book);
        writeHandler.after(book);
        // Before and after each send EXP_EXCEPTION while the exception stays set, so two notices
        // arrive.
        assertEquals(2, sent.size());
        assertEquals("EXP_EXCEPTION", sent.get(0).getNoticeKey());
        assertEquals("公司信息导出失败原因：导出 失败", sent.get(0).getNotice().getContent());
        assertEquals("EXP_EXCEPTION", sent.get(1).getNoticeKey());
    }

    @Test
    void exceptionWithoutChineseUsesGeneralMessage() {
        // The message has no Chinese run, so the general retry text replaces it.
        book.setException(new RuntimeException("NullPointerException at x"));
        writeHandler.before(book);
        assertEquals("公司信息导出失败原因：系统发生错误，请稍后重试或联系运营人员", sent.get(0).getNotice().getContent());
    }

    @Test
    void allRowsTaken() {
        after(1, 5, 5, 0);
        assertEquals("IMP_SUCCESS", sent.get(0).getNoticeKey());
        assertEquals("公司信息导入成功,成功导入5条数据", sent.get(0).getNotice().getContent());
    }

    @Test
    void someRowsTaken() {
        // 5 rows, 2 taken, 3 failed: state 2 selects the partial template, which lists all three
        // counts and the link.
        after(2, 5, 2, 3);
        assertEquals("IMP_PART_SUCCESS", sent.get(0).getNoticeKey());
        assertEquals("公司信息部分导入成功,总数:5条数据，成功导入2条数据。失败:3条数据,请点击" + LINK,
                sent.get(0).getNotice().getContent());
    }

    @Test
    void noRowsTaken() {
        // State 3 selects the failed template, which shows the total and failed counts but not the
        // success count.
        after(3, 4, 0, 4);
        assertEquals("IMP_FAILED", sent.get(0).getNoticeKey());
        assertEquals("公司信息导入全部失败：总数4条数据,失败:4条数据,请点击" + LINK, sent.get(0).getNotice().getContent());
    }

    @Test
    void storedExceptionWinsOverResultState() {
        readHandler.before(book);
        assertTrue(sent.isEmpty());
        // Set only after before has run, so only after sees it and sends IMP_EXCEPTION despite
        // state 1.
        book.setException(new RuntimeException("文件损坏"));
        after(1, 5, 5, 0);
        assertEquals("IMP_EXCEPTION", sent.get(0).getNoticeKey());
        assertEquals("公司信息导入失败原因：文件损坏", sent.get(0).getNotice().getContent());
    }

    private void after(int state, int total, int success, int fail) {
        book.getParams().put("TOTAL_SIZE", total);
        book.getParams().put("SUCCESS_SIZE", success);
        book.getParams().put("FAIL_SIZE", fail);
        // Boxed to Integer, so the handler's Integer.valueOf(...).equals check matches.
        book.getParams().put("RESULT_STATE", state);
        readHandler.after(book);
        // Every scenario expects exactly one notice from after.
        assertEquals(1, sent.size());
    }
}
