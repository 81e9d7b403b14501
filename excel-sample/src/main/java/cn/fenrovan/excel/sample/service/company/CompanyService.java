/*
 * Joins the Excel reader and writer contracts into one company service.
 */
package cn.fenrovan.excel.sample.service.company;

import cn.fenrovan.excel.read.ExcelServiceReader;
import cn.fenrovan.excel.write.ExcelServiceWriter;

public interface CompanyService extends ExcelServiceReader, ExcelServiceWriter {
}
