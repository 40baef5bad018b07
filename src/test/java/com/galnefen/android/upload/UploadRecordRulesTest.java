/*
 * Checks that FileRecorder keeps resumable upload records on disk across instances. A bean is
 * serialized with fastjson and stored as bytes under a key; a second FileRecorder on the same
 * directory then reads it back, first as BaseFileRecordBean for its type and then as its concrete
 * class. The second test covers the two ways a record disappears: deletion by key and age past the
 * 48-hour limit. Each test gets a fresh TemporaryFolder, so no records carry over between tests.
 */
package com.galnefen.android.upload;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.upload.storage.persistent.BaseFileRecordBean;
import com.galnefen.android.upload.storage.persistent.FileRecordBean;
import com.galnefen.android.upload.storage.persistent.FileRecorder;
import com.galnefen.android.upload.storage.persistent.ScoopActtachBean;
import com.galnefen.android.upload.storage.persistent.ScoopFileRecordBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * Resumable upload records as UploadManager and the uploaders keep them: a record bean written as
 * JSON through one FileRecorder is read back by a new FileRecorder on the same directory (the app
 * restarted), until it is deleted or 48 hours old.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadRecordRulesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void recordsOfEachKindSurviveARestart() throws Exception {
        // Under the temporary root, which is deleted after each test.
        String dir = folder.getRoot() + "/GalnefenAndroid";
        FileRecorder before = new FileRecorder(dir);

        FileRecordBean file = new FileRecordBean();
        // Type 1 is stored with a FileRecordBean here and type 4 with a ScoopFileRecordBean below;
        // the number read back is what tells the two apart.
        file.setRecordtype(1);
        file.setUid("u1");
        file.setFilepath("/sdcard/v.mp4");
        file.setSize(1000);
        file.setOffset(400);
        file.setCid("c9");
        file.setChannelid("ch2");
        before.set("f.progress", JSON.toJSONString(file).getBytes());

        ScoopActtachBean attach = new ScoopActtachBean();
        attach.setPlayUrl("http://x/1.mp4");
        // A Uri field sits in the same bean as plain strings, so the bean must still serialize and
        // parse with it present.
        attach.setLocalUri(Uri.parse("content://media/external/video/1"));
        ArrayList<ScoopActtachBean> attachments = new ArrayList<>();
        attachments.add(attach);
        // An empty bean in the list; the size check at the end shows it is kept rather than
        // dropped.
        attachments.add(new ScoopActtachBean());
        ScoopFileRecordBean scoop = new ScoopFileRecordBean();
        scoop.setRecordtype(4);
        scoop.setUid("u1");
        scoop.setAttachlist(attachments);
        scoop.setIndex(1);
        scoop.setScoopId("s5");
        before.set("s.progress", JSON.toJSONString(scoop).getBytes());

        // A new instance on the same directory holds nothing in memory from before, so anything
        // read comes from the files.
        FileRecorder after = new FileRecorder(dir);
        // The type is read first from the base bean, then the record as its own class.
        assertEquals(1, JSON.parseObject(new String(after.get("f.progress")), BaseFileRecordBean.class).getRecordtype());
        FileRecordBean fileBack = JSON.parseObject(new String(after.get("f.progress")), FileRecordBean.class);
        assertEquals(400, fileBack.getOffset());
        assertEquals("c9", fileBack.getCid());
        assertEquals("ch2", fileBack.getChannelid());

        ScoopFileRecordBean scoopBack = JSON.parseObject(new String(after.get("s.progress")), ScoopFileRecordBean.class);
        assertEquals(4, scoopBack.getRecordtype());
        assertEquals(1, scoopBack.getIndex());
        assertEquals("s5", scoopBack.getScoopId());
        assertEquals("http://x/1.mp4", scoopBack.getAttachlist().get(0).getPlayUrl());
        // Both attachments, the empty one included, come back.
        assertEquals(2, scoopBack.getAttachlist().size());
    }

    @Test
    public void deletedOrStaleRecordsAreGone() throws Exception {
        FileRecorder recorder = new FileRecorder(folder.getRoot() + "/GalnefenAndroid");
        // Raw JSON bytes are enough: the recorder stores the bytes without parsing them.
        recorder.set("old.progress", "{\"offset\":1}".getBytes());
        recorder.set("gone.progress", "{\"offset\":2}".getBytes());
        File old = new File(recorder.directory, "old.progress");
        // 49 hours back, one hour past the limit.
        old.setLastModified(System.currentTimeMillis() - 49 * 3600 * 1000L);

        recorder.del("gone.progress");
        assertNull(recorder.get("gone.progress"));
        // The stale record reads as null, and the read also removes its file, as the next check
        // shows.
        assertNull(recorder.get("old.progress"));
        assertFalse(old.exists());
    }
}
