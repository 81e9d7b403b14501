package cn.fenrovan.excel.domain;

import io.geewit.utils.uuid.UUIDUtils;

import java.io.File;

/**
 * The library's work folder for local copies of workbooks.
 */
public final class ExcelFile {
    private static final File WORK_FOLDER = new File(System.getProperty("java.io.tmpdir"), "excel");

    /**
     * A new unique .xlsx path in the work folder, the folder made if missing.
     */
    public static String createExcelFilePath() {
        WORK_FOLDER.mkdirs();
        return new File(WORK_FOLDER, UUIDUtils.randomUUID() + ".xlsx").getPath();
    }
}
