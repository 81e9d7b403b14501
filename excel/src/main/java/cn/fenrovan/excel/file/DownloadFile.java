/*
 * Describes a stored file to fetch: its id, owner and tenant, and the local path to write;
 * ExcelReadFileHandler passes the import's source path here.
 */
package cn.fenrovan.excel.file;

import lombok.Getter;
import lombok.ToString;

/**
 * A stored file to be fetched into filePath.
 */
@Getter
@ToString
public class DownloadFile {
    private final String filePath;
    private final Long fileId;
    private final Long userId;
    private final Long tenantId;
    private final String fileName;

    public DownloadFile(String filePath, Long fileId, Long userId, Long tenantId) {
        // Without a name, fileName stays null.
        this(filePath, fileId, userId, tenantId, null);
    }

    public DownloadFile(String filePath, Long fileId, Long userId, Long tenantId, String fileName) {
        this.filePath = filePath;
        this.fileId = fileId;
        this.userId = userId;
        this.tenantId = tenantId;
        this.fileName = fileName;
    }
}
