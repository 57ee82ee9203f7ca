/*
 * Stand-in for the native BlueStream streaming engine (libjni_streamingengine): the engine,
 * its managers, module types, inputs, registration, relay and encoder configs, PTP
 * conferences, the echo canceller settings, the error trace and SeLogger.
 * Not the real engine: no codecs, no devices, no network (see standin.h).
 */
#include "standin.h"

#include <cstdio>
#include <set>
#include <sys/stat.h>

#include "com_ibm_media_engine_StreamingEngine.h"
#include "com_ibm_media_engine_ErrMgr.h"
#include "com_ibm_media_engine_ErrData.h"
#include "com_ibm_media_engine_SeLogger.h"
#include "com_ibm_media_engine_InputModuleManager.h"
#include "com_ibm_media_engine_InputModuleType.h"
#include "com_ibm_media_engine_InputModule.h"
#include "com_ibm_media_engine_InputModuleStreamConfig.h"
#include "com_ibm_media_engine_FileInputModuleType.h"
#include "com_ibm_media_engine_FileInputModuleConfig.h"
#include "com_ibm_media_engine_CaptureInputModuleConfig.h"
#include "com_ibm_media_engine_CaptureStreamConfig.h"
#include "com_ibm_media_engine_AudioCapStreamConfig.h"
#include "com_ibm_media_engine_AudioCaptureDevice.h"
#include "com_ibm_media_engine_VideoCapStreamConfig.h"
#include "com_ibm_media_engine_VideoCaptureDevice.h"
#include "com_ibm_media_engine_WindowCapStreamConfig.h"
#include "com_ibm_media_engine_AppInputModuleConfig.h"
#include "com_ibm_media_engine_AppInputModuleStream.h"
#include "com_ibm_media_engine_InputRegistration.h"
#include "com_ibm_media_engine_InputRelayManager.h"
#include "com_ibm_media_engine_RegInputEncConfig.h"
#include "com_ibm_media_engine_CompressedStreamConfig.h"
#include "com_ibm_media_engine_EncSettings.h"
#include "com_ibm_media_engine_VideoEncSettings.h"
#include "com_ibm_media_engine_AudioEncCapabilities.h"
#include "com_ibm_media_engine_VideoEncCapabilities.h"
#include "com_ibm_media_engine_UncompressedSettings.h"
#include "com_ibm_media_engine_MediaEncryptorSettings.h"
#include "com_ibm_media_engine_ConfigAudio.h"
#include "com_ibm_media_engine_ConfigVideo.h"
#include "com_ibm_media_engine_ConfigVideoAvc.h"
#include "com_ibm_media_engine_ConfigVideoM4v.h"
#include "com_ibm_media_engine_ConfigVideoUncomp.h"
#include "com_ibm_media_engine_OutputModuleManager.h"
#include "com_ibm_media_engine_OutputModuleType.h"
#include "com_ibm_media_engine_OutputModule.h"
#include "com_ibm_media_engine_RtspOutputModuleType.h"
#include "com_ibm_media_engine_RtspOutputModuleConfig.h"
#include "com_ibm_media_engine_PtpConfManager.h"
#include "com_ibm_media_engine_PtpConfSession.h"
#include "com_ibm_media_engine_EchoCancellerSettings.h"

std::map<jlong, Obj *> objects;
static jlong nextHandle = 1;

jlong addObject(Obj *o)
{
    objects[nextHandle] = o;
    return nextHandle++;
}

/* ---------------------------------------------------------------- error trace */

struct ErrEntry : Obj {
    int group, code;
    std::string cls, method, message;
};

static thread_local std::vector<jlong> errorTrace;

void fail(int code, const char *cls, const char *method, const std::string &msg)
{
    ErrEntry *e = new ErrEntry();
    e->group = 1;
    e->code = code;
    e->cls = cls;
    e->method = method;
    e->message = msg;
    errorTrace.push_back(addObject(e));
}

static void clearTrace()
{
    for (jlong h : errorTrace) {
        delete objects[h];
        objects.erase(h);
    }
    errorTrace.clear();
}

std::string str(JNIEnv *env, jstring s)
{
    if (s == nullptr)
        return "";
    const char *c = env->GetStringUTFChars(s, nullptr);
    std::string r(c);
    env->ReleaseStringUTFChars(s, c);
    return r;
}

static jintArray ints(JNIEnv *env, const std::vector<jint> &v)
{
    jintArray a = env->NewIntArray(v.size());
    env->SetIntArrayRegion(a, 0, v.size(), v.data());
    return a;
}

static jobjectArray strings(JNIEnv *env, const std::vector<std::string> &v)
{
    jobjectArray a = env->NewObjectArray(v.size(), env->FindClass("java/lang/String"), nullptr);
    for (size_t i = 0; i < v.size(); i++)
        env->SetObjectArrayElement(a, i, env->NewStringUTF(v[i].c_str()));
    return a;
}

static jbyteArray bytes(JNIEnv *env, const std::vector<jbyte> &v)
{
    jbyteArray a = env->NewByteArray(v.size());
    env->SetByteArrayRegion(a, 0, v.size(), v.data());
    return a;
}

JF(jlong, ErrMgr_nativeGetCurrThreadErrorTraceRoot)(JNIEnv *, jclass)
{
    return errorTrace.empty() ? 0 : errorTrace.front();
}

JF(jlongArray, ErrMgr_nativeGetCurrThreadErrorTrace)(JNIEnv *env, jclass)
{
    jlongArray a = env->NewLongArray(errorTrace.size());
    env->SetLongArrayRegion(a, 0, errorTrace.size(), errorTrace.data());
    return a;
}

JF(jstring, ErrMgr_nativeGetCurrThreadErrorTraceString)(JNIEnv *env, jclass)
{
    std::string s;
    for (jlong h : errorTrace) {
        ErrEntry *e = get<ErrEntry>(h);
        s += e->cls + "::" + e->method + ": " + e->message + " (error " + std::to_string(e->code) + ")\n";
    }
    return env->NewStringUTF(s.c_str());
}

JF(void, ErrMgr_nativeClearCurrThreadErrorTrace)(JNIEnv *, jclass)
{
    clearTrace();
}

JF(jint, ErrData_nativeGetGroupCode)(JNIEnv *, jobject, jlong h)
{
    ErrEntry *e = get<ErrEntry>(h);
    return e ? e->group : 0;
}

JF(jint, ErrData_nativeGetErrorCode)(JNIEnv *, jobject, jlong h)
{
    ErrEntry *e = get<ErrEntry>(h);
    return e ? e->code : 0;
}

JF(jstring, ErrData_nativeGetClass)(JNIEnv *env, jobject, jlong h)
{
    ErrEntry *e = get<ErrEntry>(h);
    return e ? env->NewStringUTF(e->cls.c_str()) : nullptr;
}

JF(jstring, ErrData_nativeGetMethod)(JNIEnv *env, jobject, jlong h)
{
    ErrEntry *e = get<ErrEntry>(h);
    return e ? env->NewStringUTF(e->method.c_str()) : nullptr;
}

JF(jstring, ErrData_nativeGetErrMessage)(JNIEnv *env, jobject, jlong h)
{
    ErrEntry *e = get<ErrEntry>(h);
    return e ? env->NewStringUTF(e->message.c_str()) : nullptr;
}

/* ---------------------------------------------------------------- SeLogger */

static FILE *logSink = nullptr;
static std::set<std::pair<jint, jint>> logEnabled;

