package cn.fenrovan.excel.config;

/**
 * Static access to the ExcelFileConfig of the running application; the library's configuration
 * hands it in at start.
 */
public class ExcelConfig {
    private static ExcelFileConfig excelFileConfig;

    public ExcelConfig(ExcelFileConfig excelFileConfig) {
        ExcelConfig.excelFileConfig = excelFileConfig;
    }

    public static Integer getAppId() {
        return excelFileConfig.getAppId();
    }

    public static Integer getExpiredDay() {
        return excelFileConfig.getExpires();
    }

    public static String getFilePath() {
        return excelFileConfig.getFilePath();
    }

    public static String getDownloadUrl() {
        return excelFileConfig.getUrl().getDownload();
    }
}
