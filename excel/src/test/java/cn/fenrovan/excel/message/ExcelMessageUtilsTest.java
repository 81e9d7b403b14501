/*
 * Builds a small workbook on disk, records per-row import results in a Context, and checks the
 * copy that ExcelMessageUtils.write returns. Sheet S1 gets a header row and two data rows over
 * three columns. The context holds the source path, the header map and the MessageRow results,
 * including a result for a sheet the workbook lacks. The test then reads the returned file for two
 * appended columns and their styles, and confirms that the source still has only its original
 * columns.
 */
package cn.fenrovan.excel.message;

import cn.fenrovan.excel.context.Context;
import cn.fenrovan.excel.domain.MessageRow;

import com.alibaba.excel.metadata.CellData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

class ExcelMessageUtilsTest {

    @Test
    void writesStatusAndMessageColumnsToACopy(@TempDir Path dir) throws IOException {
        File source = dir.resolve("source.xlsx").toFile();
        // Both resources close at the end of this block, so the workbook is complete on disk
        // before the context is given its path.
        try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(source)) {
            XSSFSheet sheet = wb.createSheet("S1");
            for (int r = 0; r <= 2; r++) {
                XSSFRow row = sheet.createRow(r);
                for (int c = 0; c < 3; c++) {
                    // Row 0 holds headers h0 to h2, and data cells read v followed by row and
                    // column, e.g. row 2, column 1 gives v21.
                    row.createCell(c).setCellValue(r == 0 ? "h" + c : "v" + r + c);
                }
            }
            wb.write(out);
        }
        Context context = Context.builder().params(new HashMap<>()).build();
        context.setSourceFilePath(source.getPath());
        // Header map keyed by column index 0 to 2, the same texts as row 0 of the sheet.
        Map<Integer, CellData> head = new HashMap<>();
        for (int c = 0; c < 3; c++) {
            head.put(c, new CellData("h" + c));
        }
        context.setHeadMap("S1", head);
        MessageRow mr = new MessageRow("S1");
        mr.success(1);
        mr.fail(2, "bad");
        context.messageRow("S1", mr);
        // Results for a sheet the workbook does not contain; the test passes only if write still
        // completes without throwing.
        MessageRow missing = new MessageRow("Missing");
        missing.fail(1, "x");
        context.messageRow("Missing", missing);

        String target = ExcelMessageUtils.write(context);

        File targetFile = new File(target);
        try (FileInputStream in = new FileInputStream(targetFile); XSSFWorkbook wb = new XSSFWorkbook(in)) {
            XSSFSheet sheet = wb.getSheet("S1");
            // The status header is expected at index 3 and the message header at index 4, just
            // past the last source column 2.
            assertEquals("导入数据状态", sheet.getRow(0).getCell(3).getStringCellValue());
            assertEquals("错误提示", sheet.getRow(0).getCell(4).getStringCellValue());
            // Row 1 was marked success, so its status cell keeps no fill; failed row 2 must get a
            // solid yellow fill, a red font and its message bad in column 4.
            XSSFCell ok = sheet.getRow(1).getCell(3);
            assertEquals("成功", ok.getStringCellValue());
            assertEquals(FillPatternType.NO_FILL, ok.getCellStyle().getFillPatternEnum());
            XSSFCell failed = sheet.getRow(2).getCell(3);
            assertEquals("失败", failed.getStringCellValue());
            assertEquals("bad", sheet.getRow(2).getCell(4).getStringCellValue());
            XSSFCellStyle style = failed.getCellStyle();
            assertEquals(FillPatternType.SOLID_FOREGROUND, style.getFillPatternEnum());
            assertEquals(IndexedColors.YELLOW.getIndex(), style.getFillForegroundColor());
            assertEquals(IndexedColors.RED.getIndex(), style.getFont().getColor());
        } finally {
            // Deleting in finally removes the output even when an assertion above fails.
            targetFile.delete();
        }
        assertNotEquals(source.getPath(), target);
        try (FileInputStream in = new FileInputStream(source); XSSFWorkbook wb = new XSSFWorkbook(in)) {
            // getLastCellNum is one past the last cell index, so 3 means source row 0 still ends
            // at column 2 and write changed only the copy.
            assertEquals(3, wb.getSheet("S1").getRow(0).getLastCellNum());
        }
    }
}
