package cn.fenrovan.excel.store;

import cn.fenrovan.excel.domain.ExcelFileStore;

import java.util.Optional;

/**
 * 用于存储Excel文件的Service
 */
public interface ExcelFileStoreService {
    /**
     * 查找对应Id的数据
     * @param id
     * @return
     */
    Optional<ExcelFileStore> findById(Long id);

    /**
     * 存储ExcelFileStore
     * @param excelFileStore
     */
    void save(ExcelFileStore excelFileStore);

    /**
     *　更新ExcelFileStore内容
     * @param excelFileStore
     */
    void update(ExcelFileStore excelFileStore);
}
