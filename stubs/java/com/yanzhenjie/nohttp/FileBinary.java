// Stands in for NoHttp (com.yanzhenjie.nohttp, not served): a file sent as a multipart part.
package com.yanzhenjie.nohttp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileBinary extends Binary {
    private final File file;

    public FileBinary(File file) {
        super(file.getName());
        this.file = file;
    }

    @Override
    public long getLength() {
        return file.length();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return new FileInputStream(file);
    }
}
