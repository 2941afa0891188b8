/*
 * Plain stand-in for the native stream parser libNewAllStreamParser that
 * com.stream.FileDownloadParser loads. It reads the "frame file" format: records one after
 * another, each six little-endian int32 (media type: 0 video, 1 audio, 255 end of stream; codec
 * id; audio sample rate; audio channels; pts in ms; payload length) and then the payload. The
 * bytes fed through ParseInput are buffered across calls; each whole record is handed back to
 * the calling FileDownloadParser through decodeFrameSuccess, the end record through
 * decodeFrameFail(255).
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define HEADER_SIZE 24

typedef struct {
    unsigned char *data;
    int length;
    int capacity;
} Parser;

static int readInt(const unsigned char *p)
{
    return (int) ((uint32_t) p[0] | (uint32_t) p[1] << 8 | (uint32_t) p[2] << 16 | (uint32_t) p[3] << 24);
}

JNIEXPORT jlong JNICALL Java_com_stream_FileDownloadParser_ParseOpen(JNIEnv *env, jobject thiz, jstring url)
{
    return (jlong) (intptr_t) calloc(1, sizeof(Parser));
}

JNIEXPORT jint JNICALL Java_com_stream_FileDownloadParser_ParseStart(JNIEnv *env, jobject thiz, jlong handle, jint mode)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_stream_FileDownloadParser_ParseCtrlMedia(JNIEnv *env, jobject thiz, jlong handle, jint mode)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_stream_FileDownloadParser_ParseInput(JNIEnv *env, jobject thiz, jlong handle,
                                                                    jbyteArray buffer, jint length)
{
    Parser *parser = (Parser *) (intptr_t) handle;
    if (parser->length + length > parser->capacity) {
        int capacity = (parser->length + length) * 2;
        unsigned char *data = realloc(parser->data, capacity);
        if (data == NULL) {
            return -1;
        }
        parser->data = data;
        parser->capacity = capacity;
    }
    (*env)->GetByteArrayRegion(env, buffer, 0, length, (jbyte *) parser->data + parser->length);
    parser->length += length;

    jclass cls = (*env)->GetObjectClass(env, thiz);
    jmethodID success = (*env)->GetMethodID(env, cls, "decodeFrameSuccess", "(II[BIII)V");
    jmethodID fail = (*env)->GetMethodID(env, cls, "decodeFrameFail", "(I)V");
    int offset = 0;
    int result = 0;
    while (parser->length - offset >= HEADER_SIZE) {
        const unsigned char *header = parser->data + offset;
        int type = readInt(header);
        int size = readInt(header + 20);
        if (size < 0) {
            result = 1;
            break;
        }
        if (parser->length - offset - HEADER_SIZE < size) {
            break;
        }
        if (type == 255) {
            (*env)->CallVoidMethod(env, thiz, fail, 255);
        } else {
            jbyteArray payload = (*env)->NewByteArray(env, size);
            (*env)->SetByteArrayRegion(env, payload, 0, size, (const jbyte *) header + HEADER_SIZE);
            (*env)->CallVoidMethod(env, thiz, success, type, size, payload, readInt(header + 4),
                                   readInt(header + 8), readInt(header + 12));
            (*env)->DeleteLocalRef(env, payload);
        }
        offset += HEADER_SIZE + size;
        if ((*env)->ExceptionCheck(env)) {
            result = -1;
            break;
        }
    }
    memmove(parser->data, parser->data + offset, parser->length - offset);
    parser->length -= offset;
    return result;
}

JNIEXPORT jint JNICALL Java_com_stream_FileDownloadParser_ParseClose(JNIEnv *env, jobject thiz, jlong handle)
{
    Parser *parser = (Parser *) (intptr_t) handle;
    free(parser->data);
    free(parser);
    return 0;
}
