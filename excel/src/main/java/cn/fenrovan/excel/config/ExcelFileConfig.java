/*
 * Binds settings under the uc.excel.file prefix: an app id, an expiry value, a template path, a
 * sync flag, and limit and URL settings that are supplied through the constructor.
 */
package cn.fenrovan.excel.config;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "uc.excel.file")
@Getter
@Setter
@ToString
public class ExcelFileConfig {
    /**
     * 上传excel的appid
     */
    private Integer appId = 1;
    /**
     * 文件过期时间，默认10
     */
    private Integer expires = 10;
    /**
     * excel模板文件地址，默认/resources
     */
    private String filePath = "/resources";

    /**
     * 限制配置
     */
    private final Limit limit;
    /**
     * excel上传接口地址
     */
    private final Url url;


    /**
     * 是否同步任务
     */
    private Boolean sync = false;

    public ExcelFileConfig(Limit limit, Url url) {
        this.limit = limit;
        this.url = url;
    }
}
