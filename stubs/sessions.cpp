/*
 * Stand-in for the native BlueStream streaming engine (libjni_streamingengine): render, record,
 * application output and RTP output sessions, application RTP inputs, and the data path that
 * carries each datum put into an input to every started session on it in the same call.
 * Not the real engine: no decoders, no containers, no sockets (see standin.h).
 */
#include "standin.h"

#include <cstdio>
#include <cstring>

#include "com_ibm_media_engine_RenderOutputModuleType.h"
#include "com_ibm_media_engine_RenderSession.h"
#include "com_ibm_media_engine_FileOutputModuleType.h"
#include "com_ibm_media_engine_RecordSession.h"
#include "com_ibm_media_engine_AppOutputModuleType.h"
#include "com_ibm_media_engine_AppOutputSession.h"
#include "com_ibm_media_engine_SampleStreamConfig.h"
#include "com_ibm_media_engine_MediaDecryptorSettings.h"
#include "com_ibm_media_engine_RtspOutputModuleType.h"
#include "com_ibm_media_engine_AppRtpRtcpSession.h"
#include "com_ibm_media_engine_AppRtpRtcpStream.h"
#include "com_ibm_media_engine_NonBlockingOutputStream.h"
#include "com_ibm_media_engine_InputModuleManager.h"
#include "com_ibm_media_engine_RtspInputModuleConfig.h"
#include "com_ibm_media_engine_RtspInputStats.h"

static const jint FileTypes[] = {778924084, 1731670321, 1836070006};  // MPEG-4, G.711, MPEG-4 video
static jint defaultFileType = FileTypes[0];

struct StreamCfg : Obj {
    jint mediaType;
    jlong cfg, bwAdapt = 0;
};

struct Session : Obj {
    jint kind;
    Input *src = nullptr;
    std::vector<jlong> streamCfgs, decryptors;
    std::vector<bool> take;
    std::vector<jobject> targets;  // renderers or application outputs, per stream
    bool started = false, paused = false, suspended = false, anyData = false;
    jobject rendMgr = nullptr;
    jint delay = 0;
    jlong first = 0, last = 0;
    std::string path;
    jint fileType = 0;
    FILE *file = nullptr;
    std::map<int, std::pair<jint, jint>> frameSizes;  // the frame size each video renderer was given, per stream
};

struct RtpOut;

struct RtpOutStream : Obj {
    RtpOut *session;
    int index;
    jobject rtp = nullptr, rtcp = nullptr;
    unsigned short seq = 0;
    jlong rtcpInput = 0;
};

struct RtpOut : Obj {
    Input *src;
    std::vector<jlong> streams;
    bool started = false;
};

/* A NonBlockingOutputStream of the engine: 0 counts what it gets, 1 receives RTP, 2 receives RTCP. */
struct Receiver : Obj {
    int role;
    Input *in = nullptr;
    int index = 0;
    jint count = 0;
};

static std::vector<Session *> sessions;
static std::vector<RtpOut *> rtpOuts;
static jobject audioRenderer = nullptr;
static bool speaking = false;

const jint REND = FOURCC('r', 'e', 'n', 'd'), FILEOUT = FOURCC('f', 'i', 'l', 'e'), APPL = FOURCC('a', 'p', 'p', 'l');

static jmethodID method(JNIEnv *env, jobject o, const char *name, const char *sig)
{
    return env->GetMethodID(env->GetObjectClass(o), name, sig);
}

/* ---------------------------------------------------------------- the data path */

static void render(JNIEnv *env, Session *s, jobject r, InStream *st, const jbyte *data, int len)
{
    jint type = st->mediaType;
    if (type == MT_UNCV) {
        MediaCfg *cfg = get<MediaCfg>(st->cfg);
        if (s->frameSizes[st->index] != std::make_pair(cfg->width, cfg->height)) {
            s->frameSizes[st->index] = {cfg->width, cfg->height};
            env->CallVoidMethod(r, method(env, r, "setFrameSize", "(II)V"), cfg->width, cfg->height);
        }
        jintArray buf = (jintArray)env->CallObjectMethod(r, method(env, r, "getSampleBuffer", "()[I"));
        if (buf == nullptr)
            return;
        int n = std::min(len / 4, (int)env->GetArrayLength(buf));
        std::vector<jint> px(n);
        const unsigned char *b = (const unsigned char *)data;
        for (int i = 0; i < n; i++)
            px[i] = (b[4 * i + 3] << 24) | (b[4 * i + 2] << 16) | (b[4 * i + 1] << 8) | b[4 * i];
        env->SetIntArrayRegion(buf, 0, n, px.data());
        env->CallVoidMethod(r, method(env, r, "renderSample", "()V"));
    } else if (type == MT_UNCA) {
        jbyteArray buf = (jbyteArray)env->CallObjectMethod(r, method(env, r, "getSampleBuffer", "()[B"));
        if (buf == nullptr)
            return;
        int n = std::min(len, (int)env->GetArrayLength(buf));
        env->SetByteArrayRegion(buf, 0, n, data);
        env->CallVoidMethod(r, method(env, r, "renderSample", "(I)V"), n);
    } else {
        jobjectArray buf = (jobjectArray)env->CallObjectMethod(r, method(env, r, "getSampleBuffer", "()[Ljava/lang/String;"));
        if (buf == nullptr)
            return;
        std::string text((const char *)data, len);
        int n = 0, size = env->GetArrayLength(buf);
        for (size_t pos = 0; pos < text.size() && n < size; n++) {
            size_t end = text.find('\n', pos);
            if (end == std::string::npos)
                end = text.size();
            env->SetObjectArrayElement(buf, n, env->NewStringUTF(text.substr(pos, end - pos).c_str()));
            pos = end + 1;
        }
        env->CallVoidMethod(r, method(env, r, "renderSample", "(I)V"), n);
    }
}

