/*
 * Moves files between remote storage and the local file system through StorageFactory. download
 * fetches a stored file by user, tenant and file id and writes it to the local path named in the
 * DownloadFile. upload copies the UploadFile's fields into an UploadFileRequest and stores the
 * stream as a private file. It then records the returned id on the UploadFile and also returns it.
 */
package com.calnelor.tenant.excel.sample.service.impl;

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
        // The try-with-resources closes the storage stream even if reading or writing throws; the
        // same literal file name is passed for every download.
        try (InputStream inputStream = this.storageFactory.downloadInputStream(downloadFile.getUserId(), downloadFile.getTenantId(), downloadFile.getFileId(), "re.xlsx")) {
            // The whole file is held in memory as a byte array before writing, so memory use grows
            // with file size.
            byte[] bytes = IOUtils.toByteArray(inputStream);
            // Passing false makes the write replace any existing file at that path instead of
            // appending to it.
            FileUtils.writeByteArrayToFile(new File(downloadFile.getFilePath()), bytes, false);
        }
    }

    @Override
    public Long upload(UploadFile uploadFile) {
        log.info("文件上传信息:{}", uploadFile);
        final UploadFileRequest uploadFileRequest = new UploadFileRequest();
        // The request takes the app id as a String, so it is converted here.
        uploadFileRequest.setAppId(String.valueOf(uploadFile.getAppId()));
        uploadFileRequest.setExpires(uploadFile.getExpires());
        // The private policy is fixed for every upload and never taken from the UploadFile.
        uploadFileRequest.setPolicy(Policy.PRIVATE_POLICY);
        uploadFileRequest.setTenantId(uploadFile.getTenantId());
        uploadFileRequest.setUserId(uploadFile.getUserId());
        uploadFileRequest.setOverwrite(uploadFile.isOverwrite());
        uploadFileRequest.setInputStream(uploadFile.getStream());
        uploadFileRequest.setFileName(uploadFile.getFileName());
        uploadFileRequest.setFilePath(uploadFile.getFilePath());
        Long fileId = this.storageFactory.uploadByInputStream(uploadFileRequest);
        // The id is written back onto uploadFile so a caller that keeps that object sees it
        // without using the return value.
        uploadFile.setFileId(fileId);
        return fileId;
    }

}
