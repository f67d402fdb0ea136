/*
 * Scales each 16-bit sample of an audio frame in place by a settable factor, clamping the result
 * to the sample range.
 */
package com.evterio.live.page.live;

import me.lake.librestreaming.filter.softaudiofilter.BaseSoftAudioFilter;

/**
 * 按比例调整推流音量的音频滤镜（16 位小端 PCM），比例 0 即静音。
 */
public class SetVolumeAudioFilter extends BaseSoftAudioFilter {
    private float volumeScale = 1.0f;

    public void setVolumeScale(float scale) {
        volumeScale = scale;
    }

    @Override
    public boolean onFrame(byte[] orignBuff, byte[] targetBuff, long presentationTimeMs, int sequenceNum) {
        for (int i = 0; i + 1 < SIZE; i += 2) {
            // The low byte is masked to avoid sign extension, and the short cast restores the
            // sample's sign.
            int origin = (short) ((orignBuff[i + 1] << 8) | (orignBuff[i] & 0xff));
            // Clamping stops the value from wrapping: sample 30000 at scale 1.5 gives 45000, which
            // is written as 32767.
            int scaled = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, (int) (origin * volumeScale)));
            orignBuff[i + 1] = (byte) (scaled >> 8);
            orignBuff[i] = (byte) scaled;
        }
        return false;
    }
}
