/*
 * Feeds string rows to the listener from SimpleDataReadListener.listener and records the size of
 * each batch passed to the callback, along with a copy of its rows. One test expects batches of
 * 3000 while rows arrive and the remainder only after doAfterAllAnalysed. The other expects rows
 * read before an error to be delivered, then the same exception rethrown from onException.
 */
package cn.fenrovan.excel.read.listener;

import cn.fenrovan.excel.context.Context;

import com.alibaba.excel.event.AnalysisEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

class SimpleDataReadListenerTest {

    private final List<Integer> batches = new ArrayList<>();
    private final List<List<String>> rows = new ArrayList<>();
    /**
     * JUnit creates a new test instance per method by default, so each test starts with a fresh
     * listener and empty records.
     */
    private final AnalysisEventListener<String> listener = SimpleDataReadListener.listener(
            Context.builder().params(new HashMap<>()).build(),
            (List<String> batch) -> {
                batches.add(batch.size());
                rows.add(new ArrayList<>(batch));
            });

    @Test
    void deliversFullBatchesThenTheRestAtTheEnd() {
        feed(7000);
        assertEquals(Arrays.asList(3000, 3000), batches);
        listener.doAfterAllAnalysed(null);
        assertEquals(Arrays.asList(3000, 3000, 1000), batches);
        // 7000 rows split as 3000, 3000 and 1000, so the last row r6999 sits at index 999 of the
        // third batch.
        assertEquals("r6999", rows.get(2).get(999));
    }

    @Test
    void deliversRowsReadBeforeAnExceptionAndRethrowsIt() {
        feed(5);
        RuntimeException error = new RuntimeException("x");
        assertSame(error, assertThrows(RuntimeException.class, () -> listener.onException(error, null)));
        assertEquals(Arrays.asList("r0", "r1", "r2", "r3", "r4"), rows.get(0));
    }

    private void feed(int count) {
        for (int i = 0; i < count; i++) {
            // Rows are r0, r1 and so on, each passed with a null analysis context.
            listener.invoke("r" + i, null);
        }
    }
}
