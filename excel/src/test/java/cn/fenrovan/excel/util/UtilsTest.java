/*
 * Checks that StrUtils.matcherZh joins runs of Chinese characters with the separator, or gives an
 * empty string when there are none. Also checks that FileUtils.checkFileSize compares a byte count
 * against a limit in B, K or M.
 */
package cn.fenrovan.excel.util;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class UtilsTest {

    @Test
    void matcherZhJoinsChineseRuns() {
        assertEquals("导出-失败", StrUtils.matcherZh("导出 failed 失败!", "-"));
        assertEquals("", StrUtils.matcherZh("no chinese 123", "-"));
    }

    @Test
    void checkFileSizeComparesInTheGivenUnit() {
        assertTrue(FileUtils.checkFileSize(2L * 1024 * 1024, 2, "M"));
        // 2 M is 2097152 bytes; one byte more fails, so a size equal to the limit passes.
        assertFalse(FileUtils.checkFileSize(2L * 1024 * 1024 + 1, 2, "M"));
        assertTrue(FileUtils.checkFileSize(2048, 2, "K"));
        assertFalse(FileUtils.checkFileSize(101, 100, "B"));
    }
}
