/*
 * Packs files and directory trees into zip archives and extracts archives, either whole or only
 * the entries whose names contain a keyword. Each zip method opens one ZipOutputStream on the
 * destination and passes every input to the recursive private zipFile. That method names entries
 * by their path from the input's own name, so an input directory d holding a.txt becomes the entry
 * d/a.txt. Extraction places each entry under the target directory, creates missing parent folders
 * and skips any entry whose canonical path falls outside that directory. Packing errors are logged
 * and reported as false or dropped, while extraction and listing throw IOException to the caller.
 */
package com.elnenix.library.util;

import com.galnefen.android.log.KLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * 对一个目录或文件进行zip压缩和解压缩的工具类
 */

public class ZipUtil {
    public static final String TAG = "ZipUtil";

    /**
     * A root paired with a filter that zipFile applies at every directory level below that root; a
     * null filter accepts every child. The filter is never applied to the root itself, so a root
     * that is a file is zipped regardless.
     */
    public static class DirFileFilter {
        public File dir;
        public FileFilter fileFilter;

        public DirFileFilter(File dir, FileFilter fileFilter) {
            this.dir = dir;
            this.fileFilter = fileFilter;
        }
    }

    /**
     * Each root's entries begin with the root's own name and no shared prefix. Two roots with the
     * same name therefore produce the same entry name; ZipOutputStream rejects the duplicate, and
     * the exception is caught here, giving false. dest is created or truncated, and on failure the
     * partial file stays on disk.
     */
    public static boolean zipDirs(Collection<DirFileFilter> dirs, File dest) {
        ZipOutputStream zos = null;
        try {
            zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(dest), BUFF_SIZE));
            for (DirFileFilter curDir : dirs) {
                zipFile(curDir.dir, zos, "", curDir.fileFilter);
            }
            return true;
        } catch (Exception e) {
            KLog.e(e);
        } finally {
            if (zos != null) {
                try {
                    zos.close();
                } catch (IOException e) {
                    KLog.e(e);
                }
            }
        }
        return false;
    }

    /**
     * Works like zipDirs with no filter, so every file under each input is packed.
     */
    public static boolean zipFiles(Collection<File> files, File dest) {
        ZipOutputStream zos = null;
        try {
            zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(dest), BUFF_SIZE));
            for (File curFile : files) {
                zipFile(curFile, zos, "");
            }
            return true;
        } catch (Exception e) {
            KLog.e(e);
        } finally {
            if (zos != null) {
                try {
                    zos.close();
                } catch (IOException e) {
                    KLog.e(e);
                }
            }
        }
        return false;
    }

    /**
     * 批量压缩文件
     * 
     * @param files
     * @param zipFile
     */
    public static void zipFiles(Collection<File> files, File zipFile, String comment) {
        // Returns nothing, and failures are only logged. ZipOutputStream writes the archive
        // comment at close, at the end of the file, so setting it after the entries works.
        ZipOutputStream zos = null;
        try {
            zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile), BUFF_SIZE));
            for (File curFile : files) {
                zipFile(curFile, zos, "");
            }
            zos.setComment(comment);
        } catch (Exception e) {
            KLog.e(e);
        } finally {
            if (zos != null) {
                try {
                    zos.close();
                } catch (IOException e) {
                    KLog.e(e);
                }
            }
        }
    }

    /**
     * 解压一个压缩文档 到指定位置
     * 
     * @param zipFile
     * @param descDir
     */
    @SuppressWarnings("rawtypes")
    public static void upZipFile(File zipFile, String descDir) throws IOException {
        // descDir and any missing parents are created first. The prefix test below compares
        // canonical paths against descDir plus a separator. With descDir /data/out, the entry
        // ../x.txt resolves to /data/x.txt and is skipped; the trailing separator also rejects a
        // sibling path such as /data/outX/y.
        File pathFile = new File(descDir);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        ZipFile zip = new ZipFile(zipFile);
        for (Enumeration entries = zip.entries(); entries.hasMoreElements();) {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            String zipEntryName = entry.getName();
            InputStream in = zip.getInputStream(entry);
            String outPath = (descDir + File.separator + zipEntryName);
            // 判断路径是否存在,不存在则创建文件路径
            File file = new File(outPath);
            // 跳过解压到目标目录之外的条目
            if (!file.getCanonicalPath().startsWith(pathFile.getCanonicalPath() + File.separator)) {
                in.close();
                continue;
            }
            // A directory entry is only created. A file entry's parent folders are also created on
            // demand below, because an archive need not list a directory before its files.
            if (entry.isDirectory()) {
                file.mkdirs();
                in.close();
                continue;
            }
            if (!file.exists()) {
                File fileParent = file.getParentFile();
                if (!fileParent.exists()) {
                    fileParent.mkdirs();
                }
                file.createNewFile();
            }
            // 保存文件
            OutputStream out = new FileOutputStream(file);
            byte[] buf1 = new byte[BUFF_SIZE];
            int len;
            while ((len = in.read(buf1)) > 0) {
                out.write(buf1, 0, len);
            }
            in.close();
            out.close();
        }
    }

    @SuppressWarnings("rawtypes")
    public static ArrayList<File> upZipSelectedFile(File zipFile, String descDir, String keyWords) throws IOException {

        ArrayList<File> fileList = new ArrayList<File>();
        File pathFile = new File(descDir);
        if (!pathFile.exists()) {
            pathFile.mkdir();
        }
        ZipFile zip = new ZipFile(zipFile);

        for (Enumeration entries = zip.entries(); entries.hasMoreElements();) {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            String zipEntryName = entry.getName();
            if (zipEntryName.contains(keyWords)) {

                InputStream in = zip.getInputStream(entry);
                String outPath = (descDir + File.separator + zipEntryName);
                // 判断路径是否存在,不存在则创建文件路径
                File file = new File(outPath);
                // 跳过解压到目标目录之外的条目
                if (!file.getCanonicalPath().startsWith(pathFile.getCanonicalPath() + File.separator)) {
                    in.close();
                    continue;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    in.close();
                    continue;
                }
                if (!file.exists()) {
                    File fileParent = file.getParentFile();
                    if (!fileParent.exists()) {
                        fileParent.mkdirs();
                    }
                    file.createNewFile();
                }
                // 保存文件
                OutputStream out = new FileOutputStream(file);
                byte[] buf1 = new byte[BUFF_SIZE];
                int len;
                while ((len = in.read(buf1)) > 0) {
                    out.write(buf1, 0, len);
                }
                in.close();
                out.close();
                fileList.add(file);
            }
        }
        return fileList;
    }

    /**
     * 返回zip文件中的所有文件
     * 
     * @param zipFile zipfile
     * @return
     * @throws IOException
     */
    public static ArrayList<String> getEntriesNames(File zipFile) throws IOException {
        // The names keep archive order and include directory entries, which by zip convention end
        // in "/".
        ArrayList<String> entryNames = new ArrayList<String>();
        Enumeration<?> entries = getEntriesEnumeration(zipFile);
        while (entries.hasMoreElements()) {
            ZipEntry entry = ((ZipEntry) entries.nextElement());
            entryNames.add(getEntryName(entry));
        }
        return entryNames;
    }

    /**
     * 返回zip压缩文件列表枚举
     * 
     * @param zipFile zipfile
     * @return
     */
    public static Enumeration<?> getEntriesEnumeration(File zipFile) throws IOException {
        // Each call opens the archive anew and returns its entries in archive order.
        return new ZipFile(zipFile).entries();
    }

    /**
     * 返回zip文件信息
     * 
     * @param entry
     * @return
     * @throws UnsupportedEncodingException
     */
    public static String getEntryComment(ZipEntry entry) throws UnsupportedEncodingException {
        // Returns null for an entry that has no comment.
        return entry.getComment();
    }

    /**
     * 返回名字
     * 
     * @param entry
     * @return
     */
    public static String getEntryName(ZipEntry entry) throws UnsupportedEncodingException {
        return entry.getName();
    }

    private static void zipFile(File fileToZip, ZipOutputStream out, String basePath) throws IOException {
        zipFile(fileToZip, out, basePath, null);
    }

    private static void zipFile(File fileToZip, ZipOutputStream out, String basePath, FileFilter filter) throws IOException {
        try {
            // Appends this file's name to basePath, adding File.separator only when basePath has
            // content. A top-level file a.txt becomes the entry a.txt, and a.txt inside root
            // directory d becomes d/a.txt.
            String tmpBasePath = basePath + (basePath.trim().length() == 0 ? "" : File.separator) + fileToZip.getName();

            if (fileToZip.isDirectory()) {
                // Only files produce entries, so an empty directory, or one whose children are all
                // filtered out, leaves no trace in the archive.
                File[] files = fileToZip.listFiles(filter);
                for (File f : files) {
                    zipFile(f, out, tmpBasePath, filter);
                }
            } else {
                byte[] buf = new byte[BUFF_SIZE];
                int len;
                BufferedInputStream in = new BufferedInputStream(new FileInputStream(fileToZip), BUFF_SIZE);
                // Each file gets one entry, which flush and closeEntry finish before the next
                // putNextEntry starts.
                out.putNextEntry(new ZipEntry(tmpBasePath));
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                in.close();
                out.flush();
                out.closeEntry();
            }
        } catch (Exception e) {
            KLog.e(e);
            // Rethrown after logging, so a failure on one file stops the whole archive. The public
            // callers then log the same exception again.
            throw e;
        }
    }

    /**
     * Used both as the stream buffer size and as the copy array length, so each file copied
     * allocates a 1 MB array.
     */
    private static final int BUFF_SIZE = 1024 * 1024; // 1M Byte
}
