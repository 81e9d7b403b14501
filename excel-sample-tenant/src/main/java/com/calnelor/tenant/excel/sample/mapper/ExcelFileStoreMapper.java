/*
 * MyBatis-Plus mapper that exposes the inherited BaseMapper CRUD operations for
 * ExcelFileStoreEntity rows.
 */
package com.calnelor.tenant.excel.sample.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import cn.fenrovan.excel.sample.entity.ExcelFileStoreEntity;

public interface ExcelFileStoreMapper extends BaseMapper<ExcelFileStoreEntity> {
}
