/*
 * Hands out unique temporary .xlsx paths inside a basepath directory under the web application's
 * real path, and copies classpath templates into such paths. Both template methods call
 * ensureFilePath, so every copy goes to a new file.
 */
package com.calnelor.tenant.excel.web.util;

import io.geewit.utils.uuid.UUIDUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;

/**
 * 获取临时文件目录路径
 */
public class BasePathUtils {
    private static final Logger log = LoggerFactory.getLogger(BasePathUtils.class);

    public static String ensureFilePath(HttpServletRequest request) {
        // getRealPath can return null when the application is not served from an unpacked
        // directory.
        String basePath = request.getServletContext().getRealPath("basepath");
        File baseFile = new File(basePath);
        if (!baseFile.exists()) {
            baseFile.mkdirs();
        }
        // A random UUID per call keeps names distinct; the separator is always a forward slash.
        return basePath + "/" + UUIDUtils.randomUUID() + ".xlsx";
    }

    /**
     * Copies template/filename from the classpath. On IOException, such as a missing resource, it
     * logs and returns null, and the file already opened for writing stays behind.
     */
    public static String getTemplatePath(HttpServletRequest request, String filename) {
        String filePath = ensureFilePath(request);
        ClassPathResource resource = new ClassPathResource("template/" + filename);
        try (OutputStream os = new FileOutputStream(filePath);
             InputStream is = resource.getInputStream()) {
            IOUtils.copy(is, os);
            return filePath;
        } catch (IOException ex) {
            log.error("获取模板文件异常。", ex);
        }
        return null;
    }

    /**
     * Same as above, but the caller supplies the classpath directory instead of template.
     */
    public static String getTemplatePath(HttpServletRequest request, String path, String filename) {
        String filePath = ensureFilePath(request);
        ClassPathResource resource = new ClassPathResource(path + "/" + filename);
        try (OutputStream os = new FileOutputStream(filePath);
             InputStream is = resource.getInputStream()) {
            IOUtils.copy(is, os);
            return filePath;
        } catch (IOException ex) {
            log.error("获取模板文件异常。", ex);
        }
        return null;
    }
}
