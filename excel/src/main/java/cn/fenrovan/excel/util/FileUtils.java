package cn.fenrovan.excel.util;

public final class FileUtils {

    /**
     * Whether size bytes are within limit in unit: "B", "K", "M" or "G".
     */
    public static boolean checkFileSize(long size, int limit, String unit) {
        double fileSize;
        switch (unit.toUpperCase()) {
            case "K":
                fileSize = size / 1024D;
                break;
            case "M":
                fileSize = size / 1048576D;
                break;
            case "G":
                fileSize = size / 1073741824D;
                break;
            default:
                fileSize = size;
        }
        return fileSize <= limit;
    }
}
