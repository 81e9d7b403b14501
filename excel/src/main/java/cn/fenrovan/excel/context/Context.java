package cn.fenrovan.excel.context;

import cn.fenrovan.excel.domain.BusinessType;
import cn.fenrovan.excel.domain.ExcelBook;
import cn.fenrovan.excel.domain.ExcelFile;
import cn.fenrovan.excel.domain.ExcelFileDTO;
import cn.fenrovan.excel.domain.MessageRow;
import cn.fenrovan.excel.read.SimpleExcelReader;
import cn.fenrovan.excel.write.SimpleExcelWriter;

import com.alibaba.excel.metadata.CellData;
import com.calnelor.tenant.security.core.domain.IAuthorizedUser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Everything one import or export run carries from the service to the processor, its handlers and
 * the business reader or writer.
 */
@Getter
@Builder
public class Context {
    private static final Logger log = LoggerFactory.getLogger(Context.class);
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    private static final Integer MAX_PAGE_SIZE = 1000;

    private final BusinessType businessType;
    private final ExcelFileDTO fileDTO;
    private final IAuthorizedUser authorizedUser;
    private final Map<String, Object> params;
    @Setter
    private String sourceFilePath;
    @Setter
    private ExcelBook excelBook;
    @Setter
    private SimpleExcelWriter simpleExcelWriter;
    @Setter
    private SimpleExcelReader simpleExcelReader;
    private String targetFilePath;
    private final Map<String, MessageRow> messageRows = new HashMap<>();
    @Getter(lombok.AccessLevel.NONE)
    private final Map<String, Map<Integer, CellData>> headMaps = new HashMap<>();

    /**
     * One new path in the work folder, the same for the life of the context.
     */
    public String getTargetFilePath() {
        if (targetFilePath == null) {
            targetFilePath = ExcelFile.createExcelFilePath();
        }
        return targetFilePath;
    }

    public void messageRow(String sheetName, MessageRow messageRow) {
        messageRows.put(sheetName, messageRow);
    }

    public void setHeadMap(String sheetName, Map<Integer, CellData> headMap) {
        headMaps.put(sheetName, headMap);
    }

    public Map<Integer, CellData> getHeadMap(String sheetName) {
        return headMaps.get(sheetName);
    }

    /**
     * The param as a T. A param read back from JSON (a rerun) is converted, and is null when it
     * cannot be.
     */
    public <T> T getParam(String key, Class<T> clazz) {
        Object value = params.get(key);
        if (value == null || clazz.isInstance(value)) {
            return clazz.cast(value);
        }
        try {
            return OBJECT_MAPPER.convertValue(value, clazz);
        } catch (IllegalArgumentException e) {
            log.warn("param {} is not a {}: {}", key, clazz.getSimpleName(), e.getMessage());
            return null;
        }
    }

    public Integer getMaxPageSize() {
        return MAX_PAGE_SIZE;
    }
}