JF(jboolean, SeLogger_nativeLogToFile)(JNIEnv *env, jclass, jstring name)
{
    FILE *f = fopen(str(env, name).c_str(), "a");
    if (f == nullptr) {
        fail(ErrNotAvailable, "SeLogger", "logToFile", "cannot open " + str(env, name));
        return false;
    }
    if (logSink != nullptr && logSink != stdout)
        fclose(logSink);
    logSink = f;
    return true;
}

JF(jboolean, SeLogger_nativeLogToStdout)(JNIEnv *, jclass)
{
    if (logSink != nullptr && logSink != stdout)
        fclose(logSink);
    logSink = stdout;
    return true;
}

JF(void, SeLogger_nativeLog)(JNIEnv *env, jclass, jstring msg)
{
    if (logSink == nullptr)
        return;
    fprintf(logSink, "%s\n", str(env, msg).c_str());
    fflush(logSink);
}

JF(void, SeLogger_nativeEnable)(JNIEnv *, jclass, jint grp, jint cas)
{
    logEnabled.insert({grp, cas});
}

JF(void, SeLogger_nativeDisable)(JNIEnv *, jclass, jint grp, jint cas)
{
    logEnabled.erase({grp, cas});
}

JF(jboolean, SeLogger_nativeIsEnabled)(JNIEnv *, jclass, jint grp, jint cas)
{
    return logEnabled.count({grp, cas}) > 0;
}

/* ---------------------------------------------------------------- the engine and its catalogue */

struct Manager : Obj {
};

struct ModuleType : Obj {
    jint code;
    std::string description;
    std::vector<std::string> protocols;
};

struct Device : Obj {
    bool audio;
    jint freq = 8000, chans = 1, latency = 100;
    jint width = 320, height = 240, rate = 15;
};

struct Ptp : Obj {
    jint id;
};

struct EchoSettings : Obj {
    bool headPhone = false;
};

struct Engine {
    jlong inputMgr, relayMgr, outputMgr, registration, ptpMgr, echo = 0;
    std::vector<jlong> inputTypes, outputTypes;
    std::string vodRoot = ".";
    std::vector<std::pair<std::string, Input *>> registered;
    jint rtspPort = 554, httpPort = 80;
    bool rtspRunning = false, httpRunning = false;
};

static Engine *engine = nullptr;
jobject speakerHandler = nullptr;

static const char *AudioDeviceName = "Stand-in microphone";
static const char *VideoDeviceName = "Stand-in camera";
static const std::vector<jint> AudioFreqs = {8000, 16000, 44100, 48000};
static const std::vector<jint> AudioChans = {1, 2};
static const std::vector<jint> VideoSizes = {176, 144, 320, 240, 640, 480};
static const std::vector<jint> VideoRates = {5, 15, 30};
static const std::vector<jint> Decoders = {MT_AVC, MT_M4V, MT_G711, MT_JPEG};
static const std::vector<jint> AudioEncoders = {MT_G711};
static const std::vector<jint> VideoEncoders = {MT_AVC, MT_M4V};

static jlong newType(jint code, const char *desc, std::vector<std::string> protocols)
{
    ModuleType *t = new ModuleType();
    t->code = code;
    t->description = desc;
    t->protocols = protocols;
    return addObject(t);
}

JF(jlong, StreamingEngine_nativeCreateStreamingEngine)(JNIEnv *, jclass, jstring)
{
    if (engine != nullptr)
        return 0;
    engine = new Engine();
    engine->inputMgr = addObject(new Manager());
    engine->relayMgr = addObject(new Manager());
    engine->outputMgr = addObject(new Manager());
    engine->registration = addObject(new Manager());
    engine->ptpMgr = addObject(new Manager());
    engine->inputTypes = {newType(FOURCC('f', 'i', 'l', 'e'), "File input", {"file"}),
                          newType(FOURCC('r', 't', 's', 'p'), "RTSP input", {"rtsp"}),
                          newType(FOURCC('c', 'a', 'p', 't'), "Capture input", {}),
                          newType(FOURCC('a', 'p', 'p', 'l'), "Application input", {})};
    engine->outputTypes = {newType(FOURCC('f', 'i', 'l', 'e'), "File output", {}),
                           newType(FOURCC('r', 'e', 'n', 'd'), "Render output", {}),
                           newType(FOURCC('r', 't', 's', 'p'), "RTSP output", {}),
                           newType(FOURCC('a', 'p', 'p', 'l'), "Application output", {})};
    return addObject(new Manager());
}

JF(void, StreamingEngine_nativeDeleteStreamingEngine)(JNIEnv *env, jclass)
{
    freeSessions(env);
    for (auto &o : objects) {
        if (InStream *s = dynamic_cast<InStream *>(o.second))
            if (s->rtcpInput)
                env->DeleteGlobalRef(s->rtcpInput);
        if (Input *in = dynamic_cast<Input *>(o.second))
            if (in->appSession)
                env->DeleteGlobalRef(in->appSession);
        delete o.second;
    }
    objects.clear();
    errorTrace.clear();
    if (speakerHandler)
        env->DeleteGlobalRef(speakerHandler);
    speakerHandler = nullptr;
    delete engine;
    engine = nullptr;
}

static bool known(jlong h)
{
    return get<Manager>(h) != nullptr;
}

JF(jlong, StreamingEngine_nativeGetInputModuleManager)(JNIEnv *, jobject, jlong h)
{
    return known(h) ? engine->inputMgr : 0;
}

JF(jlong, StreamingEngine_nativeGetRelayManager)(JNIEnv *, jobject, jlong h)
{
    return known(h) ? engine->relayMgr : 0;
}

JF(jlong, StreamingEngine_nativeGetOutputModuleManager)(JNIEnv *, jobject, jlong h)
{
    return known(h) ? engine->outputMgr : 0;
}

JF(jlong, StreamingEngine_nativeGetInputRegistration)(JNIEnv *, jobject, jlong h)
{
    return known(h) ? engine->registration : 0;
}

JF(jlong, StreamingEngine_nativeGetPtpConfManager)(JNIEnv *, jobject, jlong h)
{
    return known(h) ? engine->ptpMgr : 0;
}

JF(jlong, StreamingEngine_nativeEnableEchoCancellation)(JNIEnv *, jobject, jlong h)
{
    if (!known(h))
        return 0;
    if (engine->echo == 0)
        engine->echo = addObject(new EchoSettings());
    return engine->echo;
}

/* ---------------------------------------------------------------- module types */

static jlong findType(const std::vector<jlong> &types, jint code, const char *cls, const char *method)
{
    for (jlong h : types)
        if (get<ModuleType>(h)->code == code)
            return h;
    fail(ErrNotFound, cls, method, "no module type " + std::to_string(code));
    return 0;
}

static std::vector<jint> codes(const std::vector<jlong> &types)
{
    std::vector<jint> v;
    for (jlong h : types)
        v.push_back(get<ModuleType>(h)->code);
    return v;
}

JF(jintArray, InputModuleManager_nativeGetInputModuleTypes)(JNIEnv *env, jobject, jlong h)
{
    return known(h) ? ints(env, codes(engine->inputTypes)) : nullptr;
}

JF(jlong, InputModuleManager_nativeEnableSingleUserInput)(JNIEnv *, jobject, jlong h, jint code)
{
    return known(h) ? findType(engine->inputTypes, code, "InputModuleManager", "enableSingleUserInput") : 0;
}

JF(jlong, InputModuleManager_nativeGetInputModuleType)(JNIEnv *, jobject, jlong h, jint code)
{
    return known(h) ? findType(engine->inputTypes, code, "InputModuleManager", "getInputModuleType") : 0;
}

