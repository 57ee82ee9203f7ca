/*
 * Stand-in for the native BlueStream streaming engine (libjni_streamingengine).
 *
 * This is NOT the real engine: it has no codecs, no devices and no network. It is a plain
 * in-process stand-in that gives every native method of com.ibm.media.engine a body, so that
 * the Java classes run unchanged. Objects are kept in a table of small positive handles; what
 * a setter stores, the getter returns; failing calls append to the calling thread's error
 * trace. Built by the Maven build (see README) against the headers that javac -h writes.
 */
#ifndef STANDIN_H
#define STANDIN_H

#include <jni.h>
#include <map>
#include <string>
#include <vector>

#define JF(ret, name) extern "C" JNIEXPORT ret JNICALL Java_com_ibm_media_engine_##name

#define FOURCC(a, b, c, d) ((jint)(((a) << 24) | ((b) << 16) | ((c) << 8) | (d)))

enum { ErrNotFound = 2, ErrNotAvailable = 3, ErrNotSupported = 4, ErrInvalidParam = 6, ErrWrongState = 9 };

const jint MT_UNCA = FOURCC('u', 'n', 'c', 'a');
const jint MT_UNCV = FOURCC('u', 'n', 'c', 'v');
const jint MT_TEXT = FOURCC('t', 'e', 'x', 't');
const jint MT_G711 = FOURCC('g', '7', '1', '1');
const jint MT_AVC = FOURCC('a', 'v', 'c', '1');
const jint MT_M4V = FOURCC('m', 'p', '4', 'v');
const jint MT_JPEG = FOURCC('j', 'p', 'e', 'g');
const jint BGRA = FOURCC('B', 'G', 'R', 'A');

struct Obj {
    virtual ~Obj() {}
};

/* The media config of a stream (ConfigAudio, ConfigVideo... read it back). */
struct MediaCfg : Obj {
    jint width = 0, height = 0, color = 0, freq = 0, chans = 0;
    std::vector<jbyte> sps, pps, m4v;
};

struct Input;

/* A stream of an input: application stream, capture stream or a stream carried from elsewhere. */
struct InStream : Obj {
    Input *owner = nullptr;
    int index = 0;
    jint mediaType = 0;
    jlong cfg = 0;
    bool closed = false;
    jlong compCfg = 0;
    /* capture streams */
    jint capType = 0;
    bool output = true, muted = false, winCap = false, capDesk = false;
    float volume = 1.0f;
    jlong device = 0;
    double frameRate = 0;
    /* application RTP input streams */
    jobject rtcpInput = nullptr;
    jlong rtpReceiver = 0, rtcpReceiver = 0;
    int lastSeq = -1;
};

/* An input config: file, capture, application or RTSP input. */
struct Input : Obj {
    jint type = 0;
    std::vector<InStream *> streams;
    std::string file;
    bool looping = false;
    bool frameDistEnabled = false;
    double frameDist = 0;
    /* RTSP inputs */
    Input *source = nullptr;
    jobject appSession = nullptr;
    jlong ptpSession = 0;
    jint bufferDelay = 0;
    jlong stats = 0;
    jint bytes = 0, packets = 0, lost = 0;
};

/* Encryption or decryption keys. */
struct Crypt : Obj {
    std::vector<jbyte> key, salt;
    jlong keyTime = 0;
};

/* The statistics of an RTSP input. */
struct Stats : Obj {
    Input *in;
};

extern std::map<jlong, Obj *> objects;
extern jobject speakerHandler;

jlong addObject(Obj *o);
template <class T> T *get(jlong h)
{
    auto it = objects.find(h);
    return it == objects.end() ? nullptr : dynamic_cast<T *>(it->second);
}
void fail(int code, const char *cls, const char *method, const std::string &msg);
std::string str(JNIEnv *env, jstring s);
Input *registeredInput(const std::string &name);
Input *resolveUrl(const std::string &prot, int port, const std::string &name);
bool isRtspOutput(jlong h);
jlong handleOf(Obj *o);
InStream *addStream(Input *in, jint mediaType, jlong cfg);
bool isAudioType(jint t);
void setKey(JNIEnv *env, jlong h, jbyteArray dat, jint len, size_t want, bool salt, const char *cls, const char *method);

/* sessions.cpp: the data path */
void deliver(JNIEnv *env, Input *in, int idx, const jbyte *data, int len, jlong time);
void freeSessions(JNIEnv *env);

#endif
