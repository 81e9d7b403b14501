/*
 * Gives MyBatis-Plus base CRUD access to stored Excel file records.
 */
package cn.fenrovan.excel.sample.mapper;

import cn.fenrovan.excel.sample.entity.ExcelFileStoreEntity;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface ExcelFileStoreMapper extends BaseMapper<ExcelFileStoreEntity> {
}