JF(jlong, InputModuleManager_nativeEnableSingleUserFileInput)(JNIEnv *, jobject, jlong h)
{
    return known(h) ? engine->inputTypes[0] : 0;
}

JF(jlong, InputModuleManager_nativeEnableSingleUserRtspInput)(JNIEnv *, jobject, jlong h)
{
    return known(h) ? engine->inputTypes[1] : 0;
}

JF(jint, InputModuleType_nativeGetTypeCode)(JNIEnv *, jobject, jlong h)
{
    ModuleType *t = get<ModuleType>(h);
    return t ? t->code : 0;
}

JF(jstring, InputModuleType_nativeGetDescription)(JNIEnv *env, jobject, jlong h)
{
    ModuleType *t = get<ModuleType>(h);
    return t ? env->NewStringUTF(t->description.c_str()) : nullptr;
}

JF(jobjectArray, InputModuleType_nativeGetPrototolList)(JNIEnv *env, jobject, jlong h)
{
    ModuleType *t = get<ModuleType>(h);
    return t ? strings(env, t->protocols) : nullptr;
}

JF(jintArray, OutputModuleManager_nativeGetOutputModuleTypes)(JNIEnv *env, jobject, jlong h)
{
    return known(h) ? ints(env, codes(engine->outputTypes)) : nullptr;
}

JF(jlong, OutputModuleManager_nativeGetOutputModuleType)(JNIEnv *, jobject, jlong h, jint code)
{
    return known(h) ? findType(engine->outputTypes, code, "OutputModuleManager", "getOutputModuleType") : 0;
}

JF(jlong, OutputModuleManager_nativeEnableFileOutput)(JNIEnv *, jobject, jlong h)
{
    return known(h) ? engine->outputTypes[0] : 0;
}

JF(jlong, OutputModuleManager_nativeEnableRenderOutput)(JNIEnv *, jobject, jlong h)
{
    return known(h) ? engine->outputTypes[1] : 0;
}

JF(jlong, OutputModuleManager_nativeEnableRtspOutput)(JNIEnv *, jobject, jlong h)
{
    return known(h) ? engine->outputTypes[2] : 0;
}

JF(jlong, OutputModuleManager_nativeEnableAppOutput)(JNIEnv *, jobject, jlong h)
{
    return known(h) ? engine->outputTypes[3] : 0;
}

JF(jint, OutputModuleType_nativeGetTypeCode)(JNIEnv *, jobject, jlong h)
{
    ModuleType *t = get<ModuleType>(h);
    return t ? t->code : 0;
}

JF(jstring, OutputModuleType_nativeGetDescription)(JNIEnv *env, jobject, jlong h)
{
    ModuleType *t = get<ModuleType>(h);
    return t ? env->NewStringUTF(t->description.c_str()) : nullptr;
}

/* No output module objects are made by this stand-in: every handle is unknown. */
JF(jboolean, OutputModule_nativeStart)(JNIEnv *, jobject, jlong)
{
    fail(ErrNotFound, "OutputModule", "start", "no such output module");
    return false;
}

JF(void, OutputModule_nativeStop)(JNIEnv *, jobject, jlong)
{
}

JF(jlong, OutputModule_nativeGetConfig)(JNIEnv *, jobject, jlong)
{
    return 0;
}

/* ---------------------------------------------------------------- RTSP output settings */

bool isRtspOutput(jlong h)
{
    return engine != nullptr && h == engine->outputTypes[2];
}

static bool setPort(jint &port, jint value, const char *method)
{
    if (value <= 0 || value > 65535) {
        fail(ErrInvalidParam, "RtspOutputModuleType", method, "bad port " + std::to_string(value));
        return false;
    }
    port = value;
    return true;
}

JF(jint, RtspOutputModuleType_nativeGetRtspPortNumber)(JNIEnv *, jobject, jlong h)
{
    return isRtspOutput(h) ? engine->rtspPort : 0;
}

JF(jboolean, RtspOutputModuleType_nativeSetRtspPortNumber)(JNIEnv *, jobject, jlong h, jint port)
{
    return isRtspOutput(h) && setPort(engine->rtspPort, port, "setRtspPortNumber");
}

JF(jboolean, RtspOutputModuleType_nativeStartRtsp)(JNIEnv *, jobject, jlong h)
{
    return isRtspOutput(h) && (engine->rtspRunning = true);
}

JF(void, RtspOutputModuleType_nativeStopRtsp)(JNIEnv *, jobject, jlong h)
{
    if (isRtspOutput(h))
        engine->rtspRunning = false;
}

JF(jint, RtspOutputModuleType_nativeGetRtspOverHttpPortNumber)(JNIEnv *, jobject, jlong h)
{
    return isRtspOutput(h) ? engine->httpPort : 0;
}

JF(jboolean, RtspOutputModuleType_nativeSetRtspOverHttpPortNumber)(JNIEnv *, jobject, jlong h, jint port)
{
    return isRtspOutput(h) && setPort(engine->httpPort, port, "setRtspOverHttpPortNumber");
}

JF(jboolean, RtspOutputModuleType_nativeStartRtspOverHttp)(JNIEnv *, jobject, jlong h)
{
    return isRtspOutput(h) && (engine->httpRunning = true);
}

JF(void, RtspOutputModuleType_nativeStopRtspOverHttp)(JNIEnv *, jobject, jlong h)
{
    if (isRtspOutput(h))
        engine->httpRunning = false;
}

JF(jint, RtspOutputModuleConfig_nativeGetRtspPortNumber)(JNIEnv *, jobject, jlong h)
{
    return isRtspOutput(h) ? engine->rtspPort : 0;
}

JF(void, RtspOutputModuleConfig_nativeSetRtspPortNumber)(JNIEnv *, jobject, jlong h, jint port)
{
    if (isRtspOutput(h))
        setPort(engine->rtspPort, port, "setRtspPortNumber");
}

/* An rtsp URL names a registered input when this engine's own RTSP output is started on its port. */
Input *resolveUrl(const std::string &prot, int port, const std::string &name)
{
    if (engine == nullptr || prot != "rtsp"
        || !((engine->rtspRunning && port == engine->rtspPort) || (engine->httpRunning && port == engine->httpPort)))
        return nullptr;
    return registeredInput(name);
}

/* ---------------------------------------------------------------- inputs */

static Input *newInput(jint type, jlong &handle)
{
    Input *in = new Input();
    in->type = type;
    handle = addObject(in);
    return in;
}

InStream *addStream(Input *in, jint mediaType, jlong cfg)
{
    InStream *s = new InStream();
    s->owner = in;
    s->index = in->streams.size();
    s->mediaType = mediaType;
    s->cfg = cfg;
    addObject(s);
    in->streams.push_back(s);
    return s;
}

jlong handleOf(Obj *o)
{
    for (auto &e : objects)
        if (e.second == o)
            return e.first;
    return 0;
}

JF(jlong, InputModuleManager_nativeCreateNewCaptureInput)(JNIEnv *, jobject, jlong h)
{
    jlong handle = 0;
    if (known(h))
        newInput(FOURCC('c', 'a', 'p', 't'), handle);
    return handle;
}

JF(jlong, InputModuleManager_nativeCreateNewAppInput)(JNIEnv *, jobject, jlong h)
{
    jlong handle = 0;
    if (known(h))
        newInput(FOURCC('a', 'p', 'p', 'l'), handle);
    return handle;
}

static std::string vodPath(const std::string &name)
{
    return name.empty() || name[0] == '/' ? name : engine->vodRoot + "/" + name;
}

