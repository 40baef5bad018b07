/*
 * Orders files by last-modified time, oldest first, at one-second resolution.
 */
package com.galnefen.android.logmanager;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

public class ComparatorByDate implements Comparator<File> {
    @Override
    public int compare(File file1, File file2) {
        // Each time is formatted to text and parsed back, dropping milliseconds, so files modified
        // within the same second compare equal.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd.HH-mm-ss");
        try {
            Date d1 = null;
            try {
                d1 = sdf.parse(getFileLastModifiedTime(file1.getAbsolutePath().toString()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Date d2 = null;
            try {
                d2 = sdf.parse(getFileLastModifiedTime(file2.getAbsolutePath().toString()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Only the sign of the difference is returned, avoiding int overflow from casting a
            // long.
            long diff = d1.getTime() - d2.getTime();
            if (diff > 0) {
                return 1;
            } else if (diff < 0) {
                return -1;
            }
            return 0;
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the file's last-modified time as local time in the yyyy.MM.dd.HH-mm-ss pattern; a
     * missing file has lastModified 0, giving the epoch.
     */
    public static String getFileLastModifiedTime(String file) {
        String timeStr = file.toString();
        File mFile = new File(timeStr);
        Calendar cal = Calendar.getInstance();
        long time = mFile.lastModified();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd.HH-mm-ss");
        cal.setTimeInMillis(time);
        return formatter.format(cal.getTime());

    }
}
