/* Stand-in for libmxvideo.so, the native video engine behind com.belrazo.mxvideo. It sends no video:
 * it keeps each provider's session state, drives MXVideoRawCapDevice, relays notifications through
 * the MXAVProvider object and reports every call as one line through the provider's log tracer. */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>

#define MAXP 8
#define MAXR 16
#define SL 64
/* a native method of MXAVProvider (AV) or MXVideoRawCapDevice (CAP) taking the handle h first */
#define AV(ret, n, ...) JNIEXPORT ret JNICALL Java_com_belrazo_mxvideo_MXAVProvider_##n( \
        JNIEnv *env, jobject thiz, jint h, ##__VA_ARGS__)
#define CAP(n, ...) JNIEXPORT void JNICALL Java_com_belrazo_mxvideo_capture_MXVideoRawCapDevice_##n( \
        JNIEnv *env, jobject thiz, jint h, ##__VA_ARGS__)
/* finds h's state (else returns ret) and reports the call */
#define ENTER(ret, ...) Provider *p = get(h); if (!p) return ret; trace(env, p, __VA_ARGS__)
#define CALLV(o, n, s, ...) (*env)->CallVoidMethod(env, o, mid(env, o, n, s), ##__VA_ARGS__)
#define CALLZ(o, n) (*env)->CallBooleanMethod(env, o, mid(env, o, n, "()Z"))

enum { NONE, ERROR, JOINING, JOINED, LEAVING, LEFT }; /* MXAVConfig.kAVSessionStatus* */

typedef struct {
    jobject ctx, container, tracer, provider, device;
    int used, joined, capturing, camera, rotation, mode, margin, orientation, width, height, type, frames;
    char rosters[MAXR][SL];
} Provider;

static Provider P[MAXP]; /* handle h is P[h - 1] */

static Provider *get(int h) { return h > 0 && h <= MAXP && P[h - 1].used ? &P[h - 1] : NULL; }

static jmethodID mid(JNIEnv *env, jobject o, const char *name, const char *sig) {
    return (*env)->GetMethodID(env, (*env)->GetObjectClass(env, o), name, sig);
}

static jfieldID fid(JNIEnv *env, jobject o, const char *name, const char *sig) {
    return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, o), name, sig);
}

static char *str(JNIEnv *env, jstring s, char *buf) { /* null gives "" */
    buf[0] = 0;
    if (s) {
        const char *u = (*env)->GetStringUTFChars(env, s, NULL);
        snprintf(buf, SL, "%s", u);
        (*env)->ReleaseStringUTFChars(env, s, u);
    }
    return buf;
}

static char *sfield(JNIEnv *env, jobject o, const char *name, char *buf) {
    return str(env, (*env)->GetObjectField(env, o, fid(env, o, name, "Ljava/lang/String;")), buf);
}

static int num(JNIEnv *env, jobject o, const char *name, const char *sig) {
    jfieldID f = fid(env, o, name, sig);
    return *sig == 'Z' ? (*env)->GetBooleanField(env, o, f) : (*env)->GetIntField(env, o, f);
}

static void keep(JNIEnv *env, jobject *slot, jobject o) {
    if (*slot) (*env)->DeleteGlobalRef(env, *slot);
    *slot = o ? (*env)->NewGlobalRef(env, o) : NULL;
}

static void trace(JNIEnv *env, Provider *p, const char *fmt, ...) {
    char buf[256];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(buf, sizeof buf, fmt, ap);
    va_end(ap);
    CALLV(p->tracer, "traceLog", "(Ljava/lang/String;)V", (*env)->NewStringUTF(env, buf));
}

static void status(JNIEnv *env, Provider *p, int s) {
    CALLV(p->provider, "onAVStatusNotification", "(IZ)V", s, p->capturing);
}

/* my video: a capture device on the camera, NV21 640x480 at 24 fps */
static jboolean start(JNIEnv *env, Provider *p, int h, int camera) {
    jclass c = (*env)->FindClass(env, "com/belrazo/mxvideo/capture/MXVideoRawCapDevice");
    jobject d = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(ILandroid/content/Context;I)V"),
            camera, p->ctx, h);
    keep(env, &p->device, d);
    p->camera = camera;
    CALLV(d, "setFormat", "(IIII)V", 17, 640, 480, 24);
    return p->capturing = CALLZ(d, "startCapture");
}