static void sendRtp(JNIEnv *env, RtpOutStream *st, const jbyte *data, int len, jlong time)
{
    if (st->rtp == nullptr)
        return;
    std::vector<jbyte> pkt(12 + len);
    unsigned char *p = (unsigned char *)pkt.data();
    unsigned int ts = (unsigned int)time, ssrc = st->index;
    p[0] = 0x80;
    p[1] = 96;
    p[2] = st->seq >> 8;
    p[3] = st->seq & 0xff;
    st->seq++;
    for (int i = 0; i < 4; i++) {
        p[4 + i] = ts >> (24 - 8 * i);
        p[8 + i] = ssrc >> (24 - 8 * i);
    }
    memcpy(p + 12, data, len);
    jbyteArray a = env->NewByteArray(pkt.size());
    env->SetByteArrayRegion(a, 0, pkt.size(), pkt.data());
    env->CallIntMethod(st->rtp, method(env, st->rtp, "nonBlockingWrite", "([BI)I"), a, (jint)pkt.size());
}

static void detectSpeaker(JNIEnv *env, const jbyte *data, int len)
{
    bool now = false;
    for (int i = 0; i + 1 < len && !now; i += 2) {
        int v = (short)(((unsigned char)data[i + 1] << 8) | (unsigned char)data[i]);
        now = v > 1000 || v < -1000;
    }
    if (now != speaking) {
        speaking = now;
        env->CallVoidMethod(speakerHandler, method(env, speakerHandler, "speakerStateChanged", "(Z)V"), (jboolean)now);
    }
}

void deliver(JNIEnv *env, Input *in, int idx, const jbyte *data, int len, jlong time)
{
    jint type = in->streams[idx]->mediaType;
    if (type == MT_UNCA && speakerHandler != nullptr)
        detectSpeaker(env, data, len);
    std::vector<Session *> current(sessions);
    for (Session *s : current) {
        if (s->src != in || !s->started || idx >= (int)s->take.size() || !s->take[idx] || env->ExceptionCheck())
            continue;
        if (s->kind == REND && !s->paused && s->targets[idx] != nullptr)
            render(env, s, s->targets[idx], in->streams[idx], data, len);
        else if (s->kind == FILEOUT && !s->suspended)
            fwrite(data, 1, len, s->file);
        else if (s->kind == APPL) {
            jbyteArray a = env->NewByteArray(len);
            env->SetByteArrayRegion(a, 0, len, data);
            env->CallVoidMethod(s->targets[idx], method(env, s->targets[idx], "putData", "([BIJ)V"), a, len, time);
        } else
            continue;
        if (!s->anyData)
            s->first = time;
        s->anyData = true;
        s->last = time;
    }
    std::vector<RtpOut *> outs(rtpOuts);
    for (RtpOut *o : outs)
        if (o->src == in && o->started && idx < (int)o->streams.size() && !env->ExceptionCheck())
            sendRtp(env, get<RtpOutStream>(o->streams[idx]), data, len, time);
    std::vector<Input *> carried;
    for (auto &e : objects)
        if (Input *r = dynamic_cast<Input *>(e.second))
            if (r->source == in && idx < (int)r->streams.size())
                carried.push_back(r);
    for (Input *r : carried) {
        r->bytes += len;
        r->packets++;
        deliver(env, r, idx, data, len, time);
    }
}

/* ---------------------------------------------------------------- sessions */

static void streaming(JNIEnv *env, Input *in, bool start)
{
    if (in != nullptr && in->appSession != nullptr)
        env->CallBooleanMethod(in->appSession, method(env, in->appSession, start ? "startStreaming" : "stopStreaming", "()Z"));
}

static jlong newSession(jint kind, Input *src)
{
    Session *s = new Session();
    s->kind = kind;
    s->src = src;
    if (src != nullptr)
        for (InStream *st : src->streams) {
            StreamCfg *c = new StreamCfg();
            c->mediaType = st->mediaType;
            c->cfg = st->cfg;
            c->bwAdapt = addObject(new StreamCfg());
            s->streamCfgs.push_back(addObject(c));
            s->decryptors.push_back(addObject(new Crypt()));
            s->take.push_back(false);
            s->targets.push_back(nullptr);
        }
    sessions.push_back(s);
    return addObject(s);
}

static Session *session(jlong h, jint kind)
{
    Session *s = get<Session>(h);
    return s && s->kind == kind ? s : nullptr;
}

static Input *byName(JNIEnv *env, jstring name, const char *cls, const char *method)
{
    Input *in = registeredInput(str(env, name));
    if (in == nullptr)
        fail(ErrNotFound, cls, method, str(env, name) + " is not registered");
    return in;
}

