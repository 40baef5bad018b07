/*
 * Checks two DAOs against the store they write under Robolectric. The cache DAO keeps one string
 * per URL name and parameter string. The download DAO adds a row by content id, updates it by the
 * id it was given, and reads it back as a MediaDownLoadEntity until the row is deleted.
 */
package com.elnenix.yangfan.db;

import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.db.dao.DownLoadDao;
import com.elnenix.yangfan.db.entity.MediaDownLoadEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The entities as their DAOs store and read them through the app's provider: the cached answers
 * the list screens show before the backend answers, and the offline-cache download rows.
 */
@RunWith(RobolectricTestRunner.class)
public class EntityDaoRulesTest {

    @Test
    public void cacheIsKeptPerUrlAndParamsAndOverwritten() {
        CacheDao dao = CacheDao.getDao();
        dao.setCache("key_get_column_channel_list", "c1", "[1]");
        dao.setCache("key_get_column_channel_list", "c2", "[2]");
        // A second write for the same URL and "c1" replaces the stored value instead of adding a
        // row, so the read below gets "[3]", not "[1]".
        dao.setCache("key_get_column_channel_list", "c1", "[3]");
        assertEquals("[3]", dao.getCache("key_get_column_channel_list", "c1"));
        assertEquals("[2]", dao.getCache("key_get_column_channel_list", "c2"));
        // The lookup with only the URL name finds neither entry, so a cache entry is reached only
        // through its URL and parameter string together.
        assertNull(dao.getCache("key_get_column_channel_list"));
    }

    @Test
    public void downloadRowsReadBackAsEntities() {
        DownLoadDao dao = DownLoadDao.getDao();
        dao.add2DownLoad("p7", 1, "http://x/7.mp4", "http://x/7.jpg", "seven", 100);
        int id = dao.queryIdByContentId("p7");
        // Updates go by the integer row id the DAO assigned, so the content id is first turned
        // into that id.
        dao.updateChildCountById(id, 2);
        dao.updateDownLoadSuccessById(id, "/sdcard/7.mp4", 900);

        MediaDownLoadEntity entity = dao.queryEntityByContentId("p7");
        assertEquals(id, entity.getId());
        assertEquals("http://x/7.mp4", entity.getPlayUrl());
        assertEquals("http://x/7.jpg", entity.getCoverUrl());
        assertEquals("seven", entity.getName());
        assertEquals(1, entity.getMediaType());
        assertEquals("/sdcard/7.mp4", entity.getLocalPath());
        // The success update's 900 is what getAllCount returns, not the 100 passed to
        // add2DownLoad.
        assertEquals(900, entity.getAllCount());
        // Only the success update ran after the add, so it is what leaves the status at 3.
        assertEquals(3, entity.getStatus());
        assertEquals(2, entity.getChildCount());
        // The creation time is in seconds: a row made at 1,700,000,000,500 ms must read within 60
        // of 1,700,000,000.
        assertEquals(System.currentTimeMillis() / 1000, entity.getCreateTime(), 60);

        List<MediaDownLoadEntity> all = dao.queryAllDownloadData();
        // Expects the table to hold only the p7 row added in this test.
        assertEquals(1, all.size());
        dao.deleteById(id);
        // A deleted id reads back as null, not as an empty entity.
        assertNull(dao.queryEntityById(id));
    }
}