static void drop(JNIEnv *env, Provider *p) {
    if (p->device) CALLV(p->device, "uninit", "()V");
    keep(env, &p->device, NULL);
    p->capturing = 0;
}

/* a new camera restarts my video on it */
static jboolean camera(JNIEnv *env, Provider *p, int h, int id) {
    p->camera = id;
    if (!p->device) return JNI_TRUE;
    drop(env, p);
    return start(env, p, h, id);
}

/* rosters are kept by id: put adds or updates one, else it is removed */
static jboolean roster(JNIEnv *env, jint h, jobject r, const char *call, int put) {
    char id[SL];
    int i, spare = -1;
    ENTER(JNI_FALSE, "%s h=%d roster=%s", call, h, sfield(env, r, "rosterId", id));
    for (i = 0; i < MAXR && strcmp(p->rosters[i], id); i++)
        if (!p->rosters[i][0] && spare < 0) spare = i;
    if (i == MAXR && (!put || (i = spare) < 0)) return JNI_FALSE;
    strcpy(p->rosters[i], put ? id : "");
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL Java_com_belrazo_mxvideo_MXAVProvider_CreateNativeAVProvider(JNIEnv *env, jobject thiz,
        jobject ctx, jstring pkg, jobject container, jobject log) {
    char name[SL];
    int h = 1;
    while (h <= MAXP && P[h - 1].used) h++;
    if (!ctx || !log || h > MAXP) return 0;
    Provider *p = &P[h - 1];
    memset(p, 0, sizeof *p);
    p->used = 1, p->camera = -1;
    keep(env, &p->ctx, ctx);
    keep(env, &p->container, container);
    keep(env, &p->tracer, log);
    keep(env, &p->provider, thiz);
    trace(env, p, "CreateNativeAVProvider h=%d package=%s", h, str(env, pkg, name));
    return h;
}

AV(void, DestroyNativeAVProvider) {
    ENTER(, "DestroyNativeAVProvider h=%d", h);
    drop(env, p);
    keep(env, &p->ctx, NULL);
    keep(env, &p->container, NULL);
    keep(env, &p->tracer, NULL);
    keep(env, &p->provider, NULL);
    p->used = 0;
}

AV(jboolean, NJoinVideo, jobject cfg, jobject proxy, jobject container) {
    char server[SL], meet[SL], rid[SL];
    jobject q = (*env)->GetObjectField(env, cfg,
            fid(env, cfg, "quality", "Lcom/belrazo/mxvideo/MXAVConfig$MX_Meet_Video_Quality;"));
    int quality = q ? (*env)->CallIntMethod(env, q, mid(env, q, "getValue", "()I")) : -1;
    int broadcast = num(env, cfg, "isBroadcast", "Z"), presenter = num(env, cfg, "isPresenter", "Z");
    ENTER(JNI_FALSE, "NJoinVideo h=%d server=%s tcp=%d udp=%d meet=%s roster=%s quality=%d broadcast=%d presenter=%d",
            h, sfield(env, cfg, "serverAddr", server), num(env, cfg, "tcpPort", "I"), num(env, cfg, "udpPort", "I"),
            sfield(env, cfg, "meetId", meet), sfield(env, cfg, "rosterId", rid), quality, broadcast, presenter);
    keep(env, &p->container, container);
    if (!*server || !*meet) {
        CALLV(p->provider, "OnAVStatusErrorNotification", "(II)V", ERROR, 0);
        return JNI_FALSE;
    }
    status(env, p, JOINING);
    p->joined = 1;
    status(env, p, JOINED);
    if (broadcast && presenter) CALLV(p->provider, "onAVVideoBroadcasted", "(Z)V", JNI_TRUE);
    return JNI_TRUE;
}

AV(jboolean, NLeaveVideo) {
    ENTER(JNI_FALSE, "NLeaveVideo h=%d joined=%d", h, p->joined);
    if (!p->joined) return JNI_FALSE;
    status(env, p, LEAVING);
    drop(env, p);
    p->joined = 0;
    status(env, p, LEFT);
    return JNI_TRUE;
}

AV(jboolean, NPreviewCatpure, jlong frame) {
    ENTER(JNI_FALSE, "NPreviewCatpure h=%d frame=%lld", h, (long long) frame);
    return JNI_FALSE; /* no video to preview */
}

AV(jboolean, NStartMyVideo, jint id) {
    ENTER(JNI_FALSE, "NStartMyVideo h=%d camera=%d", h, id);
    drop(env, p);
    return start(env, p, h, id);
}

AV(jboolean, NStopMyVideo) {
    ENTER(JNI_FALSE, "NStopMyVideo h=%d", h);
    jboolean had = p->device != NULL;
    drop(env, p);
    return had;
}

AV(jboolean, NPauseMyVideo) {
    ENTER(JNI_FALSE, "NPauseMyVideo h=%d", h);
    p->capturing = 0;
    return p->device && CALLZ(p->device, "stopCapture");
}

AV(jboolean, NResumeMyVideo) {
    ENTER(JNI_FALSE, "NResumeMyVideo h=%d", h);
    return p->capturing = p->device && CALLZ(p->device, "startCapture");
}

AV(jboolean, NIsMyVideoStarted) {
    ENTER(JNI_FALSE, "NIsMyVideoStarted h=%d started=%d", h, p->capturing);
    return p->capturing;
}

AV(jboolean, NUpdateContainer, jobject container) {
    ENTER(JNI_FALSE, "NUpdateContainer h=%d", h);
    keep(env, &p->container, container);
    return JNI_TRUE;
}

AV(void, NSetDeviceRotation, jint rotation) {
    ENTER(, "NSetDeviceRotation h=%d rotation=%d", h, rotation);
    p->rotation = rotation;
}

AV(jint, NGetGetCurrentCameraId) {
    ENTER(-1, "NGetGetCurrentCameraId h=%d camera=%d", h, p->camera);
    return p->camera;
}

AV(jboolean, NSetCurrentCameraId, jint id) {
    ENTER(JNI_FALSE, "NSetCurrentCameraId h=%d camera=%d", h, id);
    return camera(env, p, h, id);
}

AV(jboolean, NToogleCamera) {
    ENTER(JNI_FALSE, "NToogleCamera h=%d", h);
    return camera(env, p, h, p->camera == 0 ? 1 : 0);
}

AV(void, NSetVideoWindowMode, jint mode) {
    ENTER(, "NSetVideoWindowMode h=%d mode=%d", h, mode);
    p->mode = mode;
}

AV(void, NOnUIContainerChanged, jint margin) {
    ENTER(, "NOnUIContainerChanged h=%d margin=%d", h, margin);
    p->margin = margin;
}

AV(jboolean, NAppRosterJoined, jobject r) { return roster(env, h, r, "NAppRosterJoined", 1); }

AV(jboolean, NAppRosterUpdated, jobject r) { return roster(env, h, r, "NAppRosterUpdated", 1); }

AV(jboolean, NAppRosterLeft, jobject r) { return roster(env, h, r, "NAppRosterLeft", 0); }

CAP(SetScreenOrientation, jint orientation) {
    ENTER(, "SetScreenOrientation h=%d orientation=%d", h, orientation);
    p->orientation = orientation;
}

CAP(UpdateCaptureData, jbyteArray frame, jint w, jint ht, jint type) {
    ENTER(, "UpdateCaptureData h=%d frame=%d bytes=%d size=%dx%d type=%d", h, ++p->frames,
            (*env)->GetArrayLength(env, frame), w, ht, type);
}

CAP(SetActualCaptureFormat, jint w, jint ht, jint type) {
    ENTER(, "SetActualCaptureFormat h=%d size=%dx%d type=%d", h, w, ht, type);
    p->width = w, p->height = ht, p->type = type;
}
