package cn.fenrovan.excel.domain;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * The record of one import or export.
 */
@Getter
@Setter
@ToString
public class ExcelFileStore {
    private Long id;
    private String businessType;
    private Long tenantId;
    private Long userId;
    private Long sourceFileId;
    private String sourceFileName;
    private String sourceFilePath;
    private Long targetFileId;
    private String targetFileName;
    /**
     * 1 created, 2 processing, 3 done.
     */
    private Integer status;
    /**
     * 0 none yet, 1 all rows succeeded, 2 some, 3 none.
     */
    private Integer resultState;
    private Integer readTime;
    /**
     * 1 import, 2 export.
     */
    private Integer excelFileType;
    /**
     * The query parameters as JSON.
     */
    private String params;
    private Integer batchSize;
    private Date beginDate;
    private Date endDate;
    private Long costTime;
    private Integer totalSize;
    private Integer successSize;
    private String message;
    private Date createTime;
}