static Input *byUrl(JNIEnv *env, jstring prot, jint port, jstring name, const char *cls, const char *method)
{
    Input *in = resolveUrl(str(env, prot), port, str(env, name));
    if (in == nullptr)
        fail(ErrNotFound, cls, method, "cannot resolve " + str(env, prot) + " port " + std::to_string(port) + " " + str(env, name));
    return in;
}

static bool validIndex(Session *s, jint idx, const char *cls, const char *method)
{
    if (s != nullptr && idx >= 0 && idx < (jint)s->take.size())
        return true;
    if (s != nullptr)
        fail(ErrInvalidParam, cls, method, "no stream " + std::to_string(idx));
    return false;
}

static void releaseTargets(JNIEnv *env, Session *s)
{
    for (jobject &t : s->targets) {
        if (t == nullptr)
            continue;
        if (s->kind == REND) {
            env->CallVoidMethod(t, method(env, t, "stop", "()V"));
            if (s->rendMgr)
                env->CallVoidMethod(s->rendMgr, method(env, s->rendMgr, "removeRenderer", "(Lcom/ibm/media/renderer/IRenderer;)V"), t);
        }
        env->DeleteGlobalRef(t);
        t = nullptr;
    }
}

static void endSession(JNIEnv *env, Session *s)
{
    if (s->started)
        streaming(env, s->src, false);
    s->started = false;
    if (s->kind == REND)
        releaseTargets(env, s);
    if (s->file)
        fclose(s->file);
    s->file = nullptr;
}

static void doneWithSession(JNIEnv *env, jlong h)
{
    Session *s = get<Session>(h);
    if (s == nullptr)
        return;
    endSession(env, s);
    if (s->kind != REND)
        releaseTargets(env, s);
    if (s->rendMgr)
        env->DeleteGlobalRef(s->rendMgr);
    for (auto it = sessions.begin(); it != sessions.end(); ++it)
        if (*it == s) {
            sessions.erase(it);
            break;
        }
    delete s;
    objects.erase(h);
}

void freeSessions(JNIEnv *env)
{
    for (Session *s : sessions) {
        endSession(env, s);
        releaseTargets(env, s);
        if (s->rendMgr)
            env->DeleteGlobalRef(s->rendMgr);
    }
    sessions.clear();
    for (RtpOut *o : rtpOuts)
        for (jlong h : o->streams) {
            RtpOutStream *st = get<RtpOutStream>(h);
            if (st->rtp)
                env->DeleteGlobalRef(st->rtp);
            if (st->rtcp)
                env->DeleteGlobalRef(st->rtcp);
        }
    rtpOuts.clear();
    if (audioRenderer)
        env->DeleteGlobalRef(audioRenderer);
    audioRenderer = nullptr;
    speaking = false;
}

static jint numStreams(jlong h)
{
    Session *s = get<Session>(h);
    return s ? s->take.size() : 0;
}

static jlong streamCfg(jlong h, jint idx)
{
    Session *s = get<Session>(h);
    return validIndex(s, idx, "Session", "getInputStreamConfig") ? s->streamCfgs[idx] : 0;
}

static jlong decryptor(jlong h, jint idx)
{
    Session *s = get<Session>(h);
    return validIndex(s, idx, "Session", "getDecryptorSettings") ? s->decryptors[idx] : 0;
}

JF(jint, SampleStreamConfig_nativeGetMediaType)(JNIEnv *, jobject, jlong h)
{
    StreamCfg *c = get<StreamCfg>(h);
    return c ? c->mediaType : 0;
}

JF(jlong, SampleStreamConfig_nativeGetMediaConfig)(JNIEnv *, jobject, jlong h)
{
    StreamCfg *c = get<StreamCfg>(h);
    return c ? c->cfg : 0;
}

JF(jlong, SampleStreamConfig_nativeGetBwAdaptConfig)(JNIEnv *, jobject, jlong h)
{
    StreamCfg *c = get<StreamCfg>(h);
    return c ? c->bwAdapt : 0;
}

JF(jint, MediaDecryptorSettings_nativeGetKeyLength)(JNIEnv *, jobject, jlong h)
{
    return get<Crypt>(h) ? 16 : 0;
}

JF(void, MediaDecryptorSettings_nativeSetKey__J_3BI)(JNIEnv *env, jobject, jlong h, jbyteArray dat, jint len)
{
    setKey(env, h, dat, len, 16, false, "MediaDecryptorSettings", "setKey");
}

JF(void, MediaDecryptorSettings_nativeSetKey__J_3BIJ)(JNIEnv *env, jobject, jlong h, jbyteArray dat, jint len, jlong tim)
{
    setKey(env, h, dat, len, 16, false, "MediaDecryptorSettings", "setKey");
    if (Crypt *c = get<Crypt>(h))
        c->keyTime = tim;
}

/* ---- render sessions */

static jlong newRenderSession(JNIEnv *env, jobject mgr, Input *src)
{
    jlong h = newSession(REND, src);
    get<Session>(h)->rendMgr = env->NewGlobalRef(mgr);
    return h;
}

