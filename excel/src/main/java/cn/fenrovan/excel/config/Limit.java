package cn.fenrovan.excel.config;

/**
 * The limits of ExcelFileConfig, bound from uc.excel.file.limit; none is read yet.
 */
public class Limit {
}
