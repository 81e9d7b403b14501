/*
 * Annotates an imported workbook with per-row results. write reopens the source file and, for each
 * sheet named in the context's message rows, appends a status column and a message column just
 * right of the header width. It then saves the whole workbook to the target path. Failed rows get
 * a red-on-yellow style so they stand out, and other rows get plain cells. Sheets named in the
 * messages but absent from the workbook are skipped.
 */
package cn.fenrovan.excel.message;

import cn.fenrovan.excel.context.Context;
import cn.fenrovan.excel.domain.MessageRow;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ExcelMessageUtils {
    private static final Logger log = LoggerFactory.getLogger(ExcelMessageUtils.class);
    public static final String IMPORT_STATUS_COL_NAME = "导入数据状态";
    public static final String IMPORT_MESSAGE_COL_NAME = "错误提示";

    /**
     * 写入信息
     *
     * @param context 上下文对象
     */
    public static String write(Context context) {
        // An IOException is logged and null is returned, so callers can tell from the result that
        // the file was not written.
        try (FileInputStream fileInputStream = new FileInputStream(context.getSourceFilePath());
             XSSFWorkbook workbook = new XSSFWorkbook(fileInputStream)) {
            for (Map.Entry<String, MessageRow> entry : context.getMessageRows().entrySet()) {
                // Message row keys are sheet names, matched exactly against the workbook's sheets.
                XSSFSheet sheet = workbook.getSheet(entry.getKey());
                if (sheet == null) {
                    continue;
                }
                // A new style and font are created for every sheet written, so the workbook gains
                // one style per annotated sheet.
                XSSFCellStyle cellStyle = getCellStyle(workbook);
                // The header count sets the column index: with 5 header columns, status goes to
                // index 5 and message to index 6, the sixth and seventh columns.
                writeSheet(sheet, entry, context.getHeadMap(entry.getKey()).size(), cellStyle);
            }
            // The target is written only after every sheet is annotated; the source file is only
            // read.
            try (FileOutputStream fileOutputStream = new FileOutputStream(context.getTargetFilePath())) {
                fileOutputStream.flush();
                workbook.write(fileOutputStream);
            }
        } catch (IOException e) {
            log.error(e.getMessage(), e);
            return null;
        }
        return context.getTargetFilePath();
    }

    private static XSSFCellStyle getCellStyle(XSSFWorkbook workbook) {
        XSSFCellStyle cellStyle = workbook.createCellStyle();
        XSSFFont font = workbook.createFont();
        font.setColor(IndexedColors.RED.getIndex());
        cellStyle.setFillForegroundColor(IndexedColors.YELLOW.getIndex());
        cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        cellStyle.setFont(font);
        return cellStyle;
    }

    private static void writeSheet(XSSFSheet sheet, Map.Entry<String, MessageRow> entry, Integer headSize,
                                   XSSFCellStyle cellStyle) {
        // Row 0 is taken as the header row, and its two titles use the same indexes as every data
        // row.
        XSSFRow row = sheet.getRow(0);
        row.createCell(headSize).setCellValue(IMPORT_STATUS_COL_NAME);
        row.createCell(headSize + 1).setCellValue(IMPORT_MESSAGE_COL_NAME);
        for (Map.Entry<Integer, MessageRow.Row> rowEntry : entry.getValue().getRows().entrySet()) {
            // Keys are 0-based sheet row indexes as POI counts them, and the row must already
            // exist in the sheet.
            row = sheet.getRow(rowEntry.getKey());
            // Only a status equal to FAIL gets the highlight style; any other status, including
            // null, takes the plain branch.
            if (MessageRow.FAIL.equals(rowEntry.getValue().getStatus())) {
                // createCell replaces any cell already at this index, so running on an already
                // annotated file overwrites the two columns rather than adding more.
                XSSFCell cell = row.createCell(headSize);
                cell.setCellStyle(cellStyle);
                cell.setCellValue(rowEntry.getValue().getStatus());
                XSSFCell cellMessage = row.createCell(headSize + 1);
                cellMessage.setCellStyle(cellStyle);
                cellMessage.setCellValue(rowEntry.getValue().getMessage());
            } else {
                row.createCell(headSize).setCellValue(rowEntry.getValue().getStatus());
                row.createCell(headSize + 1).setCellValue(rowEntry.getValue().getMessage());
            }
        }

    }
}
