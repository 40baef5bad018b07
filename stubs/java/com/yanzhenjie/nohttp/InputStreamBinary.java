// Stands in for NoHttp (com.yanzhenjie.nohttp, not served): stream content sent as a multipart
// part. The stream is read into memory once (so the length is known and a retry can resend it).
package com.yanzhenjie.nohttp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class InputStreamBinary extends Binary {
    private InputStream inputStream;
    private byte[] content;

    public InputStreamBinary(InputStream inputStream, String fileName) {
        super(fileName);
        this.inputStream = inputStream;
    }

    private synchronized byte[] content() throws IOException {
        if (content == null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            try {
                while ((n = inputStream.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                inputStream.close();
            }
            content = out.toByteArray();
        }
        return content;
    }

    @Override
    public long getLength() {
        try {
            return content().length;
        } catch (IOException e) {
            return -1;
        }
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return new ByteArrayInputStream(content());
    }
}
