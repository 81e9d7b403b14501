/*
 * Persists Excel file store records through the MyBatis-Plus base mapper, converting the
 * ExcelFileStore domain type to ExcelFileStoreEntity by copying bean properties.
 */
package com.calnelor.tenant.excel.sample.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import cn.fenrovan.excel.domain.ExcelFileStore;
import cn.fenrovan.excel.sample.entity.ExcelFileStoreEntity;
import com.calnelor.tenant.excel.sample.mapper.ExcelFileStoreMapper;
import cn.fenrovan.excel.store.ExcelFileStoreService;

import io.geewit.core.utils.reflection.BeanUtils;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ExcelFileStoreServiceImpl extends ServiceImpl<ExcelFileStoreMapper, ExcelFileStoreEntity> implements ExcelFileStoreService {
    private static final Logger log = LoggerFactory.getLogger(ExcelFileStoreServiceImpl.class);

    @Override
    public Optional<ExcelFileStore> findById(Long id) {
        // The entity is returned directly as the domain value, which compiles only because
        // ExcelFileStoreEntity is a subtype of ExcelFileStore; selectById yields null for a
        // missing row, which becomes an empty Optional.
        ExcelFileStoreEntity entity = baseMapper.selectById(id);
        return Optional.ofNullable(entity);
    }

    @Override
    public void save(ExcelFileStore obj) {
        ExcelFileStoreEntity entity = new ExcelFileStoreEntity();
        // The id is left out so the insert never reuses the caller's id; the id the insert assigns
        // is handed back to obj.
        BeanUtils.copyProperties(obj, entity, "id");
        baseMapper.insert(entity);
        obj.setId(entity.getId());
    }

    @Override
    public void update(ExcelFileStore obj) {
        ExcelFileStoreEntity excelFileStoreEntity = new ExcelFileStoreEntity();
        // Unlike save, the id is copied too, because updateById finds the row to change by the
        // entity's id.
        BeanUtils.copyProperties(obj, excelFileStoreEntity);
        baseMapper.updateById(excelFileStoreEntity);
    }
}