JF(void, RenderOutputModuleType_nativeSetAudioRenderer)(JNIEnv *env, jobject, jlong, jobject r)
{
    if (audioRenderer)
        env->DeleteGlobalRef(audioRenderer);
    audioRenderer = r ? env->NewGlobalRef(r) : nullptr;
}

JF(jlong, RenderOutputModuleType_nativeCreateRenderSessionRegInput)(JNIEnv *env, jobject, jlong, jobject mgr, jstring name)
{
    Input *in = byName(env, name, "RenderOutputModuleType", "createRenderSessionRegInput");
    return in ? newRenderSession(env, mgr, in) : 0;
}

JF(jlong, RenderOutputModuleType_nativeCreateRenderSessionFile)(JNIEnv *env, jobject, jlong, jobject mgr, jstring name)
{
    if (FILE *f = fopen(str(env, name).c_str(), "rb")) {
        fclose(f);
        jlong h = newRenderSession(env, mgr, nullptr);
        get<Session>(h)->path = str(env, name);
        return h;
    }
    fail(ErrNotFound, "RenderOutputModuleType", "createRenderSessionFile", "no file " + str(env, name));
    return 0;
}

JF(jlong, RenderOutputModuleType_nativeCreateRenderSessionUrl)(JNIEnv *env, jobject, jlong, jobject mgr, jstring prot, jstring,
                                                               jint port, jstring name)
{
    Input *in = byUrl(env, prot, port, name, "RenderOutputModuleType", "createRenderSessionUrl");
    return in ? newRenderSession(env, mgr, in) : 0;
}

JF(void, RenderOutputModuleType_nativeDoneWithSession)(JNIEnv *env, jobject, jlong, jlong sess)
{
    doneWithSession(env, sess);
}

JF(jint, RenderSession_nativeGetDelayMsecs)(JNIEnv *, jobject, jlong h)
{
    Session *s = session(h, REND);
    return s ? s->delay : 0;
}

JF(void, RenderSession_nativeSetDelayMsecs)(JNIEnv *, jobject, jlong h, jint d)
{
    if (Session *s = session(h, REND))
        s->delay = d;
}

JF(jint, RenderSession_nativeGetNumInputStreams)(JNIEnv *, jobject, jlong h)
{
    return numStreams(h);
}

JF(jlong, RenderSession_nativeGetInputStreamConfig)(JNIEnv *, jobject, jlong h, jint idx)
{
    return streamCfg(h, idx);
}

JF(jlong, RenderSession_nativeGetDecryptorSettings)(JNIEnv *, jobject, jlong h, jint idx)
{
    return decryptor(h, idx);
}

static jboolean renderStream(jlong h, jint idx)
{
    Session *s = session(h, REND);
    if (!validIndex(s, idx, "RenderSession", "renderInputStream"))
        return false;
    InStream *st = s->src->streams[idx];
    MediaCfg *cfg = get<MediaCfg>(st->cfg);
    if (!(st->mediaType == MT_UNCA || st->mediaType == MT_TEXT || (st->mediaType == MT_UNCV && cfg && cfg->color == BGRA))) {
        fail(ErrNotSupported, "RenderSession", "renderInputStream", "no decoder for stream " + std::to_string(idx));
        return false;
    }
    s->take[idx] = true;
    return true;
}

JF(jboolean, RenderSession_nativeRenderInputStream)(JNIEnv *, jobject, jlong h, jint idx)
{
    return renderStream(h, idx);
}

JF(jboolean, RenderSession_nativeRenderInputStreamMir)(JNIEnv *, jobject, jlong h, jint idx, jboolean)
{
    return renderStream(h, idx);
}

JF(jboolean, RenderSession_nativeRenderInputStreamUntimed)(JNIEnv *, jobject, jlong h, jint idx, jboolean)
{
    return renderStream(h, idx);
}

static jobject newRenderer(JNIEnv *env, Session *s, InStream *st)
{
    MediaCfg *cfg = get<MediaCfg>(st->cfg);
    jobject r;
    if (st->mediaType == MT_UNCA) {
        r = audioRenderer ? audioRenderer
                          : env->CallObjectMethod(s->rendMgr, method(env, s->rendMgr, "getNewAudioRenderer",
                                                                     "()Lcom/ibm/media/renderer/IAudioRenderer;"));
        if (r)
            env->CallVoidMethod(r, method(env, r, "setAudioFormat", "(II)V"), cfg->freq, cfg->chans);
    } else {
        r = env->CallObjectMethod(s->rendMgr, method(env, s->rendMgr, "getNewRenderer", "(I)Lcom/ibm/media/renderer/IRenderer;"),
                                  st->mediaType);
        if (r && st->mediaType == MT_UNCV) {
            env->CallVoidMethod(r, method(env, r, "setFrameSize", "(II)V"), cfg->width, cfg->height);
            s->frameSizes[st->index] = {cfg->width, cfg->height};
        } else if (r)
            env->CallVoidMethod(r, method(env, r, "setTextBounds", "(II)V"), 4, 40);
    }
    return r ? env->NewGlobalRef(r) : nullptr;
}

