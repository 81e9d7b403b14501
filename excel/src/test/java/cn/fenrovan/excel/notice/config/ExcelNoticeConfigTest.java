/*
 * Checks that ExcelNoticeConfig.getTemplate returns the IMP_FAILED template, whose title keeps a
 * {0} placeholder, and rejects an unknown key with IllegalArgumentException and a fixed message.
 */
package cn.fenrovan.excel.notice.config;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ExcelNoticeConfigTest {

    @Test
    void knownKeyGivesTemplateAndUnknownKeyThrows() {
        assertEquals("{0}导入全部失败", ExcelNoticeConfig.getTemplate(ExcelNoticeConfig.IMP_FAILED).getTitle());
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> ExcelNoticeConfig.getTemplate("NO_SUCH_KEY"));
        assertEquals("消息模板不正确", e.getMessage());
    }
}
