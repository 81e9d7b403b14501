package cn.fenrovan.excel.domain;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

/**
 * One workbook being imported or exported: its source (a classpath template for an export, a local
 * file for an import), its target file and what the handlers report back.
 */
@Getter
@Builder
public class ExcelBook {
    private final String name;
    private final Long tenantId;
    private final Long userId;
    private final List<ExcelSheet> excelSheets;
    private final String sourceFileName;
    private final Long sourceFileId;
    @Setter
    private String targetFileName;
    @Setter
    private Long targetFileId;
    @Setter
    private Exception exception;
    private final Map<String, Object> params = new HashMap<>();

    public Path getSourcePath() {
        return Paths.get(sourceFileName);
    }

    /**
     * Without a target file name, a new file in the work folder becomes the target.
     */
    public Path getTargetPath() {
        if (targetFileName == null) {
            targetFileName = ExcelFile.createExcelFilePath();
        }
        return Paths.get(targetFileName);
    }
}