JF(jboolean, RenderSession_nativePlay)(JNIEnv *env, jobject, jlong h)
{
    Session *s = session(h, REND);
    if (s == nullptr)
        return false;
    for (size_t i = 0; i < s->take.size() && !env->ExceptionCheck(); i++) {
        if (s->take[i] && s->targets[i] == nullptr)
            s->targets[i] = newRenderer(env, s, s->src->streams[i]);
        if (s->targets[i] != nullptr)
            env->CallVoidMethod(s->targets[i], method(env, s->targets[i], "run", "()V"));
    }
    if (!s->started)
        streaming(env, s->src, true);
    s->started = true;
    s->paused = false;
    return true;
}

JF(jboolean, RenderSession_nativeStop)(JNIEnv *env, jobject, jlong h)
{
    Session *s = session(h, REND);
    if (s == nullptr)
        return false;
    endSession(env, s);
    return true;
}

JF(jboolean, RenderSession_nativePause)(JNIEnv *env, jobject, jlong h)
{
    Session *s = session(h, REND);
    if (s == nullptr)
        return false;
    if (!s->started) {
        fail(ErrWrongState, "RenderSession", "pause", "session is not playing");
        return false;
    }
    for (jobject r : s->targets)
        if (r != nullptr)
            env->CallVoidMethod(r, method(env, r, "pause", "()V"));
    s->paused = true;
    return true;
}

JF(jboolean, RenderSession_nativeSeekMsecs)(JNIEnv *, jobject, jlong h, jlong)
{
    if (session(h, REND))
        fail(ErrNotSupported, "RenderSession", "seekMsecs", "a live input cannot seek");
    return false;
}

JF(jboolean, RenderSession_nativeCanPause)(JNIEnv *, jobject, jlong h)
{
    return session(h, REND) != nullptr;
}

JF(jboolean, RenderSession_nativeCanSeek)(JNIEnv *, jobject, jlong)
{
    return false;
}

JF(jint, RenderSession_nativeGetDurationMsecs)(JNIEnv *, jobject, jlong)
{
    return 0;
}

JF(jint, RenderSession_nativeGetTimeMsecs)(JNIEnv *, jobject, jlong h)
{
    Session *s = session(h, REND);
    return s ? s->last : 0;
}

JF(jlong, RenderSession_nativeGetInputModuleConfig)(JNIEnv *, jobject, jlong h)
{
    Session *s = session(h, REND);
    return s && s->src ? handleOf(s->src) : 0;
}

/* ---- record sessions */

static jlong newRecordSession(JNIEnv *env, jint type, jstring file, Input *src)
{
    if (src == nullptr)
        return 0;
    bool known = false;
    for (jint t : FileTypes)
        known = known || t == type;
    if (!known) {
        fail(ErrNotSupported, "FileOutputModuleType", "createRecordSession", "no file type " + std::to_string(type));
        return 0;
    }
    jlong h = newSession(FILEOUT, src);
    get<Session>(h)->path = str(env, file);
    get<Session>(h)->fileType = type;
    return h;
}

JF(jint, FileOutputModuleType_nativeGetDefaultFileType)(JNIEnv *, jobject, jlong)
{
    return defaultFileType;
}

JF(jboolean, FileOutputModuleType_nativeSetDefaultFileType)(JNIEnv *, jobject, jlong, jint type)
{
    for (jint t : FileTypes)
        if (t == type)
            return (defaultFileType = type), true;
    fail(ErrNotSupported, "FileOutputModuleType", "setDefaultFileType", "no file type " + std::to_string(type));
    return false;
}

JF(jintArray, FileOutputModuleType_nativeGetFileTypeList)(JNIEnv *env, jobject, jlong)
{
    jintArray a = env->NewIntArray(3);
    env->SetIntArrayRegion(a, 0, 3, FileTypes);
    return a;
}

JF(jlong, FileOutputModuleType_nativeCreateRecordSessionRegInput0)(JNIEnv *env, jobject, jlong, jstring file, jstring name)
{
    return newRecordSession(env, defaultFileType, file, byName(env, name, "FileOutputModuleType", "createRecordSessionRegInput"));
}

JF(jlong, FileOutputModuleType_nativeCreateRecordSessionUrl0)(JNIEnv *env, jobject, jlong, jstring file, jstring, jstring res,
                                                              jint port, jstring)
{
    jstring rtsp = env->NewStringUTF("rtsp");
    return newRecordSession(env, defaultFileType, file, byUrl(env, rtsp, port, res, "FileOutputModuleType", "createRecordSessionUrl"));
}

JF(jlong, FileOutputModuleType_nativeCreateRecordSessionRegInput1)(JNIEnv *env, jobject, jlong, jint type, jstring file,
                                                                   jstring name)
{
    return newRecordSession(env, type, file, byName(env, name, "FileOutputModuleType", "createRecordSessionRegInput"));
}

JF(jlong, FileOutputModuleType_nativeCreateRecordSessionUrl1)(JNIEnv *env, jobject, jlong, jint type, jstring file, jstring,
                                                              jstring res, jint port, jstring)
{
    jstring rtsp = env->NewStringUTF("rtsp");
    return newRecordSession(env, type, file, byUrl(env, rtsp, port, res, "FileOutputModuleType", "createRecordSessionUrl"));
}

