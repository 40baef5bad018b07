/*
 * Keeps upload records as one file per key inside a directory. set overwrites the key's file with
 * the given bytes, and del removes it. get returns the stored bytes unless the file is older than
 * 48 hours, in which case it deletes the file and returns null.
 */
package com.galnefen.android.upload.storage.persistent;

import com.galnefen.android.log.KLog;
import com.galnefen.android.upload.storage.Recorder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileRecorder implements Recorder {
    public String directory;

    public FileRecorder(String directory) throws IOException {
        this.directory = directory;
        // Check argument
        File f = new File(directory);
        // A missing directory is created, and an existing path that is not a directory is rejected
        // with an IOException.
        if (!f.exists()) {
            // Create directory
            if (!f.mkdirs()) {
                throw new IOException("mkdir failed");
            }
        } else {
            // Should be a directory
            if (!f.isDirectory()) {
                throw new IOException("does not mkdir");
            }
        }
    }

    @Override
    public void set(String key, byte[] data) {
        File file = new File(directory, key);
        FileOutputStream s = null;
        try {
            s = new FileOutputStream(file);
            // Write and close errors are printed and logged rather than thrown.
            s.write(data);
        } catch (IOException e) {
            e.printStackTrace();
            KLog.d(e.getMessage());
        }
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                e.printStackTrace();
                KLog.d(e.getMessage());
            }
        }
    }

    @Override
    public byte[] get(String key) {
        File file = new File(directory, key);
        int r = 0;
        FileInputStream s = null;
        byte[] data = null;
        try {
            // A missing file also counts as expired, because File.lastModified returns 0 for it,
            // so get returns null.
            if (outOfDate(file)) {
                file.delete();
                return null;
            }
            data = new byte[(int) file.length()];
            s = new FileInputStream(file);
            r = s.read(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Null is also returned when nothing was read, as happens for an empty file.
        return r == 0 ? null : data;
    }

    private boolean outOfDate(File file) {
        // 1000 × 60 × 60 × 48 = 172800000 ms, which is 48 hours; a file last changed 49 hours ago
        // is treated as expired.
        long ts48h = 1000 * 60 * 60 * 48;
        return file.lastModified() + ts48h < System.currentTimeMillis();
    }

    @Override
    public void del(String key) {
        KLog.d(key);
        File file = new File(directory, key);
        KLog.d(file.delete());
    }

}
