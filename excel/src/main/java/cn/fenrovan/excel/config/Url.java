package cn.fenrovan.excel.config;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * The addresses of ExcelFileConfig, bound from uc.excel.file.url.
 */
@Getter
@Setter
@ToString
public class Url {
    /**
     * The download address of a stored file; the file id is appended to it.
     */
    private String download;
}
