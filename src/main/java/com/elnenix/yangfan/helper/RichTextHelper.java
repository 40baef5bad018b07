/*
 * Builds HTML for rich text by filling a local template file, or by wrapping the text in a fixed
 * paragraph when no template is ready. initLocalHtml must run first. When the recorded bundled
 * version does not match, it starts an asynchronous copy of the bundled template, which sets the
 * shared static localHtmlPath once done. Otherwise it checks a server-configured template and
 * downloads and unzips a newer one. Version records kept in SPUtil decide which branch runs, and
 * replaceHtmlBody reads localHtmlPath on every call.
 */
package com.elnenix.yangfan.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.elnenix.library.util.SnapCommon;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.download.NoHttpDownLoadManager;
import com.elnenix.yangfan.version.ApkDownloadManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class RichTextHelper {

    /**
     * Fallback markup used when no template file can be read; only its ${content} placeholder is
     * filled.
     */
    private static final String DEFAULT_FORMAT_RICHTXT = "<p>\n" + "    <span style=\"color: rgb(0, 0, 0); font-family: 微软雅黑,Microsoft YaHei; font-size:18px; line-height:1.5;\">${content}</span>\n" + "</p>";

    /**
     * Stays empty until a template copy has been recorded for TemplateVersion; while it is empty,
     * replaceHtmlBody returns the fallback markup.
     */
    private static String localHtmlPath = "";
    /**
     * Bundled template version, compared with the SPUtil record and passed with the server version
     * to ApkDownloadManager.isDownLoadPackage.
     */
    private static final String TemplateVersion = "1.0";
    private static String KEY_LOCAL_H5TEMP_VERSION = "localH5TemplateVersion";
    private static String KEY_SERVER_H5TEMP_VERSION = "serverH5TemplateVersion";



    /**
     * 初始化本地 Html文件,如果大于某版本加载服务器端最新 Html
     * @param context
     */
    public static void initLocalHtml(Context context) {
        localHtmlPath = SnapCommon.getLocalTemplateHtmlPath(context);
        String recordLocalVer = (String) SPUtil.get(context,KEY_LOCAL_H5TEMP_VERSION,"");
        // A missing record reads as "", so a first run, or a run after TemplateVersion changes,
        // clears the path and forces a fresh copy.
        if(!TemplateVersion.equals(recordLocalVer)) {
            localHtmlPath = "";
            Log.d("initLocalHtml","本地模板需要 copy recordLocalVer:"+recordLocalVer +" TemplateVersion:"+TemplateVersion);
        }

        if(TextUtils.isEmpty(localHtmlPath)) {//第一次运行或者本地内置模板有更新 重新copy
            // Clearing the stored server version lets a later start that skips the copy download
            // the server template again, even if its version is unchanged.
            SPUtil.put(context,KEY_SERVER_H5TEMP_VERSION,"");//app升级用到新 h5 模板 把缓存信息清理，重新下载
            copyLocalHtmlAssets(context);
            Log.d("initLocalHtml","本地模板 copy start" );
        } else {
            Log.d("initLocalHtml","检查服务器端模板");
            // This branch leaves localHtmlPath as it is; the download only unzips into the cache
            // directory.
            tryDownloadNewTemplate(context);//检查服务器端模板并下载解压
        }
    }

    private static void tryDownloadNewTemplate(Context context) {
        // Expected to hold JSON with version and downloadUrl fields; an empty setting skips the
        // whole check.
        String serTempContent = SettingDao.getDao().getKeyValue(ConfigType.KEY_SV_H5_TEMPLATE_AND, "");//服务器端模板
        if(TextUtils.isEmpty(serTempContent))
            return;

        JSONObject jsonObject = JSONObject.parseObject(serTempContent);
        final String serVer = jsonObject.getString("version");
        String downloadUrl =  jsonObject.getString("downloadUrl");
        // A false result ends the check here, so nothing is downloaded and no version is recorded.
        if(!ApkDownloadManager.isDownLoadPackage(TemplateVersion,serVer)) {//服务器端版本不比内置版本新
            Log.d("initLocalHtml","服务器端模板不需要copy "+"  serVer:"+serVer +" TemplateVersion:"+TemplateVersion );
            return;
        }
        String serverVersion = (String) SPUtil.get(context,KEY_SERVER_H5TEMP_VERSION,"");
        final String cashDir =  SnapCommon.getCashDir(context);
        // Downloads only when the server version differs from the last one unzipped and a URL is
        // given; otherwise nothing is fetched.
        if(!serverVersion.equals(serVer)) {//服务器端新版本
            if(!TextUtils.isEmpty(downloadUrl)) {//下载新模板
                Log.d("initLocalHtml","server h5template downloadUrl:"+downloadUrl );
                NoHttpDownLoadManager.getInstance().downLoad(0,downloadUrl,cashDir,"",new DownloadListener() {
                    @Override
                    public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {

                    }

                    @Override
                    public void onProgress(int what, int progress, long fileCount, long speed) {

                    }

                    @Override
                    public void onFinish(int what, String filePath) {
                        try {
                            // filePath is joined to cashDir as a relative name, and the archive is
                            // unzipped into that same directory.
                            SnapCommon.UnZipFolder(cashDir+ File.separator+filePath,cashDir);
                            // The server version is recorded only after unzipping succeeds, and
                            // onDownloadError records nothing, so a failed download or unzip is
                            // tried again on the next start.
                            SPUtil.put(context,KEY_SERVER_H5TEMP_VERSION,serVer);
                            Log.d("initLocalHtml","服务器端模板 下载解压完成" );

                        }catch (Exception e){
                            Log.e("initLocalHtml","服务器端模板 下载解压失败",e);
                        }
                    }

                    @Override
                    public void onDownloadError(int what, Exception exception) {

                    }

                    @Override
                    public void onCancel(int what) {

                    }
                });
            }
        }


    }


    private static void copyLocalHtmlAssets(final Context context) {
        AsyncTask asyncTask = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                SnapCommon.copyLocalXMLWithOutUnzip(context);
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                // Runs after the copy finishes, so until then replaceHtmlBody returns the fallback
                // markup; the version is recorded only here, so a copy that never finishes is
                // repeated on the next start.
                localHtmlPath = SnapCommon.getLocalTemplateHtmlPath(context);
                SPUtil.put(context,KEY_LOCAL_H5TEMP_VERSION,TemplateVersion);
                KLog.d("本地模板 copy完成");
            }
        };
        // THREAD_POOL_EXECUTOR lets the copy run alongside other AsyncTasks instead of waiting on
        // the serial executor.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 读取文件的文本内容
     * @param file
     * @return
     */
    private static String getFileContent(final File file) {
        StringBuilder content = new StringBuilder();
        // Missing files and directories give "", which replaceHtmlBody treats as having no
        // template.
        if(file == null || !file.exists() || file.isDirectory()) {
            return content.toString();
        }
        InputStream instream = null;
        InputStreamReader inputreader = null;
        BufferedReader buffreader = null;
        String line = "";
        try {
            instream = new FileInputStream(file);
            inputreader = new InputStreamReader(instream,"UTF-8");
            buffreader = new BufferedReader(inputreader);
            line = "";
            // Each line gets a trailing "\n", so a file without a final newline still ends with
            // one.
            while ((line = buffreader.readLine()) != null) {
                content.append(line).append("\n");
            }
            instream.close();
        } catch (FileNotFoundException e) {
            KLog.d("The File doesn't not exist.");
        } catch (IOException e) {
            KLog.d(e.getMessage());
        }
        return content.toString();
    }

    /**
     * 获取本地 Html文件路径
     * @return
     */
    public static String getLocalHtmlPath(Context context) {
        return  "file:///"+SnapCommon.getLocalTemplateHtmlDir(context);
    }

    /**
     * 替换 模板html中的body内容
     * @return
     */
    public static String replaceHtmlBody(String htmlContent,String replaceTxt,String title,String rootPath) {
        // Passing "" removes the {fontAdjustMethod} placeholder from the template.
        return  replaceHtmlBody(htmlContent,replaceTxt,title,rootPath,"");
    }

    /**
     * 替换 模板html中的body内容
     * @return
     */
    public static String replaceHtmlBody(String htmlContent,String replaceTxt,String title,String rootPath,String fontAdjustMethod) {
        String body = htmlContent;
        // A null, empty or whitespace-only htmlContent falls back to replaceTxt; if that is also
        // empty, the result is "".
        if(TextUtils.isEmpty(body) || TextUtils.isEmpty(body.trim())) {
            body = replaceTxt;
        }

        if(TextUtils.isEmpty(body)) {
            return "";
        }
        String fontAdjust = "";
        // For example " 1.2 " becomes "fontAdjust(1.2)"; a blank value leaves fontAdjust empty.
        if(!TextUtils.isEmpty(fontAdjustMethod) && !TextUtils.isEmpty(fontAdjustMethod.trim())) {
            fontAdjust = "fontAdjust("+fontAdjustMethod.trim()+")";
        }

        if(TextUtils.isEmpty(localHtmlPath)) {
            String formatTxt = DEFAULT_FORMAT_RICHTXT.replace("${content}",body);
            return formatTxt;
        }
        File file = new File(localHtmlPath);
        String htmlStr = getFileContent(file);
        if(TextUtils.isEmpty(htmlStr)) {
            String formatTxt = DEFAULT_FORMAT_RICHTXT.replace("${content}",body);
            return formatTxt;
        }

        // Placeholders are filled in this order: title and rootPath, then the body, then the font
        // call. So ${title} text inside the body stays literal, while {fontAdjustMethod} in it is
        // still replaced. title and rootPath must be non-null, because String.replace throws
        // NullPointerException on a null replacement.
        String replaceTitle = htmlStr.replace("${title}",title);
        String replacerRootPath = replaceTitle.replace("${rootPath}",rootPath);
        String repalceHtml = replacerRootPath.replace("${content}",body);
        String resultTxt = repalceHtml.replace("{fontAdjustMethod}",fontAdjust);

        return resultTxt;
    }



}
