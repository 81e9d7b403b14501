/*
 * Maps the excel_file_store table onto the inherited ExcelFileStore fields plus four audit columns
 * that CustomizeMetaObjectHandler fills.
 */
package cn.fenrovan.excel.sample.entity;

import cn.fenrovan.excel.domain.ExcelFileStore;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * A row of the record table, with the audit fields CustomizeMetaObjectHandler fills.
 */
@Getter
@Setter
@TableName("excel_file_store")
public class ExcelFileStoreEntity extends ExcelFileStore {
    /**
     * INSERT fields are filled only when a row is inserted, so the creator and creation time stay
     * fixed afterwards.
     */
    @TableField(fill = FieldFill.INSERT)
    private Long createdById;
    @TableField(fill = FieldFill.INSERT)
    private Date createdDate;
    /**
     * INSERT_UPDATE fields are filled on both insert and update.
     */
    @TableField(fill = FieldFill.INSERT_UPDATE)
    private Long updatedById;
    @TableField(fill = FieldFill.INSERT_UPDATE)
    private Date updatedDate;
}
