// Stand-in for the com.calnelor storage upload request: a plain bean.
package com.calnelor.tower.storage.model;

import com.calnelor.tower.file.client.model.Policy;
import lombok.Getter;
import lombok.Setter;

import java.io.InputStream;

@Getter
@Setter
public class UploadFileRequest {
    private String appId;
    private Integer expires;
    private Policy policy;
    private Long tenantId;
    private Long userId;
    private boolean overwrite;
    private InputStream inputStream;
    private String fileName;
    private String filePath;
}
