package com.galnefen.android.upload.storage;

/**
 * Settings of the resumable uploads: where upload records are kept (recorder, named by keyGen),
 * the slice size and the size from which a file is sent in slices.
 */
public final class Configuration {

    /** Keeps the record of each upload; null keeps none, so nothing resumes. */
    public final Recorder recorder;
    /** Names the record of a new upload. */
    public final KeyGenerator keyGen;
    /** Bytes sent per slice. */
    public final int chunkSize;
    /** Files of this size or more are sent in slices. */
    public final int putThreshold;

    private Configuration(Builder builder) {
        recorder = builder.recorder;
        keyGen = builder.keyGen;
        chunkSize = builder.chunkSize;
        putThreshold = builder.putThreshold;
    }

    public static class Builder {
        private Recorder recorder;
        private KeyGenerator keyGen;
        private int chunkSize = 256 * 1024;
        private int putThreshold = 512 * 1024;

        public Builder recorder(Recorder recorder, KeyGenerator keyGen) {
            this.recorder = recorder;
            this.keyGen = keyGen;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
