// Stand-in for the com.calnelor file storage service: keeps files in a local folder, named by numeric id.
package com.calnelor.tower.storage;

import com.calnelor.tower.storage.model.UploadFileRequest;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class StorageFactory {

    private final Path folder;

    public StorageFactory(String folder) {
        this.folder = Paths.get(folder);
    }

    public synchronized Long uploadByInputStream(UploadFileRequest request) {
        try {
            byte[] bytes = readAll(request.getInputStream());
            Files.createDirectories(folder);
            Long id = nextId();
            Files.write(folder.resolve(String.valueOf(id)), bytes);
            return id;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public InputStream downloadInputStream(Long userId, Long tenantId, Long fileId, String fileName) throws IOException {
        Path file = fileId == null ? null : folder.resolve(String.valueOf(fileId));
        if (file == null || !Files.isRegularFile(file)) {
            throw new FileNotFoundException("no stored file with id " + fileId + " in " + folder);
        }
        return Files.newInputStream(file);
    }

    private Long nextId() throws IOException {
        long max = 0L;
        try (DirectoryStream<Path> entries = Files.newDirectoryStream(folder)) {
            for (Path entry : entries) {
                try {
                    max = Math.max(max, Long.parseLong(entry.getFileName().toString()));
                } catch (NumberFormatException ignored) {
                    // not one of ours
                }
            }
        }
        return max + 1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            return new byte[0];
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