JF(void, FileOutputModuleType_nativeDoneWithSession)(JNIEnv *env, jobject, jlong, jlong sess)
{
    doneWithSession(env, sess);
}

JF(jint, RecordSession_nativeGetNumInputStreams)(JNIEnv *, jobject, jlong h)
{
    return numStreams(h);
}

JF(jlong, RecordSession_nativeGetInputStreamConfig)(JNIEnv *, jobject, jlong h, jint idx)
{
    return streamCfg(h, idx);
}

JF(jboolean, RecordSession_nativeRecordInputStream)(JNIEnv *, jobject, jlong h, jint idx)
{
    Session *s = session(h, FILEOUT);
    if (!validIndex(s, idx, "RecordSession", "recordInputStream"))
        return false;
    s->take[idx] = true;
    return true;
}

JF(jboolean, RecordSession_nativeStart)(JNIEnv *env, jobject, jlong h)
{
    Session *s = session(h, FILEOUT);
    if (s == nullptr)
        return false;
    if (s->started) {
        fail(ErrWrongState, "RecordSession", "start", "already recording");
        return false;
    }
    s->file = fopen(s->path.c_str(), "wb");
    if (s->file == nullptr) {
        fail(ErrNotAvailable, "RecordSession", "start", "cannot open " + s->path);
        return false;
    }
    s->started = true;
    s->suspended = false;
    streaming(env, s->src, true);
    return true;
}

static bool recording(Session *s, const char *method)
{
    if (s != nullptr && s->started)
        return true;
    if (s != nullptr)
        fail(ErrWrongState, "RecordSession", method, "not recording");
    return false;
}

JF(jboolean, RecordSession_nativeStop)(JNIEnv *env, jobject, jlong h)
{
    Session *s = session(h, FILEOUT);
    if (!recording(s, "stop"))
        return false;
    endSession(env, s);
    return true;
}

JF(jboolean, RecordSession_nativeSuspend)(JNIEnv *, jobject, jlong h)
{
    Session *s = session(h, FILEOUT);
    return recording(s, "suspend") && (s->suspended = true);
}

JF(jboolean, RecordSession_nativeResume)(JNIEnv *, jobject, jlong h)
{
    Session *s = session(h, FILEOUT);
    return recording(s, "resume") && !(s->suspended = false);
}

JF(jlong, RecordSession_nativeGetDurationMsecs)(JNIEnv *, jobject, jlong h)
{
    Session *s = session(h, FILEOUT);
    return s ? s->last - s->first : 0;
}

JF(jlong, RecordSession_nativeGetTimeMsecs)(JNIEnv *, jobject, jlong h)
{
    Session *s = session(h, FILEOUT);
    return s ? s->last - s->first : 0;
}

/* ---- application output sessions */

JF(jlong, AppOutputModuleType_nativeCreateAppOutputSessionRegInput)(JNIEnv *env, jobject, jlong, jstring name)
{
    Input *in = byName(env, name, "AppOutputModuleType", "createAppOutputSessionRegInput");
    return in ? newSession(APPL, in) : 0;
}

JF(jlong, AppOutputModuleType_nativeCreateAppOutputSessionUrl)(JNIEnv *env, jobject, jlong, jstring prot, jstring, jint port,
                                                               jstring name)
{
    Input *in = byUrl(env, prot, port, name, "AppOutputModuleType", "createAppOutputSessionUrl");
    return in ? newSession(APPL, in) : 0;
}

JF(void, AppOutputModuleType_nativeDoneWithSession)(JNIEnv *env, jobject, jlong, jlong sess)
{
    doneWithSession(env, sess);
}

JF(jint, AppOutputSession_nativeGetNumInputStreams)(JNIEnv *, jobject, jlong h)
{
    return numStreams(h);
}

JF(jlong, AppOutputSession_nativeGetInputStreamConfig)(JNIEnv *, jobject, jlong h, jint idx)
{
    return streamCfg(h, idx);
}

JF(jlong, AppOutputSession_nativeGetDecryptorSettings)(JNIEnv *, jobject, jlong h, jint idx)
{
    return decryptor(h, idx);
}

JF(jboolean, AppOutputSession_nativeEnableOutputOfInputStream)(JNIEnv *env, jobject, jlong h, jint idx, jobject out)
{
    Session *s = session(h, APPL);
    if (!validIndex(s, idx, "AppOutputSession", "enableOutputOfInputStream"))
        return false;
    if (s->targets[idx])
        env->DeleteGlobalRef(s->targets[idx]);
    s->targets[idx] = env->NewGlobalRef(out);
    s->take[idx] = true;
    return true;
}

JF(jboolean, AppOutputSession_nativeStart)(JNIEnv *env, jobject, jlong h)
{
    Session *s = session(h, APPL);
    if (s == nullptr || s->started)
        return s != nullptr;
    for (size_t i = 0; i < s->targets.size(); i++)
        if (jobject t = s->targets[i])
            env->CallBooleanMethod(t, method(env, t, "putConfig", "(IJ)Z"), s->src->streams[i]->mediaType, s->src->streams[i]->cfg);
    s->started = true;
    streaming(env, s->src, true);
    return true;
}

