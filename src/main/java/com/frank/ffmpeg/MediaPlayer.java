/*
 * Java side of a native player. The static block loads the media-handle library when the class is
 * first used, so the native setup, play and release methods can resolve. createAudioTrack builds a
 * streaming AudioTrack of 16-bit PCM.
 */
package com.frank.ffmpeg;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class MediaPlayer {
    static {
        System.loadLibrary("media-handle");
    }

    /**
     * 播放准备工作
     * @param url 播放地址
     * @param surface 输出对象
     */
    public native int setup(String url, Object surface);

    public native int play();
    public native void release();
    public  AudioTrack createAudioTrack(int sampleRate,
                                        int channel){
        int channelConfig; //通道数
        // Only a value of 1 gives mono; any other count, such as 0 or 6, is treated as stereo.
        if (channel == 1) {
            channelConfig = AudioFormat.CHANNEL_OUT_MONO;
        } else {
            channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
        }
        // The platform minimum buffer for this rate, layout and encoding also becomes the track's
        // buffer size.
        int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, //音频文件的采样率
                channelConfig, //通道（单声道、双声道）
                // 如果通道为单声，那么传入单声, 双声道的时候传入双声
                AudioFormat.ENCODING_PCM_16BIT); //采样位数
        return new AudioTrack(AudioManager.STREAM_MUSIC,  // 播放音频流类型
                sampleRate,
                channelConfig,
                AudioFormat.ENCODING_PCM_16BIT,
                minBufferSize,
                AudioTrack.MODE_STREAM);
    }
}
