/*
 * Prepares per-request working files under the web application's "basepath" directory and fills
 * them from classpath templates. Each template lookup first reserves a fresh, randomly named .xlsx
 * path, then streams the classpath resource into that file. It returns the file path, or null when
 * reading or writing fails.
 */
package cn.fenrovan.excel.web.util;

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

public class BasePathUtils {

    private static final Logger log = LoggerFactory.getLogger(BasePathUtils.class);

    /**
     * Resolves "basepath" against the servlet context's real path and creates the directory and
     * its parents if absent. It returns a new path inside it named by a random UUID with an .xlsx
     * extension, for example /app/basepath/<uuid>.xlsx; the file itself is not created here.
     */
    public static String ensureFilePath(HttpServletRequest request) {
        String basePath = request.getServletContext().getRealPath("basepath");
        File baseFile = new File(basePath);
        if (!baseFile.exists()) {
            baseFile.mkdirs();
        }
        return basePath + "/" + UUIDUtils.randomUUID() +".xlsx";
    }

    /**
     * Reads the resource from the classpath location "template/" plus filename. An IOException is
     * logged and turns into a null return, so callers must check for null.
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
     * Behaves like the two-argument form, but the location is path + "/" + filename; for example,
     * path "tpl" with "a.xlsx" reads "tpl/a.xlsx".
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
