/*
 * Stores Excel file tracking records through a MyBatis-Plus mapper. Each ExcelFileStore is copied
 * onto an ExcelFileStoreEntity for writes, and entities are returned directly as ExcelFileStore
 * for reads.
 */
package cn.fenrovan.excel.sample.service.impl;

import cn.fenrovan.excel.domain.ExcelFileStore;
import cn.fenrovan.excel.sample.entity.ExcelFileStoreEntity;
import cn.fenrovan.excel.sample.mapper.ExcelFileStoreMapper;
import cn.fenrovan.excel.store.ExcelFileStoreService;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import io.geewit.core.utils.reflection.BeanUtils;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ExcelFileStoreServiceImpl extends ServiceImpl<ExcelFileStoreMapper, ExcelFileStoreEntity> implements ExcelFileStoreService {
    private static final Logger log = LoggerFactory.getLogger(ExcelFileStoreServiceImpl.class);


    /**
     * A missing row gives an empty Optional; the entity itself is returned, since it is an
     * ExcelFileStore.
     */
    public Optional<ExcelFileStore> findById(Long id) {
        ExcelFileStoreEntity entity = baseMapper.selectById(id);
        return Optional.ofNullable(entity);
    }

    @Override
    public void save(ExcelFileStore obj) {
        ExcelFileStoreEntity entity = new ExcelFileStoreEntity();
        // The id is skipped so the insert assigns it; the passed object then receives the
        // generated id.
        BeanUtils.copyProperties(obj, entity, "id");
        baseMapper.insert(entity);
        obj.setId(entity.getId());
    }

    /**
     * Unlike save, every property including id is copied, so the row updated is the one whose id
     * the passed object carries.
     */
    public void update(ExcelFileStore obj) {
        ExcelFileStoreEntity excelFileStoreEntity = new ExcelFileStoreEntity();
        BeanUtils.copyProperties(obj, excelFileStoreEntity);
        baseMapper.updateById(excelFileStoreEntity);
    }
}
