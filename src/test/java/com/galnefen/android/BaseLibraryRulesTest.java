/*
 * Checks the base library helpers under Robolectric, each test calling the static utilities
 * directly and asserting on what comes back. The date cases build compact server timestamps from
 * the current clock with server(), so relative wording is tested against the same "now" DateUtil
 * reads. The handler test relies on Robolectric's paused main looper: queued messages run only
 * when the test idles it. The zip tests build folders in the application cache directory and
 * inspect the resulting archives by entry name.
 */
package com.galnefen.android;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.elnenix.library.util.ZipUtil;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.util.DateUtil;
import com.galnefen.android.util.MD5;
import com.galnefen.android.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules of the base library that the jobs rest on: how server times are shown, durations,
 * date comparison, the MD5 the request signature and passwords use, preferences by type and per
 * user, and the handler that stops delivering to a destroyed screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseLibraryRulesTest {

    /**
     * Layout of the 14-digit server timestamp, e.g. 20200102030405 for 2020-01-02 03:04:05.
     */
    private static final String SERVER = "yyyyMMddHHmmss";

    /**
     * Uses the default locale and time zone, the same view of the clock DateUtil takes when it
     * compares against now. A new formatter is made on each call, so no formatter state is shared
     * between cases.
     */
    private static String server(long ms) {
        return new SimpleDateFormat(SERVER, Locale.getDefault()).format(new Date(ms));
    }

    @Test
    public void serverTimeIsShownRelativeToNowAtEachBoundary() {
        // Read once and every case is an offset from it. Each offset sits well inside its band (30
        // s, 59 min 30 s), so the milliseconds between this read and DateUtil's own clock read
        // cannot move a case across a boundary.
        long now = System.currentTimeMillis();
        assertEquals("刚刚", DateUtil.getComDateTimeStr(server(now - 30 * 1000L)));
        // 59 min 30 s is still under an hour and shows as 59, so the minutes are cut down, not
        // rounded up to 60.
        assertEquals("59分钟前", DateUtil.getComDateTimeStr(server(now - 59 * 60 * 1000L - 30 * 1000L)));
        // From one hour on: hours while still today, else yesterday's clock time.
        long hourAgo = now - 61 * 60 * 1000L;
        // 61 minutes back can fall on the previous day when the test runs just after midnight, so
        // the expected text is worked out from the same day comparison.
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(hourAgo);
        boolean today = a.get(Calendar.DAY_OF_YEAR) == Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        String clock = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(hourAgo));
        assertEquals(today ? "1小时前" : "昨天 " + clock, DateUtil.getComDateTimeStr(server(hourAgo)));
        // Noon yesterday at 12:05, seconds left as they are; any time on the previous calendar day
        // shows the yesterday text with HH:mm.
        Calendar yesterdayNoon = Calendar.getInstance();
        yesterdayNoon.add(Calendar.DAY_OF_MONTH, -1);
        yesterdayNoon.set(Calendar.HOUR_OF_DAY, 12);
        yesterdayNoon.set(Calendar.MINUTE, 5);
        assertEquals("昨天 12:05", DateUtil.getComDateTimeStr(server(yesterdayNoon.getTimeInMillis())));
        // Anything older than yesterday shows only the date, here 20200102030405 as 2020-01-02.
        assertEquals("2020-01-02", DateUtil.getComDateTimeStr("20200102030405"));
        // Unparsable or empty text shows nothing rather than failing.
        assertEquals("", DateUtil.getComDateTimeStr("2020-01-02 03:04:05"));
        // Null gets the same empty result as text that does not parse.
        assertEquals("", DateUtil.getComDateTimeStr(null));
    }

    @Test
    public void durationsShowHoursOnlyWhenNeededOrAsked() {
        // Negative seconds are shown as zero, and without the flag an under-an-hour value has no
        // hours part.
        assertEquals("00:00", DateUtil.formatSec2HHMMSS(-5, false));
        // 3599 s is 59 min 59 s, the largest value still shown as MM:SS.
        assertEquals("59:59", DateUtil.formatSec2HHMMSS(3599, false));
        // 3600 s reaches one hour, so hours appear even though the flag is false.
        assertEquals("01:00:00", DateUtil.formatSec2HHMMSS(3600, false));
        // The flag forces the hours part: 65 s becomes 00:01:05.
        assertEquals("00:01:05", DateUtil.formatSec2HHMMSS(65, true));
    }

    @Test
    public void compareDateIsTrueOnlyForAStrictlyLaterParsableDate() {
        // One minute later gives true.
        assertTrue(DateUtil.compareDate("yyyy-MM-dd HH:mm", "2021-03-01 10:01", "2021-03-01 10:00"));
        // Equal times give false: the comparison is strict.
        assertFalse(DateUtil.compareDate("yyyy-MM-dd HH:mm", "2021-03-01 10:00", "2021-03-01 10:00"));
        assertFalse(DateUtil.compareDate("yyyy-MM-dd HH:mm", "2021-03-01 09:00", "2021-03-01 10:00"));
        // A lenient parse would roll 2021-13-45 forward into 2022, a later date, and return true;
        // the false expected here pins down that out-of-range fields count as unparsable.
        assertFalse(DateUtil.compareDate("yyyy-MM-dd HH:mm", "2021-13-45 10:00", "2021-03-01 10:00"));
    }

    @Test
    public void md5GivesTheKnownLowercaseHexDigest() {
        // Well-known digests of "abc" and of empty input, as 32 lowercase hex digits.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.getMD5Code("abc"));
        // Empty input yields the digest of zero bytes rather than an empty result.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5.getMD5Code(""));
        // UTF-8 bytes, as the server hashes them.
        assertEquals(MD5.getMD5Code("中"), md5OfBytes(new byte[]{(byte) 0xe4, (byte) 0xb8, (byte) 0xad}));
    }

    /**
     * Reference digest from the JDK; any failure to get or run the algorithm fails the test
     * instead of returning a value.
     */
    private static String md5OfBytes(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(bytes)) {
                // %02x keeps the leading zero, e.g. byte 0x0a gives "0a", and a negative byte such
                // as 0xe4 prints as "e4".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void preferencesComeBackWithTheirTypeAndPerUserValuesStayApart() {
        // One application context serves every key, so values written earlier in the test are
        // still there when read.
        Context context = RuntimeEnvironment.getApplication();
        SPUtil.put(context, "s", "text");
        SPUtil.put(context, "i", 7);
        SPUtil.put(context, "b", true);
        SPUtil.put(context, "f", 1.5f);
        // 1L << 40 is 1099511627776, beyond int range, so it only comes back equal if it is stored
        // as a long.
        SPUtil.put(context, "l", 1L << 40);
        // The type of the default argument picks which typed read is used; the mismatched read
        // below shows this.
        assertEquals("text", SPUtil.get(context, "s", ""));
        assertEquals(7, SPUtil.get(context, "i", 0));
        assertEquals(true, SPUtil.get(context, "b", false));
        assertEquals(1.5f, SPUtil.get(context, "f", 0f));
        assertEquals(1L << 40, SPUtil.get(context, "l", 0L));
        // Read with another type's default: the default comes back instead of a crash.
        assertEquals(0, SPUtil.get(context, "s", 0));
        // Once removed, the default passed in is returned.
        SPUtil.remove(context, "i");
        assertEquals(3, SPUtil.get(context, "i", 3));

        // The same key under two user ids keeps two values, and neither is written under the plain
        // key, as the last assertion shows.
        SPUtil.putUserParam("u1", context, "draft", "one");
        SPUtil.putUserParam("u2", context, "draft", "two");
        assertEquals("one", SPUtil.getUserParam("u1", context, "draft", ""));
        assertEquals("two", SPUtil.getUserParam("u2", context, "draft", ""));
        assertEquals("", SPUtil.get(context, "draft", ""));
    }

    @Test
    public void handlerDeliversWhileItsActivityLivesAndDropsMessagesOnceItIsDestroyed() {
        // setup() drives the activity through to resumed before the handler is built on it.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        final List<Integer> got = new ArrayList<>();
        BaseHandler handler = new BaseHandler(controller.get(), new BaseHandler.HandleMsgCallback() {
            @Override
            public void handleMessage(Message msg) {
                got.add(msg.what);
            }
        });
        // Queued on the paused main looper; idle() delivers it while the activity is alive.
        handler.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Still waiting when the activity is destroyed; idleFor below moves the clock past its due
        // time, so it would be delivered if the handler did not drop it.
        handler.sendEmptyMessageDelayed(2, 1000);
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // Only the message sent before destruction arrived.
        assertEquals(java.util.Collections.singletonList(1), got);
    }

    @Test
    public void zippedFolderKeepsOnlyTheFilteredFilesAtEveryDepth() throws Exception {
        // Tree of logs/a.log, logs/a.tmp, logs/old/b.log, logs/old/b.tmp; each file's content is
        // its own relative name.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logs");
        new File(dir, "old").mkdirs();
        for (String name : new String[]{"a.log", "a.tmp", "old/b.log", "old/b.tmp"}) {
            java.nio.file.Files.write(new File(dir, name).toPath(), name.getBytes());
        }
        File zip = new File(dir.getParentFile(), "logs.zip");
        // The filter must accept directories or the walk never reaches old/; of the files, only
        // .log names pass. Entry names start with the folder's own name.
        assertTrue(ZipUtil.zipDirs(java.util.Collections.singletonList(new ZipUtil.DirFileFilter(dir,
                f -> f.isDirectory() || f.getName().endsWith(".log"))), zip));
        List<String> names = ZipUtil.getEntriesNames(zip);
        // Sorted because the order entries are written in is not part of the rule.
        java.util.Collections.sort(names);
        assertEquals(java.util.Arrays.asList("logs/a.log", "logs/old/b.log"), names);
    }

    @Test
    public void zippingReportsFailureWhenAFileCannotBeRead() {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "unread");
        dir.mkdirs();
        // gone.log is never created, so the read fails and the call reports false instead of
        // throwing.
        assertFalse(ZipUtil.zipFiles(java.util.Collections.singletonList(new File(dir, "gone.log")),
                new File(dir, "out.zip")));
    }

    @Test
    public void unzippingMakesDirectoryEntriesFoldersAndFillsThem() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "unzip");
        dir.mkdirs();
        File zip = new File(dir, "in.zip");
        // A directory entry "d/" is written before the file entry; closing the stream at the end
        // of the try writes the archive's directory so it can be read back.
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zip))) {
            out.putNextEntry(new java.util.zip.ZipEntry("d/"));
            out.putNextEntry(new java.util.zip.ZipEntry("d/a.txt"));
            out.write("a".getBytes());
        }
        // Full extraction makes d a folder and writes a.txt into it.
        ZipUtil.upZipFile(zip, new File(dir, "all").getPath());
        assertEquals("a", new String(java.nio.file.Files.readAllBytes(new File(dir, "all/d/a.txt").toPath())));
        // Selecting "d" extracts under the new root, and the returned list holds only the
        // extracted file, not the directory entry.
        assertEquals(java.util.Collections.singletonList(new File(dir, "some/d/a.txt")),
                ZipUtil.upZipSelectedFile(zip, new File(dir, "some").getPath(), "d"));
        assertEquals("a", new String(java.nio.file.Files.readAllBytes(new File(dir, "some/d/a.txt").toPath())));
    }
}
