/*
 * Exposes GET /sample/index, which takes no input, keeps no state and returns the INDEX constant
 * through R.ok.
 */
package cn.fenrovan.excel.web.controller;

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
    /**
     * This is the only value the endpoint returns, so its response never varies.
     */
    private static final String INDEX = "index";

    @ApiOperation(value = "首页测试")
    @GetMapping("/index")
    public R<String> index() {
        return R.ok(INDEX);
    }
}