static bool exists(const std::string &path, bool dir)
{
    struct stat st;
    return stat(path.c_str(), &st) == 0 && (dir ? S_ISDIR(st.st_mode) : S_ISREG(st.st_mode));
}

JF(jlong, InputModuleManager_nativeCreateNewFileBroadcast)(JNIEnv *env, jobject, jlong h, jstring name)
{
    if (!known(h))
        return 0;
    std::string path = vodPath(str(env, name));
    if (!exists(path, false)) {
        fail(ErrNotFound, "InputModuleManager", "createNewFileBroadcast", "no file " + path);
        return 0;
    }
    jlong handle;
    newInput(FOURCC('f', 'i', 'l', 'e'), handle)->file = path;
    return handle;
}

/* An RTSP input by URI rtsp://host:port/name carries the streams and data of a registered input. */
static jlong newRtspInput(JNIEnv *env, jstring juri, const char *method)
{
    std::string uri = str(env, juri);
    Input *source = nullptr;
    size_t colon = uri.find(':', 7), slash = uri.find('/', 7);
    if (uri.compare(0, 7, "rtsp://") == 0 && slash != std::string::npos) {
        int port = 554;
        if (colon != std::string::npos && colon < slash)
            port = atoi(uri.substr(colon + 1, slash - colon - 1).c_str());
        source = resolveUrl("rtsp", port, uri.substr(slash + 1));
    }
    if (source == nullptr) {
        fail(ErrNotFound, "InputModuleManager", method, "cannot resolve " + uri);
        return 0;
    }
    jlong handle;
    Input *in = newInput(FOURCC('r', 't', 's', 'p'), handle);
    in->source = source;
    for (InStream *s : source->streams)
        addStream(in, s->mediaType, s->cfg);
    Stats *stats = new Stats();
    stats->in = in;
    in->stats = addObject(stats);
    return handle;
}

JF(jlong, InputModuleManager_nativeCreateNewRtspInput)(JNIEnv *env, jobject, jlong h, jstring uri, jint, jstring, jboolean)
{
    return known(h) ? newRtspInput(env, uri, "createNewRtspInput") : 0;
}

JF(jlong, InputModuleManager_nativeCreateNewRtspInputPtp)(JNIEnv *env, jobject, jlong h, jstring uri, jint, jstring, jlong ptp, jint)
{
    if (!known(h))
        return 0;
    if (get<Ptp>(ptp) == nullptr) {
        fail(ErrNotFound, "InputModuleManager", "createNewRtspInputPtp", "no such PTP session");
        return 0;
    }
    jlong handle = newRtspInput(env, uri, "createNewRtspInputPtp");
    if (handle)
        get<Input>(handle)->ptpSession = ptp;
    return handle;
}

JF(jint, InputModule_nativeGetInputModuleType)(JNIEnv *, jobject, jlong h)
{
    Input *in = get<Input>(h);
    return in ? in->type : 0;
}

JF(jint, InputModuleStreamConfig_nativeGetMediaType)(JNIEnv *, jobject, jlong h)
{
    InStream *s = get<InStream>(h);
    return s ? s->mediaType : 0;
}

JF(jlong, InputModuleStreamConfig_nativeGetMediaConfig)(JNIEnv *, jobject, jlong h)
{
    InStream *s = get<InStream>(h);
    return s ? s->cfg : 0;
}

JF(jboolean, InputModuleStreamConfig_nativeIsAvailable)(JNIEnv *, jobject, jlong h)
{
    InStream *s = get<InStream>(h);
    return s && !s->closed;
}

/* ---- file input */

JF(jstring, FileInputModuleType_nativeGetVodFilesRootDir)(JNIEnv *env, jobject, jlong h)
{
    return engine && h == engine->inputTypes[0] ? env->NewStringUTF(engine->vodRoot.c_str()) : nullptr;
}

JF(jboolean, FileInputModuleType_nativeSetVodFilesRootDir)(JNIEnv *env, jobject, jlong h, jstring dir)
{
    if (!engine || h != engine->inputTypes[0])
        return false;
    std::string d = str(env, dir);
    if (!exists(d, true)) {
        fail(ErrNotFound, "FileInputModuleType", "setVodFilesRootDir", "no directory " + d);
        return false;
    }
    engine->vodRoot = d;
    return true;
}

JF(jobjectArray, FileInputModuleType_nativeListFileNameExtensions)(JNIEnv *env, jobject, jlong h)
{
    return engine && h == engine->inputTypes[0] ? strings(env, {".mp4", ".au", ".m4v"}) : nullptr;
}

JF(void, FileInputModuleConfig_nativeEnableLooping)(JNIEnv *, jobject, jlong h, jboolean en)
{
    if (Input *in = get<Input>(h))
        in->looping = en;
}

JF(jboolean, FileInputModuleConfig_nativeLoopingIsEnabled)(JNIEnv *, jobject, jlong h)
{
    Input *in = get<Input>(h);
    return in && in->looping;
}

/* ---- capture input */

static const std::vector<jint> CaptureTypes = {FOURCC('a', 'u', 'd', 'i'), FOURCC('v', 'i', 'd', 'e'), FOURCC('w', 'i', 'n', 'd')};

JF(jintArray, CaptureInputModuleConfig_nativeGetCaptureStreamTypes)(JNIEnv *env, jobject, jlong h)
{
    return get<Input>(h) ? ints(env, CaptureTypes) : nullptr;
}

JF(jlong, CaptureInputModuleConfig_nativeAddCaptureStream)(JNIEnv *, jobject, jlong h, jint type)
{
    Input *in = get<Input>(h);
    if (in == nullptr)
        return 0;
    MediaCfg *cfg = new MediaCfg();
    jint mediaType = MT_UNCV;
    if (type == CaptureTypes[0]) {
        mediaType = MT_UNCA;
        cfg->freq = 8000;
        cfg->chans = 1;
    } else if (type == CaptureTypes[1] || type == CaptureTypes[2]) {
        cfg->width = 320;
        cfg->height = 240;
        cfg->color = BGRA;
    } else {
        delete cfg;
        fail(ErrNotSupported, "CaptureInputModuleConfig", "addCaptureStream", "no capture stream type " + std::to_string(type));
        return 0;
    }
    InStream *s = addStream(in, mediaType, addObject(cfg));
    s->capType = type;
    return handleOf(s);
}

JF(jboolean, CaptureStreamConfig_nativeOutputIsEnabled)(JNIEnv *, jobject, jlong h)
{
    InStream *s = get<InStream>(h);
    return s && s->output;
}

JF(void, CaptureStreamConfig_nativeEnableOutput)(JNIEnv *, jobject, jlong h, jboolean en)
{
    if (InStream *s = get<InStream>(h))
        s->output = en;
}

static jobjectArray listDevices(JNIEnv *env, jlong h, jint capType, const char *name)
{
    InStream *s = get<InStream>(h);
    return s && s->capType == capType ? strings(env, {name}) : nullptr;
}

static jlong setDevice(JNIEnv *env, jlong h, jint capType, const char *name, jstring jname, const char *cls, const char *method)
{
    InStream *s = get<InStream>(h);
    if (s == nullptr || s->capType != capType)
        return 0;
    if (str(env, jname) != name) {
        fail(ErrNotFound, cls, method, "no capture device " + str(env, jname));
        return 0;
    }
    if (s->device == 0) {
        Device *d = new Device();
        d->audio = capType == CaptureTypes[0];
        s->device = addObject(d);
    }
    return s->device;
}

static jlong getDevice(jlong h)
{
    InStream *s = get<InStream>(h);
    return s ? s->device : 0;
}

