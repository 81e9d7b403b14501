/*
 * A mutable import request: the uploaded file, its business type, extra params and the tenant and
 * user it belongs to.
 */
package cn.fenrovan.excel.domain;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import org.springframework.web.multipart.MultipartFile;

@Getter
@Setter
public class ExcelFileImportBo {
    private Long tenantId;
    private Long userId;
    private MultipartFile file;
    private BusinessType businessType;
    private Map<String, Object> params;
}
