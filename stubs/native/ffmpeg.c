/*
 * Plain stand-in for the native HLS reader library libffmpeg that com.video.hls.HlsDecode loads.
 * Instead of an HLS stream it reads a local "frame file" (path, "file://" prefix allowed): records
 * one after another, each six little-endian int32 (media type: 0 video, 1 audio, 255 end; codec id;
 * audio sample rate; audio channels; pts in ms; payload length) followed by the payload.
 * Java_OnTest is never called and is not written.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

enum { TYPE, CODEC, RATE, CHANNELS, PTS, LENGTH };

static int log_on;

/* Reads the next record's header and skips its payload; 0 at the end of the file or on a bad record. */
static int read_record(FILE *f, int rec[6])
{
    unsigned char b[24];
    if (fread(b, 1, sizeof b, f) != sizeof b)
        return 0;
    for (int i = 0; i < 6; i++)
        rec[i] = (int) (b[i * 4] | b[i * 4 + 1] << 8 | b[i * 4 + 2] << 16 | (unsigned) b[i * 4 + 3] << 24);
    return rec[LENGTH] >= 0 && fseek(f, rec[LENGTH], SEEK_CUR) == 0;
}

static void set_int(JNIEnv *env, jobject obj, const char *name, int value)
{
    (*env)->SetIntField(env, obj, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, "I"), value);
}

JNIEXPORT jlong JNICALL Java_com_video_hls_HlsDecode_HlsParseCreate(JNIEnv *env, jclass cls, jstring url, jobject info)
{
    const char *chars = (*env)->GetStringUTFChars(env, url, NULL);
    const char *path = strncmp(chars, "file://", 7) == 0 ? chars + 7 : chars;
    FILE *f = fopen(path, "rb");
    (*env)->ReleaseStringUTFChars(env, url, chars);
    if (f == NULL)
        return 0;

    int rec[6], videos = 0, first_pts = 0, video_codec = 0, frame_rate = 0, audio_codec = 0, sample_rate = 0, audio = 0;
    while (read_record(f, rec) && rec[TYPE] != 255) {
        if (rec[TYPE] == 0) {
            if (videos == 0) {
                video_codec = rec[CODEC];
                first_pts = rec[PTS];
            } else if (videos == 1 && rec[PTS] > first_pts) {
                int step = rec[PTS] - first_pts;
                frame_rate = (1000 + step / 2) / step;
            }
            videos++;
        } else if (rec[TYPE] == 1 && !audio) {
            audio = 1;
            audio_codec = rec[CODEC];
            sample_rate = rec[RATE];
        }
    }
    rewind(f);
    set_int(env, info, "iVideoCodecId", video_codec);
    set_int(env, info, "iVideoFrameRate", frame_rate);
    set_int(env, info, "iAudioCodecId", audio_codec);
    set_int(env, info, "iAudioSampleRate", sample_rate);
    return (jlong) (intptr_t) f;
}

JNIEXPORT jint JNICALL Java_com_video_hls_HlsDecode_HlsParseRead(JNIEnv *env, jclass cls, jlong handle, jint srcType, jobject frame)
{
    FILE *f = (FILE *) (intptr_t) handle;
    int rec[6];
    int ok = f != NULL && read_record(f, rec);
    if (ok && log_on)
        fprintf(stderr, "ffmpeg stand-in: record type %d codec %d pts %d length %d\n",
                rec[TYPE], rec[CODEC], rec[PTS], rec[LENGTH]);
    if (!ok || rec[TYPE] == 255) {
        /* a source at its end waits for more data */
        usleep(20000);
        return 65535;
    }
    set_int(env, frame, "iPTS", rec[PTS]);
    set_int(env, frame, "EncodeType", rec[TYPE] == 0 ? 1 : 0);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_video_hls_HlsDecode_HlsParseSeek(JNIEnv *env, jclass cls, jlong handle, jint seconds)
{
    FILE *f = (FILE *) (intptr_t) handle;
    if (f == NULL)
        return -1;
    long was = ftell(f), at = 0;
    int rec[6];
    rewind(f);
    while (read_record(f, rec) && rec[TYPE] != 255) {
        if (rec[PTS] >= seconds * 1000)
            return fseek(f, at, SEEK_SET);
        at = ftell(f);
    }
    fseek(f, was, SEEK_SET);
    return -1;
}

JNIEXPORT jint JNICALL Java_com_video_hls_HlsDecode_HlsParseRelease(JNIEnv *env, jclass cls, jlong handle)
{
    if (handle != 0)
        fclose((FILE *) (intptr_t) handle);
    return 0;
}

JNIEXPORT void JNICALL Java_com_video_hls_HlsDecode_openFFmpegLog(JNIEnv *env, jclass cls, jint index)
{
    log_on = index;
}