JF(jboolean, AppOutputSession_nativeStop)(JNIEnv *env, jobject, jlong h)
{
    Session *s = session(h, APPL);
    if (s == nullptr)
        return false;
    endSession(env, s);
    return true;
}

JF(jint, AppOutputSession_nativeGetDurationMsecs)(JNIEnv *, jobject, jlong)
{
    return 0;
}

/* ---------------------------------------------------------------- RTP output */

static const char *sdpName(jint type)
{
    return isAudioType(type) ? "audio" : type == MT_TEXT ? "text" : "video";
}

static std::string codec(InStream *st)
{
    MediaCfg *cfg = get<MediaCfg>(st->cfg);
    jint t = st->mediaType;
    if (t == MT_UNCA)
        return "L16/" + std::to_string(cfg && cfg->freq ? cfg->freq : 8000);
    return t == MT_G711 ? "PCMU/8000" : t == MT_AVC ? "H264/90000" : t == MT_M4V ? "MP4V-ES/90000"
         : t == MT_JPEG ? "JPEG/90000" : t == MT_TEXT ? "t140/1000" : "raw/90000";
}

JF(jlong, RtspOutputModuleType_nativeNewAppRtpRtcpOutput)(JNIEnv *env, jobject, jlong h, jstring src)
{
    if (!isRtspOutput(h))
        return 0;
    Input *in = byName(env, src, "RtspOutputModuleType", "newAppRtpRtcpOutput");
    if (in == nullptr)
        return 0;
    RtpOut *o = new RtpOut();
    o->src = in;
    for (size_t i = 0; i < in->streams.size(); i++) {
        RtpOutStream *st = new RtpOutStream();
        st->session = o;
        st->index = i;
        o->streams.push_back(addObject(st));
    }
    rtpOuts.push_back(o);
    return addObject(o);
}

JF(jint, AppRtpRtcpSession_nativeGetNumStreams)(JNIEnv *, jobject, jlong h)
{
    RtpOut *o = get<RtpOut>(h);
    return o ? o->streams.size() : 0;
}

JF(jlong, AppRtpRtcpSession_nativeGetStream)(JNIEnv *, jobject, jlong h, jint idx)
{
    RtpOut *o = get<RtpOut>(h);
    if (o == nullptr || idx < 0 || idx >= (jint)o->streams.size()) {
        fail(ErrInvalidParam, "AppRtpRtcpSession", "getStream", "no stream " + std::to_string(idx));
        return 0;
    }
    return o->streams[idx];
}

JF(jboolean, AppRtpRtcpSession_nativeStartStreaming)(JNIEnv *, jobject, jlong h)
{
    RtpOut *o = get<RtpOut>(h);
    return o && (o->started = true);
}

JF(jboolean, AppRtpRtcpSession_nativeStopStreaming)(JNIEnv *, jobject, jlong h)
{
    RtpOut *o = get<RtpOut>(h);
    return o && !(o->started = false);
}

JF(jstring, AppRtpRtcpStream_nativeGetSdpMediaDescString)(JNIEnv *env, jobject, jlong h)
{
    RtpOutStream *st = get<RtpOutStream>(h);
    if (st == nullptr)
        return nullptr;
    InStream *in = st->session->src->streams[st->index];
    std::string sdp = std::string("m=") + sdpName(in->mediaType) + " 0 RTP/AVP 96\r\na=rtpmap:96 " + codec(in) + "\r\n";
    return env->NewStringUTF(sdp.c_str());
}

JF(void, AppRtpRtcpStream_nativeSetRtpRtcpOutput)(JNIEnv *env, jobject, jlong h, jobject rtp, jobject rtcp)
{
    RtpOutStream *st = get<RtpOutStream>(h);
    if (st == nullptr)
        return;
    if (st->rtp)
        env->DeleteGlobalRef(st->rtp);
    if (st->rtcp)
        env->DeleteGlobalRef(st->rtcp);
    st->rtp = rtp ? env->NewGlobalRef(rtp) : nullptr;
    st->rtcp = rtcp ? env->NewGlobalRef(rtcp) : nullptr;
}

JF(jlong, AppRtpRtcpStream_nativeGetRtcpInput)(JNIEnv *, jobject, jlong h)
{
    RtpOutStream *st = get<RtpOutStream>(h);
    if (st == nullptr)
        return 0;
    if (st->rtcpInput == 0) {
        Receiver *r = new Receiver();
        r->role = 0;
        st->rtcpInput = addObject(r);
    }
    return st->rtcpInput;
}

JF(jint, NonBlockingOutputStream_nativeNonBlockingWrite)(JNIEnv *env, jobject, jlong h, jbyteArray buf, jint len)
{
    Receiver *r = get<Receiver>(h);
    if (r == nullptr)
        return 0;
    if (buf == nullptr || len < 0 || len > env->GetArrayLength(buf) || (r->role == 1 && len < 12)) {
        fail(ErrInvalidParam, "NonBlockingOutputStream", "nonBlockingWrite", "bad packet");
        return 0;
    }
    r->count += len;
    if (r->role != 1)
        return len;
    std::vector<jbyte> pkt(len);
    env->GetByteArrayRegion(buf, 0, len, pkt.data());
    const unsigned char *p = (const unsigned char *)pkt.data();
    int seq = (p[2] << 8) | p[3];
    jlong ts = ((jlong)p[4] << 24) | (p[5] << 16) | (p[6] << 8) | p[7];
    InStream *st = r->in->streams[r->index];
    if (st->lastSeq >= 0)
        r->in->lost += ((seq - st->lastSeq - 1) & 0xffff);
    st->lastSeq = seq;
    r->in->bytes += len;
    r->in->packets++;
    deliver(env, r->in, r->index, pkt.data() + 12, len - 12, ts);
    return len;
}

