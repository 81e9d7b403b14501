/*
 * Moves files between local disk and the storage service reached through the injected
 * StorageFactory. download reads a stored file, identified by user, tenant and file id, fully into
 * memory and then writes it to the local path carried by the DownloadFile. upload copies the
 * fields of an UploadFile into an UploadFileRequest with a private access policy and sends its
 * stream to storage. It then writes the returned id back onto the UploadFile and also returns it.
 */
package cn.fenrovan.excel.sample.service.impl;

import cn.fenrovan.excel.file.DownloadFile;
import cn.fenrovan.excel.file.FileTransferService;
import cn.fenrovan.excel.file.UploadFile;

import com.calnelor.tower.file.client.model.Policy;
import com.calnelor.tower.storage.StorageFactory;
import com.calnelor.tower.storage.model.UploadFileRequest;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.annotation.Resource;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class FileTransferServiceImpl implements FileTransferService {
    private static final Logger log = LoggerFactory.getLogger(FileTransferServiceImpl.class);

    @Resource
    private StorageFactory storageFactory;

    @Override
    public void download(DownloadFile downloadFile) throws IOException {
        log.info("DownloadFile:{}", downloadFile);
        // try-with-resources closes the storage stream even when reading or writing throws, and
        // any IOException goes on to the caller.
        try (final InputStream inputStream = storageFactory.downloadInputStream(downloadFile.getUserId(), downloadFile.getTenantId(), downloadFile.getFileId(), "re.xlsx")) {
            final byte[] bytes = IOUtils.toByteArray(inputStream);
            // The false flag means overwrite rather than append, so a leftover file at the same
            // path is replaced, not extended.
            FileUtils.writeByteArrayToFile(new File(downloadFile.getFilePath()), bytes, false);
        }
    }

    @Override
    public Long upload(UploadFile uploadFile) {
        log.info("文件上传信息:{}", uploadFile);

        UploadFileRequest uploadFileRequest = new UploadFileRequest();
        // The request takes the app id as text, so it is converted with String.valueOf.
        uploadFileRequest.setAppId(String.valueOf(uploadFile.getAppId()));
        uploadFileRequest.setExpires(uploadFile.getExpires());
        // 文件访问策略
        uploadFileRequest.setPolicy(Policy.PRIVATE_POLICY);
        uploadFileRequest.setTenantId(uploadFile.getTenantId());
        uploadFileRequest.setUserId(uploadFile.getUserId());
        uploadFileRequest.setOverwrite(uploadFile.isOverwrite());
        uploadFileRequest.setInputStream(uploadFile.getStream());
        uploadFileRequest.setFileName(uploadFile.getFileName());
        uploadFileRequest.setFilePath(uploadFile.getFilePath());
        final Long fileId = storageFactory.uploadByInputStream(uploadFileRequest);

        // The id is stored on the input as well, so a caller that keeps the UploadFile can read it
        // after the call.
        uploadFile.setFileId(fileId);
        return fileId;
    }
}
