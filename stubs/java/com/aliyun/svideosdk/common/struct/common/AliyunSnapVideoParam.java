// Stand-in for the Aliyun short-video SDK (com.aliyun.svideosdk.common.struct.common): AliyunSnapVideoParam,
// the settings of a recording, made with its Builder.
package com.aliyun.svideosdk.common.struct.common;

import com.aliyun.svideosdk.common.struct.encoder.VideoCodecs;
import com.aliyun.svideosdk.common.struct.recorder.CameraType;
import com.aliyun.svideosdk.common.struct.recorder.FlashType;

import java.io.Serializable;

/**
 * Only stores what the Builder sets; there are no getters, so nothing reads the settings back,
 * unlike the SDK class, and the recorder here never looks at them.
 */
public class AliyunSnapVideoParam implements Serializable {
    private int resolutionMode;
    private int ratioMode;
    private int recordMode;
    private String[] filterList;
    private int beautyLevel;
    private boolean beautyStatus;
    private CameraType cameraType;
    private FlashType flashType;
    private boolean needClip;
    private int maxDuration;
    private int minDuration;
    private VideoQuality videoQuality;
    private int gop;
    private VideoCodecs videoCodec;
    private int frameRate;
    private VideoDisplayMode cropMode;
    private int sortMode;

    public static class Builder {
        private final AliyunSnapVideoParam p = new AliyunSnapVideoParam();

        public Builder setResolutionMode(int resolutionMode) {
            p.resolutionMode = resolutionMode;
            return this;
        }

        public Builder setRatioMode(int ratioMode) {
            p.ratioMode = ratioMode;
            return this;
        }

        public Builder setRecordMode(int recordMode) {
            p.recordMode = recordMode;
            return this;
        }

        public Builder setFilterList(String[] filterList) {
            p.filterList = filterList;
            return this;
        }

        public Builder setBeautyLevel(int beautyLevel) {
            p.beautyLevel = beautyLevel;
            return this;
        }

        public Builder setBeautyStatus(boolean beautyStatus) {
            p.beautyStatus = beautyStatus;
            return this;
        }

        public Builder setCameraType(CameraType cameraType) {
            p.cameraType = cameraType;
            return this;
        }

        public Builder setFlashType(FlashType flashType) {
            p.flashType = flashType;
            return this;
        }

        public Builder setNeedClip(boolean needClip) {
            p.needClip = needClip;
            return this;
        }

        /** Milliseconds. */
        public Builder setMaxDuration(int maxDuration) {
            p.maxDuration = maxDuration;
            return this;
        }

        /** Milliseconds. */
        public Builder setMinDuration(int minDuration) {
            p.minDuration = minDuration;
            return this;
        }

        public Builder setVideoQuality(VideoQuality videoQuality) {
            p.videoQuality = videoQuality;
            return this;
        }

        public Builder setGop(int gop) {
            p.gop = gop;
            return this;
        }

        public Builder setVideoCodec(VideoCodecs videoCodec) {
            p.videoCodec = videoCodec;
            return this;
        }

        public Builder setFrameRate(int frameRate) {
            p.frameRate = frameRate;
            return this;
        }

        public Builder setCropMode(VideoDisplayMode cropMode) {
            p.cropMode = cropMode;
            return this;
        }

        public Builder setSortMode(int sortMode) {
            p.sortMode = sortMode;
            return this;
        }

        public AliyunSnapVideoParam build() {
            return p;
        }
    }
}
