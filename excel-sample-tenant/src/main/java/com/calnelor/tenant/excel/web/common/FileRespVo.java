/*
 * Response body of the company import and export endpoints, carrying the file store record id, the
 * business type name and the source file id.
 */
package com.calnelor.tenant.excel.web.common;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
@ApiModel("文件导入响应参数")
public class FileRespVo {

    @ApiModelProperty("导入记录")
    private Long id;

    @ApiModelProperty("业务类型")
    public String businessType;

    @ApiModelProperty("文件ID")
    private Long fileId;
}
