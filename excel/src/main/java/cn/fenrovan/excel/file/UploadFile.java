/*
 * Describes a file to store, built once with its stream, path, name, owner and expiry; fileId is
 * the only field that changes, set after storing.
 */
package cn.fenrovan.excel.file;

import java.io.InputStream;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A file to be stored; the storage sets its id.
 */
@Getter
@Builder
@ToString
public class UploadFile {
    private final Integer appId;
    private final Long tenantId;
    private final Long userId;
    private final Integer expires;
    private final String filePath;
    private final String fileName;
    private final boolean overwrite;
    private final InputStream stream;
    @Setter
    private Long fileId;
}
