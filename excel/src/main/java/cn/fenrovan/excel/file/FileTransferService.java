package cn.fenrovan.excel.file;

import java.io.IOException;

/**
 * Moves a file to and from storage; uploading returns the id a later download uses.
 */
public interface FileTransferService {
    /**
     * 文件上传
     *
     * @param uploadFile 文件
     * @return file id
     */
    Long upload(UploadFile uploadFile);

    /**
     * 文件下载
     *
     * @param downloadFile 文件
     */
    void download(DownloadFile downloadFile) throws IOException;
}
