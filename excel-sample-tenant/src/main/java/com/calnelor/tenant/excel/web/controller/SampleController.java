/*
 * Serves GET /sample/index, which always returns the fixed string "index" wrapped in R.ok, so its
 * response never depends on input or state.
 */
package com.calnelor.tenant.excel.web.controller;

import cn.fenrovan.excel.web.common.R;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(value = "首页服务", tags = "Sample")
@RestController
@RequestMapping("/sample")
public class SampleController {

    private static final String INDEX = "index";

    @ApiOperation("首页测试")
    @GetMapping("/index")
    public R<String> index(){
        return R.ok(INDEX);
    }
}
