package cn.fenrovan.excel.domain;

import java.util.List;

import lombok.Builder;
import lombok.Getter;

/**
 * The settings of one business type: its name, read batch size, export template and sheets.
 */
@Getter
@Builder
public class BusinessAttribute {
    private final String name;
    private final Integer batchSize;
    private final String exportTemplateFile;
    private final List<ExcelSheet> sheets;
}
