package com.elnenix.yangfan.jobs;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The device's recorder under Robolectric: like a real MediaRecorder it creates the file the app named on start
 * and holds what the microphone heard once stopped (the sound a test gives in {@link #heard}).
 */
@Implements(MediaRecorder.class)
public class RecordingMediaRecorder extends ShadowMediaRecorder {
    static byte[] heard = new byte[0];

    @Implementation
    @Override
    protected void start() {
        super.start();
        write(new byte[0]);
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        write(heard);
    }

    private void write(byte[] bytes) {
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write(bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
