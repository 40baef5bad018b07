/*
 * Record of a multi-image upload, bound by fastjson: an id, the local paths to send, a map named
 * remotemap, and index, which starts at 0. The computed getters read pathlist and treat a null or
 * empty list as nothing to upload.
 */
package com.galnefen.android.upload.storage.persistent;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class MultiImageRecordBean extends FileRecordBean {
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "pathlist")
    private ArrayList<String> pathlist;
    @JSONField(name = "remotemap")
    private Map<String, String> remotemap;
    @JSONField(name = "index")
    private int index = 0;

    public int getUploadFileNum() {
        return pathlist != null ? pathlist.size() : 0;
    }

    public String getLocalStill() {
        // Returns the first path, or null when pathlist is null or empty.
        return pathlist != null && pathlist.size() > 0 ? pathlist.get(0) : null;
    }

    public long getUploadFileLength() {
        long length = 0;
        if (pathlist != null && pathlist.size() > 0) {
            for (String filePath : pathlist) {
                File file = new File(filePath);
                // Lengths are summed per path, and File.length gives 0 for a missing file; for
                // example, files of 100 and 250 bytes plus one missing path add up to 350.
                length += file.length();
            }
        }
        return length;
    }

    public ArrayList<String> getPathlist() {
        return pathlist;
    }

    public void setPathlist(ArrayList<String> pathlist) {
        this.pathlist = pathlist;
    }

    public Map<String, String> getRemotemap() {
        return remotemap;
    }

    public void setRemotemap(Map<String, String> remotemap) {
        this.remotemap = remotemap;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