JF(jobjectArray, AudioCapStreamConfig_nativeListAudioCaptureDevices)(JNIEnv *env, jobject, jlong h)
{
    return listDevices(env, h, CaptureTypes[0], AudioDeviceName);
}

JF(jlong, AudioCapStreamConfig_nativeSetAudioCaptureDevice)(JNIEnv *env, jobject, jlong h, jstring name)
{
    return setDevice(env, h, CaptureTypes[0], AudioDeviceName, name, "AudioCapStreamConfig", "setAudioCaptureDevice");
}

JF(jlong, AudioCapStreamConfig_nativeGetAudioCaptureDevice)(JNIEnv *, jobject, jlong h)
{
    return getDevice(h);
}

JF(void, AudioCapStreamConfig_nativeMuteAudioCapture)(JNIEnv *, jobject, jlong h, jboolean mute)
{
    if (InStream *s = get<InStream>(h))
        s->muted = mute;
}

JF(jboolean, AudioCapStreamConfig_nativeAudioCaptureIsMuted)(JNIEnv *, jobject, jlong h)
{
    InStream *s = get<InStream>(h);
    return s && s->muted;
}

JF(void, AudioCapStreamConfig_nativeSetAudioCapVolume)(JNIEnv *, jobject, jlong h, jfloat vol)
{
    if (InStream *s = get<InStream>(h))
        s->volume = vol;
}

JF(jfloat, AudioCapStreamConfig_nativeGetAudioCapVolume)(JNIEnv *, jobject, jlong h)
{
    InStream *s = get<InStream>(h);
    return s ? s->volume : 0;
}

static bool has(const std::vector<jint> &v, jint x)
{
    for (jint y : v)
        if (y == x)
            return true;
    return false;
}

/* The stream whose device this is: its media config follows the device's format. */
static MediaCfg *deviceStreamCfg(jlong device)
{
    for (auto &e : objects)
        if (InStream *s = dynamic_cast<InStream *>(e.second))
            if (s->device == device)
                return get<MediaCfg>(s->cfg);
    return nullptr;
}

JF(jintArray, AudioCaptureDevice_nativeGetSupportedAudioCapSampFreqs)(JNIEnv *env, jobject, jlong h)
{
    return get<Device>(h) ? ints(env, AudioFreqs) : nullptr;
}

JF(jintArray, AudioCaptureDevice_nativeGetSupportedAudioCapNumChans)(JNIEnv *env, jobject, jlong h)
{
    return get<Device>(h) ? ints(env, AudioChans) : nullptr;
}

JF(jint, AudioCaptureDevice_nativeGetAudioCapSampFreq)(JNIEnv *, jobject, jlong h)
{
    Device *d = get<Device>(h);
    return d ? d->freq : 0;
}

JF(jint, AudioCaptureDevice_nativeGetAudioCapNumChans)(JNIEnv *, jobject, jlong h)
{
    Device *d = get<Device>(h);
    return d ? d->chans : 0;
}

JF(jboolean, AudioCaptureDevice_nativeSetAudioCapFormat)(JNIEnv *, jobject, jlong h, jint freq, jint chans)
{
    Device *d = get<Device>(h);
    if (d == nullptr)
        return false;
    if (!has(AudioFreqs, freq) || !has(AudioChans, chans)) {
        fail(ErrNotSupported, "AudioCaptureDevice", "setAudioCapFormat",
             "no format " + std::to_string(freq) + " Hz, " + std::to_string(chans) + " channels");
        return false;
    }
    d->freq = freq;
    d->chans = chans;
    if (MediaCfg *cfg = deviceStreamCfg(h)) {
        cfg->freq = freq;
        cfg->chans = chans;
    }
    return true;
}

JF(jint, AudioCaptureDevice_nativeGetAudioCapLatency)(JNIEnv *, jobject, jlong h)
{
    Device *d = get<Device>(h);
    return d ? d->latency : 0;
}

JF(jint, AudioCaptureDevice_nativeSetAudioCapLatency)(JNIEnv *, jobject, jlong h, jint lat)
{
    Device *d = get<Device>(h);
    if (d == nullptr)
        return 0;
    if (lat <= 0) {
        fail(ErrInvalidParam, "AudioCaptureDevice", "setAudioCapLatency", "bad latency " + std::to_string(lat));
        return 0;
    }
    return d->latency = lat;
}

JF(jobjectArray, VideoCapStreamConfig_nativeListVideoCaptureDevices)(JNIEnv *env, jobject, jlong h)
{
    return listDevices(env, h, CaptureTypes[1], VideoDeviceName);
}

JF(jlong, VideoCapStreamConfig_nativeSetVideoCaptureDevice)(JNIEnv *env, jobject, jlong h, jstring name)
{
    return setDevice(env, h, CaptureTypes[1], VideoDeviceName, name, "VideoCapStreamConfig", "setVideoCaptureDevice");
}

JF(jlong, VideoCapStreamConfig_nativeGetVideoCaptureDevice)(JNIEnv *, jobject, jlong h)
{
    return getDevice(h);
}

JF(jintArray, VideoCaptureDevice_nativeGetSupportedVideoCapSizes)(JNIEnv *env, jobject, jlong h)
{
    return get<Device>(h) ? ints(env, VideoSizes) : nullptr;
}

JF(jintArray, VideoCaptureDevice_nativeGetSupportedVideoCapFrameRates)(JNIEnv *env, jobject, jlong h)
{
    return get<Device>(h) ? ints(env, VideoRates) : nullptr;
}

JF(jint, VideoCaptureDevice_nativeGetVideoCapColorFormat)(JNIEnv *, jobject, jlong h)
{
    return get<Device>(h) ? BGRA : 0;
}

JF(jint, VideoCaptureDevice_nativeGetVideoCapWidth)(JNIEnv *, jobject, jlong h)
{
    Device *d = get<Device>(h);
    return d ? d->width : 0;
}

JF(jint, VideoCaptureDevice_nativeGetVideoCapHeight)(JNIEnv *, jobject, jlong h)
{
    Device *d = get<Device>(h);
    return d ? d->height : 0;
}

JF(jboolean, VideoCaptureDevice_nativeSetVideoCapSize)(JNIEnv *, jobject, jlong h, jint w, jint hgt)
{
    Device *d = get<Device>(h);
    if (d == nullptr)
        return false;
    for (size_t i = 0; i < VideoSizes.size(); i += 2)
        if (VideoSizes[i] == w && VideoSizes[i + 1] == hgt) {
            d->width = w;
            d->height = hgt;
            if (MediaCfg *cfg = deviceStreamCfg(h)) {
                cfg->width = w;
                cfg->height = hgt;
            }
            return true;
        }
    fail(ErrNotSupported, "VideoCaptureDevice", "setVideoCapSize", "no size " + std::to_string(w) + "x" + std::to_string(hgt));
    return false;
}

JF(jint, VideoCaptureDevice_nativeGetVideoCapFrameRate)(JNIEnv *, jobject, jlong h)
{
    Device *d = get<Device>(h);
    return d ? d->rate : 0;
}

JF(jboolean, VideoCaptureDevice_nativeSetVideoCapFrameRate)(JNIEnv *, jobject, jlong h, jint rate)
{
    Device *d = get<Device>(h);
    if (d == nullptr)
        return false;
    if (!has(VideoRates, rate)) {
        fail(ErrNotSupported, "VideoCaptureDevice", "setVideoCapFrameRate", "no frame rate " + std::to_string(rate));
        return false;
    }
    d->rate = rate;
    return true;
}

