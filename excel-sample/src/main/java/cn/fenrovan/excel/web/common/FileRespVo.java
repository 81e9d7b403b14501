/*
 * Response body for the company import and export endpoints: record id, business type name and,
 * for imports only, the source file id.
 */
package cn.fenrovan.excel.web.common;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "文件导入响应参数")
@lombok.ToString
@lombok.Getter
@lombok.Setter
public class FileRespVo {

    @ApiModelProperty(value = "导入记录")
    private Long id;

    @ApiModelProperty(value = "业务类型")
    public String businessType;

    @ApiModelProperty(value = "文件ID")
    private Long fileId;

}
