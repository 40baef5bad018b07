/*
 * Uploads one local file to an FTP server and reports success as a boolean. It connects with UTF-8
 * control encoding, logs in, checks the reply, creates the target directory, changes into it and
 * stores the file in binary passive mode. Any exception is logged and yields false, and the
 * streams and session are closed in the finally block.
 */
package com.elnenix.yangfan.zjupload;

import com.galnefen.android.log.KLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * ftp上传工具类
 */

public class FtpUploadUtil {
    /**
     * @param url      FTP服务器hostname
     * @param port     FTP服务器端口
     * @param username FTP登录账号
     * @param password FTP登录密码
     * @param path     FTP服务器保存目录
     * @param files    上传文件
     * @return 上传是否成功
     */
    public  static boolean ftpUpload( String url, String port,  String username, String password, String path,  File files) {
        // Every path overwrites this starting value before it is returned.
        boolean flag = true;
        FTPClient ftpClient = new FTPClient();
        BufferedInputStream in = null;
        FileInputStream fis = null;
        try {
            int reply;
            ftpClient.setControlEncoding( "UTF-8");
            // A non-numeric port makes parseInt throw, which the catch turns into false.
            ftpClient.connect( url, Integer.parseInt( port));

            //登录ftp服务器
            boolean login = ftpClient.login( username, password);
            //判断连接有没有成功
            reply = ftpClient.getReplyCode();
            // Both the login result and a positive completion reply are required to go on.
            if (login && FTPReply.isPositiveCompletion( reply)) {
                // The result is ignored, so an existing directory is fine; the working-directory
                // check below decides.
                ftpClient.makeDirectory( path);
                //设置上传目录
                if (!ftpClient.changeWorkingDirectory( path)) {
                    // Thrown only to reach the catch, which sets the result to false.
                    throw new IOException( "changeWorkingDirectory failed: " + path);
                }
                ftpClient.setBufferSize( 1024);
                // Set before the transfer, so the client opens the data connection.
                ftpClient.enterLocalPassiveMode();
                //设置文件类型（二进制）
                ftpClient.setFileType( FTPClient.BINARY_FILE_TYPE);
                //设置上传文件
                fis = new FileInputStream( files);
                in = new BufferedInputStream( fis);
                // The file is stored under its own name only; a false result from storeFile
                // becomes the method's result.
                flag = ftpClient.storeFile( files.getName(), in);
            } else {
                KLog.d( "ftp登录失败");
                flag = false;
            }
        } catch (Exception e) {
            KLog.e(  e);
            flag = false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (fis != null) {
                    fis.close();
                }
                // The inner finally makes disconnect run even if logout throws, for example after
                // a failed connect.
                try {
                    ftpClient.logout();
                } finally {
                    ftpClient.disconnect();
                }
            } catch (Exception e) {
                // Close and logout errors are only logged and do not change the returned result.
                KLog.e(  e);
            }
        }
        return flag;
    }
}