JF(void, WindowCapStreamConfig_nativeNoWindowCapture)(JNIEnv *, jobject, jlong h)
{
    if (InStream *s = get<InStream>(h))
        s->winCap = false;
}

JF(jboolean, WindowCapStreamConfig_nativeDoWindowCapture)(JNIEnv *, jobject, jlong h, jboolean capDesk)
{
    InStream *s = get<InStream>(h);
    if (s == nullptr)
        return false;
    s->winCap = true;
    s->capDesk = capDesk;
    return true;
}

JF(void, WindowCapStreamConfig_nativeSetFrameSize)(JNIEnv *, jobject, jlong h, jint w, jint hgt)
{
    InStream *s = get<InStream>(h);
    if (MediaCfg *cfg = s ? get<MediaCfg>(s->cfg) : nullptr) {
        cfg->width = w;
        cfg->height = hgt;
    }
}

JF(void, WindowCapStreamConfig_nativeSetFrameRate)(JNIEnv *, jobject, jlong h, jdouble rate)
{
    if (InStream *s = get<InStream>(h))
        s->frameRate = rate;
}

/* ---- application input */

static jint callInt(JNIEnv *env, jobject o, const char *method)
{
    return env->CallIntMethod(o, env->GetMethodID(env->GetObjectClass(o), method, "()I"));
}

static std::vector<jbyte> callBytes(JNIEnv *env, jobject o, const char *method)
{
    jbyteArray a = (jbyteArray)env->CallObjectMethod(o, env->GetMethodID(env->GetObjectClass(o), method, "()[B"));
    std::vector<jbyte> v;
    if (a != nullptr) {
        v.resize(env->GetArrayLength(a));
        env->GetByteArrayRegion(a, 0, v.size(), v.data());
    }
    return v;
}

static bool isA(JNIEnv *env, jobject o, const char *iface)
{
    return o != nullptr && env->IsInstanceOf(o, env->FindClass((std::string("com/ibm/media/types/") + iface).c_str()));
}

JF(jlong, AppInputModuleConfig_nativeAddStream)(JNIEnv *env, jobject, jlong h, jint mediaType, jobject conf)
{
    Input *in = get<Input>(h);
    if (in == nullptr)
        return 0;
    MediaCfg *cfg = new MediaCfg();
    if (isA(env, conf, "IConfigVideo")) {
        cfg->width = callInt(env, conf, "getWidth");
        cfg->height = callInt(env, conf, "getHeight");
    }
    if (isA(env, conf, "IConfigVideoUncomp"))
        cfg->color = callInt(env, conf, "getColorFormat");
    if (isA(env, conf, "IConfigAudio")) {
        cfg->freq = callInt(env, conf, "getSampFreq");
        cfg->chans = callInt(env, conf, "getNumChans");
    }
    if (isA(env, conf, "IConfigVideoAvc")) {
        cfg->sps = callBytes(env, conf, "getSeqParSet");
        cfg->pps = callBytes(env, conf, "getPicParSet");
    }
    if (isA(env, conf, "IConfigVideoM4v"))
        cfg->m4v = callBytes(env, conf, "getM4vSeqHdr");
    return handleOf(addStream(in, mediaType, addObject(cfg)));
}

JF(void, AppInputModuleConfig_nativeEnableMaxImageFrameDist)(JNIEnv *, jobject, jlong h, jboolean en)
{
    if (Input *in = get<Input>(h))
        in->frameDistEnabled = en;
}

JF(void, AppInputModuleConfig_nativeSetMaxImageFrameDist)(JNIEnv *, jobject, jlong h, jdouble secs)
{
    if (Input *in = get<Input>(h))
        in->frameDist = secs;
}

JF(jdouble, AppInputModuleConfig_nativeGetMaxImageFrameDist)(JNIEnv *, jobject, jlong h)
{
    Input *in = get<Input>(h);
    return in ? in->frameDist : 0;
}

static void putData(JNIEnv *env, jlong h, jbyteArray b, jint off, jint len, jint tim, const char *method)
{
    InStream *s = get<InStream>(h);
    if (s == nullptr)
        return;
    if (s->closed) {
        fail(ErrWrongState, "AppInputModuleStream", method, "stream is closed");
        return;
    }
    if (b == nullptr || off < 0 || len < 0 || off + len > env->GetArrayLength(b)) {
        fail(ErrInvalidParam, "AppInputModuleStream", method, "bad data range");
        return;
    }
    std::vector<jbyte> data(len);
    env->GetByteArrayRegion(b, off, len, data.data());
    deliver(env, s->owner, s->index, data.data(), len, tim);
}

JF(void, AppInputModuleStream_nativePutData)(JNIEnv *env, jobject, jlong h, jbyteArray b, jint off, jint len, jint tim)
{
    putData(env, h, b, off, len, tim, "putData");
}

JF(void, AppInputModuleStream_nativePutVarSizeImage)(JNIEnv *env, jobject, jlong h, jbyteArray b, jint off, jint len, jint tim,
                                                      jint w, jint hgt)
{
    InStream *s = get<InStream>(h);
    if (MediaCfg *cfg = s && !s->closed ? get<MediaCfg>(s->cfg) : nullptr) {
        cfg->width = w;
        cfg->height = hgt;
    }
    putData(env, h, b, off, len, tim, "putVarSizeImage");
}

JF(void, AppInputModuleStream_nativeClose)(JNIEnv *, jobject, jlong h)
{
    if (InStream *s = get<InStream>(h))
        s->closed = true;
}

/* ---------------------------------------------------------------- registration */

Input *registeredInput(const std::string &name)
{
    if (engine != nullptr)
        for (auto &r : engine->registered)
            if (r.first == name)
                return r.second;
    return nullptr;
}

static jboolean registerInput(JNIEnv *env, jlong h, jstring jname, jlong mod)
{
    if (!known(h))
        return false;
    std::string name = str(env, jname);
    Input *in = get<Input>(mod);
    if (in == nullptr || name.empty()) {
        fail(ErrInvalidParam, "InputRegistration", "registerInputModule", "no such input module");
        return false;
    }
    if (registeredInput(name) != nullptr) {
        fail(ErrInvalidParam, "InputRegistration", "registerInputModule", name + " is already registered");
        return false;
    }
    engine->registered.push_back({name, in});
    return true;
}

JF(jobjectArray, InputRegistration_nativeGetRegisteredInputList)(JNIEnv *env, jobject, jlong h)
{
    if (!known(h))
        return nullptr;
    std::vector<std::string> names;
    for (auto &r : engine->registered)
        names.push_back(r.first);
    return strings(env, names);
}

JF(jboolean, InputRegistration_nativeRegisterInputModule)(JNIEnv *env, jobject, jlong h, jstring name, jlong mod)
{
    return registerInput(env, h, name, mod);
}

JF(jboolean, InputRegistration_nativeRegisterInputModuleConf)(JNIEnv *env, jobject, jlong h, jstring name, jint, jlong conf)
{
    return registerInput(env, h, name, conf);
}

JF(void, InputRegistration_nativeUnregisterInputModule)(JNIEnv *env, jobject, jlong h, jstring jname)
{
    if (!known(h))
        return;
    std::string name = str(env, jname);
    for (auto it = engine->registered.begin(); it != engine->registered.end(); ++it)
        if (it->first == name) {
            engine->registered.erase(it);
            return;
        }
    fail(ErrNotFound, "InputRegistration", "unregisterInputModule", name + " is not registered");
}

/* ---------------------------------------------------------------- relay and encoders */

