package com.elnenix.yangfan;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

/**
 * Sets the test device's time zone (surefire runs this listener first in each test JVM) to one where it is now about
 * three in the afternoon, whatever the host's hour: the server's daily schedule (Morning show 6-12 ended, Evening news
 * 12-24 live, Harbour festival tomorrow) is then the same on every run, and the app and server agree on the date.
 */
public class AfternoonTimeZone extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        int offset = 15 - ZonedDateTime.now(ZoneOffset.UTC).getHour();
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }
}
