/*
 * Builds an EasyExcel read listener that stamps each DataRow with its row index, validates every
 * row, and buffers rows in one reusable list. The list is handed to the consumer whenever it
 * reaches the batch size. The header row of each sheet is stored in the shared Context under the
 * sheet name. Rows still buffered are flushed when analysis ends, and also when a read error
 * occurs, before the error is passed on to the base listener.
 */
package cn.fenrovan.excel.read.listener;

import cn.fenrovan.excel.context.Context;
import cn.fenrovan.excel.domain.DataRow;
import cn.fenrovan.excel.validation.ExcelValidator;

import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.event.AnalysisEventListener;
import com.alibaba.excel.metadata.CellData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * 通用Excel读取监听器
 * 该类主要的作用是处理Excel字段的校验、批量处理等
 */
public class SimpleDataReadListener{
    public static final int DEFAULT_BATCH_SIZE = 3000;
    /**
     * 该方法可以将一个Sheet中的数据按批次大小分割处理，未配置时批次大小为3000。
     *
     * @param context
     * @param consumer
     * @param <T>
     * @return
     */
    public static <T> AnalysisEventListener<T> listener(Context context, Consumer<List<T>> consumer){

        return new AnalysisEventListener<T>() {
            /**
             * 临时存储
             */
            private List<T> list = new ArrayList<>();
            // The batch size comes from the file DTO when one is present, otherwise 3000. With a
            // size of 0 or less, every row is flushed as soon as it is added, because the size
            // check runs after the add.
            private int batchSize = context.getFileDTO()!=null?context.getFileDTO().getBatchSize():DEFAULT_BATCH_SIZE;
            @Override
            public void invoke(T data, AnalysisContext analysisContext) {
                /**
                 * 如果数据是DataRow数据，则需要将当前的行号写入对象中，这样后期在验证、数据保存时能定位出具体的行号。
                 */
                if(data instanceof DataRow){
                    Integer rowIndex = analysisContext.readRowHolder().getRowIndex();
                    ((DataRow) data).setRowIndex(rowIndex);
                }
                //检查数据的合法性
                ExcelValidator.validate(data);
                //放入临时对象中
                list.add(data);
                //如果临时列表达到批次大小，则交给consumer处理
                if (list.size() >= batchSize) {
                    // The consumer receives the buffer itself, which is cleared right after accept
                    // returns, so the consumer must use or copy the rows before it returns.
                    consumer.accept(list);
                    //循环利用
                    list.clear();
                }
            }
            @Override
            public void invokeHead(Map<Integer, CellData> headMap, AnalysisContext analysisContext) {
                //放入头部信息，用于后期写入时，能方便的获得
                context.setHeadMap(analysisContext.readSheetHolder().getSheetName(),headMap);
                super.invokeHead(headMap, analysisContext);
            }
            @Override
            public void onException(Exception exception, AnalysisContext context) throws Exception {
                /**
                 * 如果前面已经有数据，则先交给consumer处理，避免该Sheet中已读取的正常数据因后续读取失败而不能写入。
                 */
                if(list.size()>0){
                    consumer.accept(list);
                    list.clear();
                }
                super.onException(exception, context);
            }
            @Override
            public void doAfterAllAnalysed(AnalysisContext context) {
                //处理剩余不足一个批次的数据
                if(list.size()>0){
                    consumer.accept(list);
                    list.clear();
                }
            }
        };

    }
}