struct CompCfg : Obj {
    jint uncompType, encoderType = 0;
    bool crypt = false;
    jlong caps = 0, settings = 0, uncompSettings = 0, encryptor = 0;
};

struct EncSettings : Obj {
    CompCfg *owner;
    jint bitRate, keyFrameMsecs = 1000, keyFrameInt = 30, numB = 0;
};

struct Ref : Obj {
    CompCfg *owner;
};

JF(jintArray, InputRelayManager_nativeListDecoderTypes)(JNIEnv *env, jobject, jlong h)
{
    return known(h) ? ints(env, Decoders) : nullptr;
}

JF(jintArray, InputRelayManager_nativeListEncoderTypes)(JNIEnv *env, jobject, jlong h)
{
    if (!known(h))
        return nullptr;
    std::vector<jint> all(AudioEncoders);
    all.insert(all.end(), VideoEncoders.begin(), VideoEncoders.end());
    return ints(env, all);
}

JF(jintArray, InputRelayManager_nativeListAudioEncoderTypes)(JNIEnv *env, jobject, jlong h)
{
    return known(h) ? ints(env, AudioEncoders) : nullptr;
}

JF(jintArray, InputRelayManager_nativeListVideoEncoderTypes)(JNIEnv *env, jobject, jlong h)
{
    return known(h) ? ints(env, VideoEncoders) : nullptr;
}

JF(jlong, InputRelayManager_nativeGetRegInputEncConfig)(JNIEnv *env, jobject, jlong h, jstring name)
{
    if (!known(h))
        return 0;
    Input *in = registeredInput(str(env, name));
    if (in == nullptr) {
        fail(ErrNotFound, "InputRelayManager", "getRegInputEncConfig", str(env, name) + " is not registered");
        return 0;
    }
    return handleOf(in);
}

JF(jint, RegInputEncConfig_nativeGetNumStreams)(JNIEnv *, jobject, jlong h)
{
    Input *in = get<Input>(h);
    return in ? in->streams.size() : 0;
}

bool isAudioType(jint t)
{
    return t == MT_UNCA || t == MT_G711 || t == FOURCC('g', '7', '2', '6') || t == FOURCC('.', 'm', 'p', '3')
        || t == FOURCC('m', 'p', '4', 'a');
}

static bool isVideoType(jint t)
{
    return t == MT_UNCV || t == MT_AVC || t == MT_M4V || t == MT_JPEG || t == FOURCC('h', '2', '6', '3');
}

JF(jlong, RegInputEncConfig_nativeGetCompressedStreamConfig)(JNIEnv *, jobject, jlong h, jint idx)
{
    Input *in = get<Input>(h);
    if (in == nullptr || idx < 0 || idx >= (jint)in->streams.size()) {
        fail(ErrInvalidParam, "RegInputEncConfig", "getCompressedStreamConfig", "no stream " + std::to_string(idx));
        return 0;
    }
    InStream *s = in->streams[idx];
    if (s->compCfg == 0) {
        CompCfg *c = new CompCfg();
        c->uncompType = isAudioType(s->mediaType) ? MT_UNCA : isVideoType(s->mediaType) ? MT_UNCV : s->mediaType;
        c->encoderType = c->uncompType == MT_UNCA ? AudioEncoders[0] : c->uncompType == MT_UNCV ? VideoEncoders[0] : 0;
        s->compCfg = addObject(c);
    }
    return s->compCfg;
}

JF(jint, CompressedStreamConfig_nativeGetUncompressedMediaType)(JNIEnv *, jobject, jlong h)
{
    CompCfg *c = get<CompCfg>(h);
    return c ? c->uncompType : 0;
}

JF(jint, CompressedStreamConfig_nativeGetEncoderMediaType)(JNIEnv *, jobject, jlong h)
{
    CompCfg *c = get<CompCfg>(h);
    return c ? c->encoderType : 0;
}

static jboolean setEncoder(jlong h, jint type, bool crypt)
{
    CompCfg *c = get<CompCfg>(h);
    if (c == nullptr)
        return false;
    if (!has(c->uncompType == MT_UNCA ? AudioEncoders : c->uncompType == MT_UNCV ? VideoEncoders : std::vector<jint>(), type)) {
        fail(ErrNotSupported, "CompressedStreamConfig", "setEncoderMediaType", "no encoder " + std::to_string(type));
        return false;
    }
    c->encoderType = type;
    c->crypt = crypt;
    if (EncSettings *s = get<EncSettings>(c->settings))
        s->numB = 0;
    return true;
}

JF(jboolean, CompressedStreamConfig_nativeSetEncoderMediaType)(JNIEnv *, jobject, jlong h, jint type)
{
    return setEncoder(h, type, false);
}

JF(jboolean, CompressedStreamConfig_nativeSetEncoderMediaTypeCryp)(JNIEnv *, jobject, jlong h, jint type, jboolean crypt)
{
    return setEncoder(h, type, crypt);
}

static jlong part(jlong h, jlong CompCfg::*member, Obj *(*make)(CompCfg *))
{
    CompCfg *c = get<CompCfg>(h);
    if (c == nullptr || c->encoderType == 0)
        return 0;
    if (c->*member == 0)
        c->*member = addObject(make(c));
    return c->*member;
}

JF(jlong, CompressedStreamConfig_nativeGetEncCapabilities)(JNIEnv *, jobject, jlong h)
{
    return part(h, &CompCfg::caps, [](CompCfg *c) -> Obj * { Ref *r = new Ref(); r->owner = c; return r; });
}

JF(jlong, CompressedStreamConfig_nativeGetEncSettings)(JNIEnv *, jobject, jlong h)
{
    return part(h, &CompCfg::settings, [](CompCfg *c) -> Obj * {
        EncSettings *s = new EncSettings();
        s->owner = c;
        s->bitRate = c->uncompType == MT_UNCA ? 64 : 256;
        return s;
    });
}

JF(jlong, CompressedStreamConfig_nativeGetUncompressedSettings)(JNIEnv *, jobject, jlong h)
{
    return part(h, &CompCfg::uncompSettings, [](CompCfg *c) -> Obj * { Ref *r = new Ref(); r->owner = c; return r; });
}

JF(jlong, CompressedStreamConfig_nativeGetEncryptorSettings)(JNIEnv *, jobject, jlong h)
{
    return part(h, &CompCfg::encryptor, [](CompCfg *) -> Obj * { return new Crypt(); });
}

JF(jintArray, AudioEncCapabilities_nativeGetAvailAudioEncBitRatesKbs)(JNIEnv *env, jobject, jlong h)
{
    return get<Ref>(h) ? ints(env, {64}) : nullptr;
}

JF(jboolean, VideoEncCapabilities_nativeSupportsBframes)(JNIEnv *, jobject, jlong h)
{
    Ref *r = get<Ref>(h);
    return r && r->owner->encoderType == MT_AVC;
}

JF(jint, UncompressedSettings_nativeGetUncompressedMediaType)(JNIEnv *, jobject, jlong h)
{
    Ref *r = get<Ref>(h);
    return r ? r->owner->uncompType : 0;
}

JF(jint, EncSettings_nativeGetBitRateKbs)(JNIEnv *, jobject, jlong h)
{
    EncSettings *s = get<EncSettings>(h);
    return s ? s->bitRate : 0;
}

JF(jint, EncSettings_nativeSetBitRateKbs)(JNIEnv *, jobject, jlong h, jint kbs)
{
    EncSettings *s = get<EncSettings>(h);
    if (s == nullptr)
        return 0;
    if (kbs <= 0 || (s->owner->uncompType == MT_UNCA && kbs != 64)) {
        fail(ErrNotSupported, "EncSettings", "setBitRateKbs", "bit rate " + std::to_string(kbs) + " kb/s not available");
        return 0;
    }
    return s->bitRate = kbs;
}

