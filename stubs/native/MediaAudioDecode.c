/*
 * Plain stand-in for the native audio decoder library libMediaAudioDecode that
 * com.video.hls.HlsDecode loads. Only its initialisation is called; there is nothing to set up.
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_video_hls_HlsDecode_MediaAudioDecode_1Init(JNIEnv *env, jclass cls, jint type)
{
    return 0;
}
