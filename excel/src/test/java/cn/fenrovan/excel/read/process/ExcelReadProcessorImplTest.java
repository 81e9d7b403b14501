/*
 * Builds MessageRow results for two identical sheets and passes them through calcBookSummary, then
 * collectTotalSummary. It checks each sheet's message, the summed counts and the state that
 * resultState gives for the total.
 */
package cn.fenrovan.excel.read.process;

import cn.fenrovan.excel.domain.MessageRow;
import cn.fenrovan.excel.domain.Summary;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ExcelReadProcessorImplTest {

    /**
     * Built with null and an empty list; only the three summary methods are exercised.
     */
    private final ExcelReadProcessorImpl processor = new ExcelReadProcessorImpl(null, Collections.emptyList());

    /** Two sheets with the same rows, so the totals must add up across sheets. */
    @ParameterizedTest
    @CsvSource({"3,0,1", "1,2,2", "0,3,3"})
    void summarisesSheetsAndResultState(int ok, int bad, int state) {
        Map<String, MessageRow> rows = new LinkedHashMap<>();
        rows.put("S1", rows("S1", ok, bad));
        rows.put("S2", rows("S2", ok, bad));

        Map<String, Summary> book = processor.calcBookSummary(rows);
        Summary total = processor.collectTotalSummary(book);

        // For ok=1 and bad=2 the expected S1 message reports 3 rows in total, 1 succeeded and 2
        // failed.
        String s1 = "【S1】导入的总数为:" + (ok + bad) + "条数据，成功导入为：" + ok + "条数据，失败导入为:" + bad + "条数据";
        assertEquals(s1, book.get("S1").getMessage());
        assertEquals(2 * (ok + bad), total.getTotal());
        assertEquals(2 * ok, total.getSuccess());
        assertEquals(2 * bad, total.getFail());
        assertTrue(total.getMessage().contains(s1) && total.getMessage().contains("【S2】"), total.getMessage());
        // The cases expect state 1 when every row succeeds, 2 on a mix and 3 when every row fails.
        assertEquals(state, processor.resultState(total));
    }

    private static MessageRow rows(String sheet, int ok, int bad) {
        MessageRow mr = new MessageRow(sheet);
        // Row numbers start at 1; e.g. ok=1, bad=2 marks row 1 as a success and rows 2 and 3 as
        // failures e2 and e3.
        for (int i = 1; i <= ok + bad; i++) {
            if (i <= ok) {
                mr.success(i);
            } else {
                mr.fail(i, "e" + i);
            }
        }
        return mr;
    }
}