JF(jint, VideoEncSettings_nativeGetKeyFrameIntMsecs)(JNIEnv *, jobject, jlong h)
{
    EncSettings *s = get<EncSettings>(h);
    return s ? s->keyFrameMsecs : 0;
}

JF(void, VideoEncSettings_nativeSetKeyFrameIntMsecs)(JNIEnv *, jobject, jlong h, jint v)
{
    if (EncSettings *s = get<EncSettings>(h))
        s->keyFrameMsecs = v;
}

JF(jint, VideoEncSettings_nativeGetKeyFrameInt)(JNIEnv *, jobject, jlong h)
{
    EncSettings *s = get<EncSettings>(h);
    return s ? s->keyFrameInt : 0;
}

JF(void, VideoEncSettings_nativeSetKeyFrameInt)(JNIEnv *, jobject, jlong h, jint v)
{
    if (EncSettings *s = get<EncSettings>(h))
        s->keyFrameInt = v;
}

JF(jint, VideoEncSettings_nativeGetNumBframes)(JNIEnv *, jobject, jlong h)
{
    EncSettings *s = get<EncSettings>(h);
    return s ? s->numB : 0;
}

JF(jint, VideoEncSettings_nativeSetNumBframes)(JNIEnv *, jobject, jlong h, jint n)
{
    EncSettings *s = get<EncSettings>(h);
    if (s == nullptr)
        return 0;
    if (n < 0 || (n > 0 && s->owner->encoderType != MT_AVC)) {
        fail(ErrNotSupported, "VideoEncSettings", "setNumBframes", "encoder has no B frames");
        return 0;
    }
    return s->numB = n;
}

void setKey(JNIEnv *env, jlong h, jbyteArray dat, jint len, size_t want, bool salt, const char *cls, const char *method)
{
    Crypt *c = get<Crypt>(h);
    if (c == nullptr)
        return;
    if (dat == nullptr || len != (jint)want || len > env->GetArrayLength(dat)) {
        fail(ErrInvalidParam, cls, method, "key length must be " + std::to_string(want));
        return;
    }
    std::vector<jbyte> &key = salt ? c->salt : c->key;
    key.resize(len);
    env->GetByteArrayRegion(dat, 0, len, key.data());
}

JF(jint, MediaEncryptorSettings_nativeGetKeyLength)(JNIEnv *, jobject, jlong h)
{
    return get<Crypt>(h) ? 16 : 0;
}

JF(void, MediaEncryptorSettings_nativeSetKey)(JNIEnv *env, jobject, jlong h, jbyteArray dat, jint len)
{
    setKey(env, h, dat, len, 16, false, "MediaEncryptorSettings", "setKey");
}

JF(void, MediaEncryptorSettings_nativeSetKeyAtTime)(JNIEnv *env, jobject, jlong h, jbyteArray dat, jint len, jlong tim)
{
    setKey(env, h, dat, len, 16, false, "MediaEncryptorSettings", "setKeyAtTime");
    if (Crypt *c = get<Crypt>(h))
        c->keyTime = tim;
}

JF(jint, MediaEncryptorSettings_nativeGetSaltingKeyLength)(JNIEnv *, jobject, jlong h)
{
    return get<Crypt>(h) ? 14 : 0;
}

JF(void, MediaEncryptorSettings_nativeSetSaltingKey)(JNIEnv *env, jobject, jlong h, jbyteArray dat, jint len)
{
    setKey(env, h, dat, len, 14, true, "MediaEncryptorSettings", "setSaltingKey");
}

/* ---------------------------------------------------------------- media configs */

JF(jint, ConfigAudio_nativeGetSampFreq)(JNIEnv *, jobject, jlong h)
{
    MediaCfg *c = get<MediaCfg>(h);
    return c ? c->freq : 0;
}

JF(jint, ConfigAudio_nativeGetNumChans)(JNIEnv *, jobject, jlong h)
{
    MediaCfg *c = get<MediaCfg>(h);
    return c ? c->chans : 0;
}

JF(jint, ConfigVideo_nativeGetWidth)(JNIEnv *, jobject, jlong h)
{
    MediaCfg *c = get<MediaCfg>(h);
    return c ? c->width : 0;
}

JF(jint, ConfigVideo_nativeGetHeight)(JNIEnv *, jobject, jlong h)
{
    MediaCfg *c = get<MediaCfg>(h);
    return c ? c->height : 0;
}

JF(jbyteArray, ConfigVideoAvc_nativeGetSeqParSet)(JNIEnv *env, jobject, jlong h)
{
    MediaCfg *c = get<MediaCfg>(h);
    return c ? bytes(env, c->sps) : nullptr;
}

JF(jbyteArray, ConfigVideoAvc_nativeGetPicParSet)(JNIEnv *env, jobject, jlong h)
{
    MediaCfg *c = get<MediaCfg>(h);
    return c ? bytes(env, c->pps) : nullptr;
}

JF(jbyteArray, ConfigVideoM4v_nativeGetM4vSeqHdr)(JNIEnv *env, jobject, jlong h)
{
    MediaCfg *c = get<MediaCfg>(h);
    return c ? bytes(env, c->m4v) : nullptr;
}

JF(jint, ConfigVideoUncomp_nativeGetColorFormat)(JNIEnv *, jobject, jlong h)
{
    MediaCfg *c = get<MediaCfg>(h);
    return c ? c->color : 0;
}

/* ---------------------------------------------------------------- PTP conferences */

JF(jint, PtpConfManager_nativeGetRtspPortNumber)(JNIEnv *, jobject, jlong h)
{
    return known(h) ? engine->rtspPort : 0;
}

JF(jlong, PtpConfManager_nativeNewSession)(JNIEnv *env, jobject, jlong h, jobject, jint nodeId, jstring)
{
    if (!known(h))
        return 0;
    Ptp *p = new Ptp();
    p->id = nodeId;
    return addObject(p);
}

JF(jlong, PtpConfManager_nativeDeleteSession)(JNIEnv *, jobject, jlong h, jlong sess)
{
    Ptp *p = get<Ptp>(sess);
    if (!known(h) || p == nullptr) {
        fail(ErrNotFound, "PtpConfManager", "deleteSession", "no such session");
        return 0;
    }
    delete p;
    objects.erase(sess);
    return sess;
}

JF(jint, PtpConfSession_nativeGetId)(JNIEnv *, jobject, jlong h)
{
    Ptp *p = get<Ptp>(h);
    return p ? p->id : 0;
}

/* ---------------------------------------------------------------- echo canceller */

JF(void, EchoCancellerSettings_nativeSetActiveSpeakerDetHandler)(JNIEnv *env, jobject, jlong h, jobject handler)
{
    if (get<EchoSettings>(h) == nullptr)
        return;
    if (speakerHandler)
        env->DeleteGlobalRef(speakerHandler);
    speakerHandler = handler ? env->NewGlobalRef(handler) : nullptr;
}

JF(jboolean, EchoCancellerSettings_nativeSetHeadPhoneMode)(JNIEnv *, jobject, jlong h, jboolean mode)
{
    EchoSettings *e = get<EchoSettings>(h);
    return e && ((e->headPhone = mode), true);
}

JF(jboolean, EchoCancellerSettings_nativeInHeadPhoneMode)(JNIEnv *, jobject, jlong h)
{
    EchoSettings *e = get<EchoSettings>(h);
    return e && e->headPhone;
}
