/*
 * Starts and tracks uploads of several kinds: single resumable files, multi-image posts, general
 * files, attachment reports, key files and direct uploads. Most put methods generate a record key
 * from the file, save a JSON record through the configured recorder, build an uploader with the
 * shared client and configuration, register it in that kind's map, and hand it to AsyncRun. The
 * record getters read the JSON back, keep it only for the matching uid, and report state 0 when no
 * uploader for that key is registered in this process. The single instance is built lazily by
 * getInstance, and the static helpers ask for confirmation before an upload goes out on a
 * non-Wi-Fi network.
 */
package com.elnenix.yangfan.zjupload;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.log.KLog;
import com.galnefen.android.upload.common.UploadConstans;
import com.galnefen.android.upload.http.Client;
import com.galnefen.android.upload.http.CompletionHandler;
import com.galnefen.android.upload.storage.Configuration;
import com.galnefen.android.upload.storage.DirectUploader;
import com.galnefen.android.upload.storage.KeyGenerator;
import com.galnefen.android.upload.storage.Recorder;
import com.galnefen.android.upload.storage.persistent.BaseFileRecordBean;
import com.galnefen.android.upload.storage.persistent.FileRecordBean;
import com.galnefen.android.upload.storage.persistent.FileRecorder;
import com.galnefen.android.upload.storage.persistent.MultiImageRecordBean;
import com.galnefen.android.upload.storage.persistent.NormalFileRecordBean;
import com.galnefen.android.upload.storage.persistent.ScoopActtachBean;
import com.galnefen.android.upload.storage.persistent.ScoopFileRecordBean;
import com.galnefen.android.upload.utils.AsyncRun;
import com.galnefen.android.upload.utils.Tools;
import com.galnefen.android.upload.utils.UrlSafeBase64;
import com.galnefen.android.util.NetWorkUtil;
import com.yanzhenjie.nohttp.OnUploadListener;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.zjupload.uploader.MultiImageUploader;
import com.elnenix.yangfan.zjupload.uploader.NormalResumeUploader;
import com.elnenix.yangfan.zjupload.uploader.ResumeUploader;
import com.elnenix.yangfan.zjupload.uploader.ScoopResumeUploader;
import com.elnenix.yangfan.zjupload.uploader.ShoutKeyUploader;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UploadManager {
    /**
     * Created on the first getInstance call and then reused, so the maps below live as long as the
     * process.
     */
    private static UploadManager mInstance = null;
    /**
     * 续传任务
     */
    private HashMap<String,ResumeUploader> mResumeUploadMap;
    /**
     * Multi-image uploaders started or added in this process, keyed by record key; a missing key
     * is how getMultiFileRecordBean knows that upload is not running.
     */
    private HashMap<String,MultiImageUploader> mMultiImageMap;
    /**
     * Attachment-report uploaders keyed by record key; getScoopFileRecordBean resets and saves
     * state 0 for keys absent here.
     */
    private HashMap<String,ScoopResumeUploader> mScoopUploadMap;
    /**
     * General-file uploaders keyed by record key; deleteNormalFileUpload and restartNormalFile
     * look up and replace entries here.
     */
    private HashMap<String,NormalResumeUploader> mNormalUploadMap;
    /**
     * Shared by every uploader this class builds; it is created once in the constructor from
     * settings, so later changes to those settings do not reach it.
     */
    private Client client;
    /**
     * Holds the recorder that stores JSON records and the keyGen used to name them; every record
     * method depends on it.
     */
    private Configuration config;

    /**
     * Called when an upload may proceed, either at once or after the user confirms the non-Wi-Fi
     * dialog.
     */
    public interface OnAllowUploadListener {

        void onAllow();

    }

    public static UploadManager getInstance() {
        if (null == mInstance) {
            mInstance = new UploadManager();
        }
        return mInstance;
    }

    /**
     * The maps are created before the try block, so if building the recorder throws IOException
     * the maps still exist while config and client stay null.
     */
    private UploadManager() {
        KLog.d();

        mResumeUploadMap=new HashMap<>();
        mMultiImageMap=new HashMap<>();
        mScoopUploadMap=new HashMap<>();
        mNormalUploadMap=new HashMap<>();
        try {
            // Directory where the recorder keeps its data; getUploadKeyList and the record getters
            // build the same path to list and delete entries by key.
            String path = AppApplication.getApp().getFilesDir() + "/GalnefenAndroid";
            KLog.i("fileRecord path: " + path);
            config = initConfig(new FileRecorder(path), new KeyGenerator() // 默认使用文件系统记录上传断点。
            {
                // Ignores the key argument and hashes the file's absolute path with the current
                // millisecond, so two calls for the same file at different times give different
                // keys and each put makes a new record. If hashing fails, the fallback is the
                // current millis plus ".progress".
                public String gen(String key, java.io.File file) {
                    String reckey = System.currentTimeMillis() + ".progress";
                    try {
                        reckey = UrlSafeBase64.encodeToString(Tools.sha1(file.getAbsolutePath()+":"+System.currentTimeMillis()))
                                + ".progress";
                    } catch (NoSuchAlgorithmException e) {
                        KLog.d(e.getMessage());
                    } catch (UnsupportedEncodingException e) {
                        KLog.d(e.getMessage());
                    }
                    // Strips any "/" so the key can be used as a single file name inside the
                    // record directory.
                    reckey = reckey.replaceAll("/", "");
                    return reckey;

                }
            });
            // Each value defaults to an empty string when the setting is absent.
            String passToken = SettingDao.getDao().getKeyValue(ConfigType.KEY_PASS_TOKEN, "");
            String uploadUrl = SettingDao.getDao().getKeyValue(ConfigType.KEY_FILE_UPLOAD_URL, "");
            String processUrl = SettingDao.getDao().getKeyValue(ConfigType.KEY_FILE_PROCESS_URL, "");

            client = new Client("YOUR_APP_KEY", passToken, uploadUrl, processUrl);
        } catch (IOException e) {
            e.printStackTrace();
            KLog.d(e.getMessage());
        }
    }

    /**
     * Returns the live uploader for the key, or null when none was registered in this process.
     */
    public ScoopResumeUploader getScoopResumeUploader(String key) {
        if(mScoopUploadMap!=null) {
            return mScoopUploadMap.get(key);
        }
        return null;

    }

    public ResumeUploader getResumeUploader(String key) {
        if(mResumeUploadMap!=null) {
            return mResumeUploadMap.get(key);
        }
        return null;

    }

    public MultiImageUploader getMultiImageUploader(String key) {
        if(mMultiImageMap!=null) {
            return mMultiImageMap.get(key);
        }
        return null;

    }

    public NormalResumeUploader getNormalResumeUpload(String key) {
        if(mNormalUploadMap!=null) {
            return mNormalUploadMap.get(key);
        }
        return null;

    }


    /**
     * 获取上传的key列表
     *
     * @return
     */
    public List<String> getUploadKeyList() {
        // Each file in the record directory is named by its record key, so the file names are
        // returned as keys that can be passed to the getters below.
        List<String> uploadingList = new ArrayList<>();
        File file = new File(AppApplication.getApp().getFilesDir() + "/GalnefenAndroid");
        KLog.i("getUploadKeyList path : " + file.getPath());
        File[] files = file.listFiles();
        // listFiles gives null when the directory is missing or unreadable; in that case an empty
        // list is returned.
        if (files != null) {
            for (File f : files) {
                uploadingList.add(f.getName());
                KLog.i("file.name : " + f.getName());
            }
        }
        return uploadingList;
    }

    /**
     * Unlike the other getters, this one parses into the base bean with no uid check and no state
     * reset; a parse failure is logged and null is returned.
     */
    public BaseFileRecordBean getBaseRecordBean(String key) {
        byte[] data = config.recorder.get(key);
        // No stored data for this key, so the stray file with that name is deleted and no longer
        // shows up in getUploadKeyList.
        if (data == null) {
            File deleteFile = new File(AppApplication.getApp().getFilesDir() + "/GalnefenAndroid", key);
            deleteFile.delete();
            return null;
        }
        BaseFileRecordBean frb = null;
        try {
            frb = com.alibaba.fastjson.JSON.parseObject(new String(data), BaseFileRecordBean.class);
        } catch (Exception e) {
            KLog.d(e.getMessage());
        }

        return frb;
    }

    /**
     * uid must be non-null because it is compared with equals; a record from another user gives
     * null.
     */
    public MultiImageRecordBean getMultiFileRecordBean(String key, String uid) {
        byte[] data = config.recorder.get(key);
        if (data == null) {
            File deleteFile = new File(AppApplication.getApp().getFilesDir() + "/GalnefenAndroid", key);
            deleteFile.delete();
            return null;
        }
        MultiImageRecordBean frb = JSON.parseObject(new String(data), MultiImageRecordBean.class);
        if (frb != null && uid.equals(frb.getUid())) {

            // No uploader is registered for this key in this process, so the returned bean reports
            // state 0 (not running). Only the returned object changes; the stored record keeps its
            // saved state.
            if (mMultiImageMap != null && mMultiImageMap.get(key) == null) {
                frb.setState(0);
            }
        }else {
            return null;
        }

        return frb;
    }

    /**
     * Same flow as getMultiFileRecordBean, but it parses a FileRecordBean and checks
     * mResumeUploadMap for a live uploader.
     */
    public FileRecordBean getFileRecordBean(String key, String uid) {
        byte[] data = config.recorder.get(key);
        if (data == null) {
            File deleteFile = new File(AppApplication.getApp().getFilesDir() + "/GalnefenAndroid", key);
            deleteFile.delete();
            return null;
        }
        FileRecordBean frb = JSON.parseObject(new String(data), FileRecordBean.class);
        if (frb != null && uid.equals(frb.getUid())) {

            if (mResumeUploadMap != null && mResumeUploadMap.get(key) == null) {
                frb.setState(0);
            }
        }else {
            return null;
        }

        return frb;
    }
    /**
     * Same flow again for general-file records, checking mNormalUploadMap; the result is typed as
     * the base bean.
     */
    public BaseFileRecordBean getNormalFileRecordBean(String key, String uid) {
        byte[] data = config.recorder.get(key);
        if (data == null) {
            File deleteFile = new File(AppApplication.getApp().getFilesDir() + "/GalnefenAndroid", key);
            deleteFile.delete();
            return null;
        }

        BaseFileRecordBean frb = JSON.parseObject(new String(data), BaseFileRecordBean.class);
        if (frb != null && uid.equals(frb.getUid())) {

            if (mNormalUploadMap != null && mNormalUploadMap.get(key) == null) {
                frb.setState(0);
            }
        }else {
            return null;
        }

        return frb;
    }

    /**
     * Same uid filter as the other getters, but a record with no live uploader is also written
     * back with state 0, so the stored copy changes too.
     */
    public ScoopFileRecordBean getScoopFileRecordBean(String key, String uid) {
        byte[] datas = config.recorder.get(key);

        if (datas == null) {
            File deleteFile = new File(AppApplication.getApp().getFilesDir() + "/GalnefenAndroid", key);
            deleteFile.delete();

            return null;
        }
        ScoopFileRecordBean frb = com.alibaba.fastjson.JSON.parseObject(new String(datas), ScoopFileRecordBean.class);
        if (frb != null && uid.equals(frb.getUid())) {


            if (mScoopUploadMap != null && mScoopUploadMap.get(key) == null) {
                frb.setState(0);
                config.recorder.set(key, JSON.toJSONString(frb).getBytes());
            }
            return frb;
        }
        return null;


    }


    /**
     * Builds a Configuration whose recorder and keyGen are the two given objects; other settings
     * keep the builder's defaults.
     */
    private Configuration initConfig(Recorder rec, KeyGenerator keyGen) {
        Configuration.Builder builder = new Configuration.Builder();
        builder.recorder(rec, keyGen);
        return builder.build();
    }


    /**
     * Registers an uploader under an existing record key without starting it, so the caller must
     * run it. A second call with the same key replaces the earlier map entry.
     */
    public ResumeUploader add(final String filePath, final String recordKey) {
        java.io.File file = new java.io.File(filePath);
        KLog.i("file.size :" + file.length() + "  config.putTHreshold: " + config.putThreshold);
        ResumeUploader uploader = new ResumeUploader(client, config, file, null, UploadConstans.getToken(), recordKey);
        mResumeUploadMap.put(recordKey, uploader);
        return uploader;
    }
    /**
     * Like add, registers but does not start; the caller is responsible for running the returned
     * uploader.
     */
    public MultiImageUploader addMultiImageUploader(final String recordKey) {

        MultiImageUploader uploader = new MultiImageUploader(client, config, null, UploadConstans.getToken(), recordKey);
        mMultiImageMap.put(recordKey, uploader);

        return uploader;

    }
    /**
     * Registers a general-file uploader for an existing key without starting it, as
     * restartNormalFile does before it runs its own.
     */
    public NormalResumeUploader addNormalUploader(final String filePath, final String recordKey) {
        java.io.File file = new java.io.File(filePath);
        KLog.i("file.size :" + file.length() + "  config.putTHreshold: " + config.putThreshold);
        NormalResumeUploader uploader = new NormalResumeUploader(client, config, file, recordKey);
        mNormalUploadMap.put(recordKey, uploader);
        return uploader;
    }
    /**
     * Uses the same "scoop" action that putScoopFile passes, so a rebuilt uploader matches those
     * created by putScoop.
     */
    public ScoopResumeUploader addScoopResumeUploader(final String recordKey) {


        ScoopResumeUploader uploader = new ScoopResumeUploader(client, config, "scoop", recordKey);
        mScoopUploadMap.put(recordKey, uploader);
        return uploader;
    }

    /**
     * 保存本地多图上传记录
     */
    private void saveMultiRecord(final String recordKey, final ArrayList<String> pathlist, String channelid, String channelname, String uid, String username, String name, String time, String address, String coordinate,String timestamp) {

        // With no recorder or an empty path list, nothing is saved, and the uploader created
        // afterwards will find no record under the key.
        if (config.recorder == null) {
            KLog.i("saveRecord error");
            return;
        }
        if (pathlist == null || pathlist.size() == 0) {
            KLog.i("pathlist error ");
            return;
        }


        MultiImageRecordBean frb = new MultiImageRecordBean();
        frb.setActionname("com.galnefen.intellipeony2.broadcast.contribute.result");
        //多文件（如图文）
        frb.setRecordtype(2);
        frb.setPathlist(pathlist);
        frb.setChannelid(channelid);
        frb.setChannelname(channelname);
        frb.setUid(uid);
        frb.setUsername(username);
        frb.setName(name);
        frb.setAddress(address);
        frb.setTime(time);
        frb.setCoordinate(coordinate);
        // State 1 marks the record as active when it is first queued; the getters can later report
        // it as 0.
        frb.setState(1);
        frb.setTimestamp(timestamp);
        // Multi-image records always use sub type 3, while single-file records take the caller's
        // value.
        frb.setvSubType(3);
        // Only the first image sets filepath and size. For example, with a 200 KB image followed
        // by a 300 KB image, the record size is that of the first image alone, 204800 bytes.
        frb.setFilepath(pathlist.get(0));
        File  file = new File(pathlist.get(0));
        long size=file.length();
        frb.setSize(size);
        KLog.i(JSON.toJSONString(frb));
        // Stored as JSON bytes under the generated key; the getters parse the same bytes back.
        config.recorder.set(recordKey, JSON.toJSONString(frb).getBytes());

    }

    /**
     * 保存本地上传文件记录
     */
    private void saveFileRecordBean(final String recordKey, final String filepath, final long size, String channelid, String channelname, String uid, String username, String name, String time, String address, String coordinate, int vsubType,String vLength,String timestamp) {

        // Offset starts at 0 and state at 1 for a new single-file record; the caller passes the
        // save time as timestamp.
        if (config.recorder == null) {
            KLog.i("saveRecord error");
            return;
        }
        KLog.i("recordKey: " + recordKey);
        FileRecordBean frb = new FileRecordBean();
        frb.setActionname("com.galnefen.intellipeony2.broadcast.contribute.result");
        frb.setFilepath(filepath);
        frb.setSize(size);
        frb.setOffset(0);
        frb.setChannelid(channelid);
        frb.setChannelname(channelname);
        frb.setUid(uid);
        frb.setUsername(username);
        frb.setName(name);
        frb.setAddress(address);
        frb.setTime(time);
        frb.setCoordinate(coordinate);
        frb.setState(1);
        frb.setvSubType(vsubType);
        frb.setvLength(vLength);
        frb.setTimestamp(timestamp);
        KLog.i(JSON.toJSONString(frb));
        config.recorder.set(recordKey, JSON.toJSONString(frb).getBytes());

    }


    /**
     * 删除本地上传记录
     *
     * @param key
     */
    public void deleteFile(String key) {
        // Removes only the stored record; any uploader registered under the key stays in its map.
        KLog.i(key);
        config.recorder.del(key);
    }


    /**
     * Starts at once with no record and no map entry, so it cannot be found again through this
     * class or restarted by key.
     */
    public DirectUploader putDirectUploader(String thumPath, CompletionHandler completionHandler, OnUploadListener onUploadListener) {
        DirectUploader directUploader = new DirectUploader(client, thumPath, completionHandler, onUploadListener);
        AsyncRun.run(directUploader);
        return directUploader;

    }
    /**
     * The key is generated and the record saved before the uploader is built and started, so
     * stored data already exists under that key when it runs.
     */
    private void putResumeUploader(final String recordKey, final String token, final String filepath, String channelid, String channelname, String uid, String username, String name, String time, String address, String coordinate, int vSubtype,String vLength) {
        java.io.File file = new java.io.File(filepath);
        final long size = file.length();
        KLog.i("file.size :" + size + "  config.putTHreshold: " + config.putThreshold);

        // keyGen ignores recordKey, so the key is unique per call even though the public overload
        // passes null.
        String key = config.keyGen.gen(recordKey, file);
        saveFileRecordBean(key, filepath, size, channelid, channelname, uid, username, name, time, address, coordinate,vSubtype,vLength,String.valueOf(System.currentTimeMillis()));

        // recordKey goes in as the fourth argument while the map and the uploader's last argument
        // use the generated key.
        ResumeUploader uploader = new ResumeUploader(client, config, file, recordKey, token, key);
        mResumeUploadMap.put(key, uploader);
        AsyncRun.run(uploader);
    }

    /**
     * Reads the current pass token from settings on every call, instead of the value the client
     * captured at construction, and passes recordKey as null.
     */
    public void putResumeUploader(String filepath, String channelid, String channelname, String uid, String username, String name, String time, String address, String coordinate,
                                  int vSubtype,String vLength) {
        KLog.i(String.format("filepath:%s,channelid:%s,channelname:%s,uid:%s,username:%s,name:%s,time:%s,address:%s,coordinate:%s,vSubType:%s", filepath, channelid, channelname, uid, username, name, time, address, coordinate,vSubtype));
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_PASS_TOKEN, "");
        putResumeUploader(null,token, filepath, channelid, channelname, uid, username, name, time, address, coordinate,vSubtype,vLength);

    }

    /**
     * Also uses a fresh token from settings and a null recordKey, like the single-file entry
     * point.
     */
    public void putMultiImage(ArrayList<String> pathlist, String channelid, String channelname, String uid, String username, String name, String time, String address, String coordinate) {
        KLog.i(String.format("pathlist:%s,channelid:%s,channelname:%s,uid:%s,username:%s,name:%s,time:%s,address:%s,coordinate:%s", JSON.toJSONString(pathlist),channelid, channelname, uid, username, name, time, address, coordinate));

        putMulti(null,SettingDao.getDao().getKeyValue(ConfigType.KEY_PASS_TOKEN, ""), pathlist,channelid,channelname,uid,username,name,time,address,coordinate);

    }

    private void putMulti(String recordKey,String token, ArrayList<String> pathlist,String channelid, String channelname, String uid, String username, String name, String time, String address, String coordinate) {

        // An empty or null list returns before any key, record or uploader is made.
        if (pathlist == null || pathlist.size() == 0) {
            return;
        }

        java.io.File file = new java.io.File(pathlist.get(0));

        final long size = file.length();
        KLog.i("file.size :" + size + "  config.putTHreshold: " + config.putThreshold);

        // The key comes from the first image only, combined with the current time.
        String key = config.keyGen.gen(recordKey, file);
        saveMultiRecord(key, pathlist,channelid,channelname,uid,username,name,time,address,coordinate,String.valueOf(System.currentTimeMillis()));


        // Built after the record is saved and registered under the generated key before AsyncRun
        // starts it.
        MultiImageUploader multiImageUploader = new MultiImageUploader(client, config, recordKey, token, key);
        mMultiImageMap.put(key, multiImageUploader);


        AsyncRun.run(multiImageUploader);
    }

    /**
     * 上传一般文件
     * @param thumPath
     * @param callback
     * @param actionName
     * @param boardcastExtend
     * @param needTranscode
     * @return
     */
    public String putNormalFile(String thumPath, String callback, String actionName, String boardcastExtend, int needTranscode) {

        // Returns the generated key so the caller can later pass it to deleteNormalFileUpload or
        // restartNormalFile.
        java.io.File file = new java.io.File(thumPath);
        final long size = file.length();
        KLog.i("file.size :" + size + "  config.putTHreshold: " + config.putThreshold);

        String key = config.keyGen.gen(null, file);
        // Saved before the uploader is built, so the key already has a record when the upload
        // starts.
        saveNoramlFileRecord(key, thumPath, size, callback, actionName, boardcastExtend, needTranscode);


        NormalResumeUploader uploader = new NormalResumeUploader(client, config, file, key);
        mNormalUploadMap.put(key, uploader);

        AsyncRun.run(uploader);
        return key;
    }
    /**
     * 删除一般文件上传
     * @param recordKey
     */
    public void deleteNormalFileUpload(String recordKey){
        // Acts only when an uploader for the key is registered in this process; the map entry
        // itself is not removed.
        NormalResumeUploader normalResumeUpload = getNormalResumeUpload(recordKey);
        if(normalResumeUpload!=null){
            normalResumeUpload.delete();

        }

    }



    /**
     * 保存一般文件上传记录
     * @param recordKey
     * @param filepath
     * @param size
     * @param callback
     * @param actionName
     * @param boardcastExtend
     * @param needTranscode
     */
    private void saveNoramlFileRecord(final String recordKey, final String filepath, final long size, String callback, String actionName, String boardcastExtend, int needTranscode) {
        // Record type 3 marks a general-file record; the uid comes from the signed-in user, so
        // getNormalFileRecordBean matches it for that user.
        if (config.recorder == null) {
            KLog.d("saveRecord error");
            return;
        }

        KLog.i("recordKey: " + recordKey);
        NormalFileRecordBean frb = new NormalFileRecordBean();
        frb.setActionname(actionName);
        frb.setBoardcastextend(boardcastExtend);
        frb.setNeedtranscode(needTranscode);
        frb.setRecordtype(3);

        frb.setFilepath(filepath);
        frb.setSize(size);
        // A new record starts at offset 0.
        frb.setOffset(0);
        frb.setCallback(callback);
        frb.setUid(UserData.getInstance().getUserId());

        KLog.i(JSON.toJSONString(frb));
        config.recorder.set(recordKey, JSON.toJSONString(frb).getBytes());
    }

    /**
     * 重传一般文件
     * @param key
     * @return
     */
    public int restartNormalFile(final String key) {
        // Returns -1 when no record exists, after deleting any stray file with that name, and 0
        // once a new uploader has been started.
        KLog.d("recordkey: " + key);
        final byte[] data = config.recorder.get(key);
        if (data == null) {
            File deleteFile = new File(AppApplication.getApp().getFilesDir() + "/GalnefenAndroid", key);
            deleteFile.delete();
            KLog.d("return -1");
            return -1;
        }
        final NormalFileRecordBean info = JSON.parseObject(new String(data), NormalFileRecordBean.class);

        java.io.File file = new java.io.File(info.getFilepath());

        // Reuses the same key so the new uploader works against the stored record; it replaces any
        // earlier uploader for that key in the map.
        NormalResumeUploader uploader = new NormalResumeUploader(client, config, file, key);
        mNormalUploadMap.put(key, uploader);
        AsyncRun.run(uploader);
        KLog.d("return 0");
        return 0;
    }

    /**
     * 携带附件的随手拍
     * @param dataList
     * @param content
     * @param address
     * @param coordinate
     * @param phone
     */
    public void putScoopFile(ArrayList<ScoopActtachBean> dataList, String content, String address, String coordinate, String phone){
        // dataList must be non-null here because its size is logged before anything else runs.
        KLog.i(String.format("datalist.size :%s,content:%s,address:%s,coordinate:%s,phone:%s", dataList.size(), content, address, coordinate,phone));

        putScoop("scoop" ,dataList, content, address, coordinate, phone);
    }

    /**
     * 携带图片和文字的随手拍
     *
     * @param dataList
     * @param content
     * @param address
     * @param coordinate
     * @param phone
     */
    private void putScoop(String action,ArrayList<ScoopActtachBean> dataList, String content, String address, String coordinate, String phone){

        // The key is produced first, because both the saved record and the uploader's map entry
        // use it.
        String key = getRecorderKey(dataList, action);

        saveScoopRecord(key ,dataList, content, address, coordinate, phone);


        // Given the same action used for the key, then registered and started just as the other
        // put paths do.
        ScoopResumeUploader multiImageUploader = new ScoopResumeUploader(client, config, action, key);
        mScoopUploadMap.put(key, multiImageUploader);


        AsyncRun.run(multiImageUploader);
    }

    /**
     * Record type 4 and the scoop result action mark this as an attachment report; the uid comes
     * from the signed-in user.
     */
    private void saveScoopRecord(String recordKey, ArrayList<ScoopActtachBean> dataList, String content, String address, String coordinate, String phone) {
        if (config.recorder == null) {
            KLog.i("saveRecord error");
            return;
        }

        KLog.i(String.format("recordKey=%s", recordKey));

        String uid = UserData.getInstance().getUserId();

        ScoopFileRecordBean frb = new ScoopFileRecordBean();
        frb.setUid(uid);
        frb.setAttachlist(dataList);
        frb.setOffset(0);
        frb.setContent(content);
        frb.setAddress(address);
        frb.setCoordinate(coordinate);
        frb.setPhone(phone);
        // New reports start at state 1 and offset 0, the same as the other record kinds.
        frb.setState(1);
        frb.setRecordtype(4);
        frb.setBoardcastextend("报料上传成功！");
        frb.setActionname("com.galnefen.intellipeony2.broadcast.scoop.result");
        KLog.i(JSON.toJSONString(frb));
        config.recorder.set(recordKey, JSON.toJSONString(frb).getBytes());
    }

    /**
     * With attachments, the key comes from keyGen applied to the first attachment's play URL
     * treated as a file path. With none, it is the action, an underscore and the current millis,
     * such as "scoop_" followed by that number.
     */
    private String getRecorderKey(ArrayList<ScoopActtachBean> dataList, String action) {
        String key = null;
        if (dataList != null && dataList.size() != 0) {
            java.io.File file = new java.io.File(dataList.get(0).getPlayUrl());
            key = config.keyGen.gen(action, file);
        }else {
            key = action+"_"+System.currentTimeMillis();
        }
        KLog.d("recorderKey:"+key);
        return key;
    }

    /**
     * 上传识别key
     * @param filePath
     * @param zjRecordId
     * @param activityId
     */
    public void putShoutKey(String filePath, String zjRecordId, String activityId){
        // Started right away with no record and no map entry, so its progress cannot be looked up
        // here.
        KLog.i(String.format("filepath:%s,zjRecordId:%s,activityId:%s",filePath,zjRecordId,activityId));
        ShoutKeyUploader uploader=  new ShoutKeyUploader(client, filePath,zjRecordId,activityId);

        AsyncRun.run(uploader);
    }


    /**
     * The setting defaults to "0", meaning not allowed; any other value lets the upload go on
     * mobile data. On Wi-Fi, or when allowed, onAllow runs at once; a null listener is skipped.
     */
    public static void  handleNetworkNotWifiConnect(Context context, UploadManager.OnAllowUploadListener listener){
        if(SettingDao.getDao().getKeyValue(ConfigType.KEY_ALLOWED_NO_WIFI_UPLOAD, "0").equals("0") && NetWorkUtil.isNotWifiConnected(context)){
            UploadManager.alertWifiDialog(context, listener);
        }else {
            if(listener!=null){
                listener.onAllow();
            }
        }

    }
    /**
     * onAllow runs only from the positive button; cancel does nothing, so the upload is simply not
     * started.
     */
    public static void alertWifiDialog(final Context context, final OnAllowUploadListener listener) {
        KLog.d("非Wifi网络下，流量使用确认对话框");
        CommonDialog dialog = new CommonDialog(context);
        dialog.setMessage(R.string.not_wifi_hint_long);
        dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                if (null != listener) {
                    listener.onAllow();
                }
            }

        }, R.string.btn_uplaod_continue);
        // An empty handler, so cancelling just closes the dialog and never calls the listener.
        dialog.setCancleButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {//取消
            }
        }, R.string.btn_uplaod_cancel);
        dialog.showDialog();
    }
}