/* ---------------------------------------------------------------- RTSP inputs */

static jint sdpMediaType(const std::string &sdp)
{
    if (sdp.compare(0, 8, "m=video ") == 0)
        return MT_UNCV;
    if (sdp.compare(0, 8, "m=audio ") == 0)
        return MT_UNCA;
    if (sdp.compare(0, 7, "m=text ") == 0)
        return MT_TEXT;
    return 0;
}

static jlong receiver(int role, Input *in, int idx)
{
    Receiver *r = new Receiver();
    r->role = role;
    r->in = in;
    r->index = idx;
    return addObject(r);
}

JF(jlong, InputModuleManager_nativeCreateNewAppRtpRtcpInput)(JNIEnv *env, jobject, jlong h, jobject sessCb)
{
    if (h == 0 || sessCb == nullptr)
        return 0;
    jint n = env->CallIntMethod(sessCb, method(env, sessCb, "getNumStreams", "()I"));
    Input *in = new Input();
    in->type = FOURCC('r', 't', 's', 'p');
    jlong handle = addObject(in);
    for (jint i = 0; i < n && !env->ExceptionCheck(); i++) {
        jobject cb = env->CallObjectMethod(sessCb, method(env, sessCb, "getStream", "(I)Lcom/ibm/media/engine/AppRtpRtcpStreamCb;"), i);
        jstring jsdp = (jstring)env->CallObjectMethod(cb, method(env, cb, "getSdpMediaDescString", "()Ljava/lang/String;"));
        jint type = sdpMediaType(str(env, jsdp));
        if (type == 0) {
            fail(ErrNotSupported, "InputModuleManager", "createNewRtspInput", "no media type in SDP " + str(env, jsdp));
            return 0;
        }
        InStream *st = addStream(in, type, addObject(new MediaCfg()));
        st->rtpReceiver = receiver(1, in, i);
        st->rtcpReceiver = receiver(2, in, i);
        env->CallVoidMethod(cb, method(env, cb, "setRtpRtcpOutput", "(JJ)V"), st->rtpReceiver, st->rtcpReceiver);
        jobject rtcpIn = env->CallObjectMethod(cb, method(env, cb, "getRtcpInput", "()Lcom/ibm/media/engine/NonBlockingOutputStreamCb;"));
        st->rtcpInput = rtcpIn ? env->NewGlobalRef(rtcpIn) : nullptr;
    }
    in->appSession = env->NewGlobalRef(sessCb);
    Stats *stats = new Stats();
    stats->in = in;
    in->stats = addObject(stats);
    return handle;
}

JF(jint, RtspInputModuleConfig_nativeGetBufferDelayMsecs)(JNIEnv *, jobject, jlong h)
{
    Input *in = get<Input>(h);
    return in ? in->bufferDelay : 0;
}

JF(void, RtspInputModuleConfig_nativeSetBufferDelayMsecs)(JNIEnv *, jobject, jlong h, jint d)
{
    if (Input *in = get<Input>(h))
        in->bufferDelay = d;
}

JF(jlong, RtspInputModuleConfig_nativeGetRtspInputStats)(JNIEnv *, jobject, jlong h)
{
    Input *in = get<Input>(h);
    return in ? in->stats : 0;
}

/* Sends one RTCP receiver report (V=2, PT 201, length 1, SSRC = stream index) to each stream's RTCP input. */
JF(void, RtspInputStats_nativeUpdateStats)(JNIEnv *env, jobject, jlong h)
{
    Stats *s = get<Stats>(h);
    if (s == nullptr)
        return;
    for (InStream *st : s->in->streams) {
        if (st->rtcpInput == nullptr || env->ExceptionCheck())
            continue;
        jbyte rr[8] = {(jbyte)0x80, (jbyte)201, 0, 1, 0, 0, 0, (jbyte)st->index};
        jbyteArray a = env->NewByteArray(8);
        env->SetByteArrayRegion(a, 0, 8, rr);
        env->CallIntMethod(st->rtcpInput, method(env, st->rtcpInput, "nonBlockingWrite", "([BI)I"), a, 8);
    }
}

JF(jint, RtspInputStats_nativeGetNumBytesReceived)(JNIEnv *, jobject, jlong h)
{
    Stats *s = get<Stats>(h);
    return s ? s->in->bytes : 0;
}

JF(jint, RtspInputStats_nativeGetNumPacketsReceived)(JNIEnv *, jobject, jlong h)
{
    Stats *s = get<Stats>(h);
    return s ? s->in->packets : 0;
}

JF(jint, RtspInputStats_nativeGetNumPacketsLost)(JNIEnv *, jobject, jlong h)
{
    Stats *s = get<Stats>(h);
    return s ? s->in->lost : 0;
}
