package com.calnelor.tenant.excel.sample.service.company;

import com.calnelor.tenant.excel.read.ExcelServiceReader;
import com.calnelor.tenant.excel.write.ExcelServiceWriter;

public interface CompanyService extends ExcelServiceReader, ExcelServiceWriter {

}
