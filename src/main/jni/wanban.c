/*
 * libwanban: the app's native part, loaded by WanBanApplication as "wanban".
 * - WanBanJNI.makeAuthCode / makePassword: lowercase hex SHA-256 of the UTF-8 bytes of
 *   "wanban-auth:" + s / "wanban-pwd:" + s.
 * - MessageJNI: a message thread that logs in to the message server (env WANBAN_MSG_ADDR, "host:port",
 *   default 127.0.0.1:7200), reconnects after a lost connection, keeps sent messages until their
 *   type-90 ack and calls com.valnoto.wanban.message.MessageListener back on its own thread.
 * A frame, both directions: 4-byte big-endian length N, then N bytes: "key=value\n" header lines,
 * an empty line, then the raw payload.
 * The handle given to Java is an id looked up in a list of live threads, so a stale handle is harmless.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <netdb.h>
#include <poll.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

#define DEFAULT_ADDR "127.0.0.1:7200"
#define MAX_FRAME (16 * 1024 * 1024)
#define BACKOFF_MS 1500
#define CONNECT_TIMEOUT_MS 10000

/* ---------- SHA-256 ---------- */

static const uint32_t K256[64] = {
	0x428a2f98, 0x71374491, 0xb5c0fbcf, 0xe9b5dba5, 0x3956c25b, 0x59f111f1, 0x923f82a4, 0xab1c5ed5,
	0xd807aa98, 0x12835b01, 0x243185be, 0x550c7dc3, 0x72be5d74, 0x80deb1fe, 0x9bdc06a7, 0xc19bf174,
	0xe49b69c1, 0xefbe4786, 0x0fc19dc6, 0x240ca1cc, 0x2de92c6f, 0x4a7484aa, 0x5cb0a9dc, 0x76f988da,
	0x983e5152, 0xa831c66d, 0xb00327c8, 0xbf597fc7, 0xc6e00bf3, 0xd5a79147, 0x06ca6351, 0x14292967,
	0x27b70a85, 0x2e1b2138, 0x4d2c6dfc, 0x53380d13, 0x650a7354, 0x766a0abb, 0x81c2c92e, 0x92722c85,
	0xa2bfe8a1, 0xa81a664b, 0xc24b8b70, 0xc76c51a3, 0xd192e819, 0xd6990624, 0xf40e3585, 0x106aa070,
	0x19a4c116, 0x1e376c08, 0x2748774c, 0x34b0bcb5, 0x391c0cb3, 0x4ed8aa4a, 0x5b9cca4f, 0x682e6ff3,
	0x748f82ee, 0x78a5636f, 0x84c87814, 0x8cc70208, 0x90befffa, 0xa4506ceb, 0xbef9a3f7, 0xc67178f2
};

#define ROR(x, n) (((x) >> (n)) | ((x) << (32 - (n))))

static void sha256_block(uint32_t *h, const unsigned char *p)
{
	uint32_t w[64], v[8], t1, t2;
	int i;

	for (i = 0; i < 16; i++)
		w[i] = (uint32_t)p[4 * i] << 24 | (uint32_t)p[4 * i + 1] << 16 | (uint32_t)p[4 * i + 2] << 8 | p[4 * i + 3];
	for (; i < 64; i++)
		w[i] = w[i - 16] + (ROR(w[i - 15], 7) ^ ROR(w[i - 15], 18) ^ (w[i - 15] >> 3)) + w[i - 7]
			+ (ROR(w[i - 2], 17) ^ ROR(w[i - 2], 19) ^ (w[i - 2] >> 10));
	memcpy(v, h, sizeof v);
	for (i = 0; i < 64; i++) {
		t1 = v[7] + (ROR(v[4], 6) ^ ROR(v[4], 11) ^ ROR(v[4], 25)) + ((v[4] & v[5]) ^ (~v[4] & v[6])) + K256[i] + w[i];
		t2 = (ROR(v[0], 2) ^ ROR(v[0], 13) ^ ROR(v[0], 22)) + ((v[0] & v[1]) ^ (v[0] & v[2]) ^ (v[1] & v[2]));
		memmove(v + 1, v, 7 * sizeof v[0]);
		v[4] += t1;
		v[0] = t1 + t2;
	}
	for (i = 0; i < 8; i++)
		h[i] += v[i];
}

/* out receives 64 hex digits and a NUL. */
static void sha256_hex(const unsigned char *m, size_t len, char *out)
{
	uint32_t h[8] = { 0x6a09e667, 0xbb67ae85, 0x3c6ef372, 0xa54ff53a, 0x510e527f, 0x9b05688c, 0x1f83d9ab, 0x5be0cd19 };
	unsigned char last[128];
	uint64_t bits = (uint64_t)len * 8;
	size_t i, rest = len % 64, nlast = rest < 56 ? 64 : 128;

	for (i = 0; i + 64 <= len; i += 64)
		sha256_block(h, m + i);
	memset(last, 0, sizeof last);
	memcpy(last, m + i, rest);
	last[rest] = 0x80;
	for (i = 0; i < 8; i++)
		last[nlast - 1 - i] = (unsigned char)(bits >> (8 * i));
	for (i = 0; i < nlast; i += 64)
		sha256_block(h, last + i);
	for (i = 0; i < 32; i++)
		sprintf(out + 2 * i, "%02x", (unsigned)(h[i / 4] >> (24 - 8 * (i % 4))) & 0xff);
}

/* ---------- Java strings <-> UTF-8 ---------- */

static JavaVM *g_vm;
static jclass g_string_class;
static jmethodID g_get_bytes;   /* String.getBytes(String) */
static jmethodID g_string_init; /* String(byte[], String) */
static jstring g_utf8;          /* "UTF-8" */

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
	JNIEnv *env;
	jclass c;

	g_vm = vm;
	if ((*vm)->GetEnv(vm, (void **)&env, JNI_VERSION_1_6) != JNI_OK)
		return JNI_ERR;
	c = (*env)->FindClass(env, "java/lang/String");
	if (c == NULL)
		return JNI_ERR;
	g_string_class = (*env)->NewGlobalRef(env, c);
	g_get_bytes = (*env)->GetMethodID(env, c, "getBytes", "(Ljava/lang/String;)[B");
	g_string_init = (*env)->GetMethodID(env, c, "<init>", "([BLjava/lang/String;)V");
	g_utf8 = (*env)->NewGlobalRef(env, (*env)->NewStringUTF(env, "UTF-8"));
	(*env)->DeleteLocalRef(env, c);
	return JNI_VERSION_1_6;
}

/* The UTF-8 bytes of s, NUL-terminated, malloc'ed; null gives "". NULL on failure. */
static char *jstr_utf8(JNIEnv *env, jstring s, size_t *len)
{
	jbyteArray a;
	jsize n = 0;
	char *r;

	if (s == NULL) {
		a = NULL;
	} else {
		a = (*env)->CallObjectMethod(env, s, g_get_bytes, g_utf8);
		if ((*env)->ExceptionCheck(env) || a == NULL)
			return NULL;
		n = (*env)->GetArrayLength(env, a);
	}
	r = malloc((size_t)n + 1);
	if (r != NULL) {
		if (n > 0)
			(*env)->GetByteArrayRegion(env, a, 0, n, (jbyte *)r);
		r[n] = 0;
		*len = (size_t)n;
	}
	if (a != NULL)
		(*env)->DeleteLocalRef(env, a);
	return r;
}

static jstring utf8_jstr(JNIEnv *env, const char *p, size_t n)
{
	jstring s = NULL;
	jbyteArray a = (*env)->NewByteArray(env, (jsize)n);

	if (a != NULL) {
		(*env)->SetByteArrayRegion(env, a, 0, (jsize)n, (const jbyte *)p);
		s = (*env)->NewObject(env, g_string_class, g_string_init, a, g_utf8);
		if ((*env)->ExceptionCheck(env))
			(*env)->ExceptionClear(env);
		(*env)->DeleteLocalRef(env, a);
	}
	return s;
}

static jstring digest(JNIEnv *env, const char *prefix, jstring s)
{
	size_t n, pl = strlen(prefix);
	char *b, *m, hex[65];

	if (s == NULL)
		return NULL;
	b = jstr_utf8(env, s, &n);
	if (b == NULL)
		return NULL;
	m = malloc(pl + n + 1);
	if (m == NULL) {
		free(b);
		return NULL;
	}
	memcpy(m, prefix, pl);
	memcpy(m + pl, b, n);
	sha256_hex((const unsigned char *)m, pl + n, hex);
	free(m);
	free(b);
	return (*env)->NewStringUTF(env, hex);
}

JNIEXPORT jstring JNICALL Java_com_valnoto_wanban_jni_WanBanJNI_makeAuthCode(JNIEnv *env, jclass c, jstring s)
{
	return digest(env, "wanban-auth:", s);
}

JNIEXPORT jstring JNICALL Java_com_valnoto_wanban_jni_WanBanJNI_makePassword(JNIEnv *env, jclass c, jstring s)
{
	return digest(env, "wanban-pwd:", s);
}

/* ---------- frames ---------- */

/* kv holds nkv key/value pairs. Returns the whole frame (length prefix included), malloc'ed. */
static char *make_frame(const char *const *kv, int nkv, const char *payload, size_t plen, size_t *flen)
{
	size_t n = 1 + plen, o = 4, kl, vl;
	char *f;
	int i;

	for (i = 0; i < nkv; i++)
		n += strlen(kv[2 * i]) + strlen(kv[2 * i + 1]) + 2;
	f = malloc(4 + n);
	if (f == NULL)
		return NULL;
	f[0] = (char)(n >> 24);
	f[1] = (char)(n >> 16);
	f[2] = (char)(n >> 8);
	f[3] = (char)n;
	for (i = 0; i < nkv; i++) {
		kl = strlen(kv[2 * i]);
		vl = strlen(kv[2 * i + 1]);
		memcpy(f + o, kv[2 * i], kl);
		f[o + kl] = '=';
		memcpy(f + o + kl + 1, kv[2 * i + 1], vl);
		f[o + kl + 1 + vl] = '\n';
		o += kl + vl + 2;
	}
	f[o++] = '\n';
	if (plen > 0)
		memcpy(f + o, payload, plen);
	*flen = 4 + n;
	return f;
}

/* ---------- message thread state ---------- */

typedef struct pending {
	struct pending *next;
	char *msgid;
	char *target;
	char *frame;
	size_t len;
	unsigned gen;  /* login generation it was last sent on; 0 = not yet */
} pending;

typedef struct state {
	struct state *next;     /* g_states list, under g_lock */
	jlong id;               /* under g_lock */
	int refs;               /* under g_lock: the thread holds one, each native call in progress one */
	pthread_mutex_t lock;   /* stop, fd, online, gen, pend */
	pthread_mutex_t wlock;  /* socket writes; the fd is closed only under it */
	int stop, fd, online;
	unsigned gen;
	pending *pend;
	int wake[2];            /* written by stop to wake waits */
	jobject listener;
	jmethodID on_user_status, on_recv_message, on_save_message, on_save_receipt;
	char *phone;
} state;

static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static state *g_states;
static jlong g_next_id;

static void free_pending(pending *p)
{
	free(p->msgid);
	free(p->target);
	free(p->frame);
	free(p);
}

static void destroy(state *s)
{
	pending *p;

	while ((p = s->pend) != NULL) {
		s->pend = p->next;
		free_pending(p);
	}
	close(s->wake[0]);
	close(s->wake[1]);
	pthread_mutex_destroy(&s->lock);
	pthread_mutex_destroy(&s->wlock);
	free(s->phone);
	free(s);
}

static state *acquire(jlong h)
{
	state *s;

	pthread_mutex_lock(&g_lock);
	for (s = g_states; s != NULL && s->id != h; s = s->next)
		;
	if (s != NULL)
		s->refs++;
	pthread_mutex_unlock(&g_lock);
	return s;
}

static void release(state *s)
{
	int r;

	pthread_mutex_lock(&g_lock);
	r = --s->refs;
	pthread_mutex_unlock(&g_lock);
	if (r == 0)
		destroy(s);
}

static void unregister(state *s)
{
	state **pp;

	pthread_mutex_lock(&g_lock);
	for (pp = &g_states; *pp != NULL; pp = &(*pp)->next) {
		if (*pp == s) {
			*pp = s->next;
			break;
		}
	}
	pthread_mutex_unlock(&g_lock);
}

static int is_stopped(state *s)
{
	int r;

	pthread_mutex_lock(&s->lock);
	r = s->stop;
	pthread_mutex_unlock(&s->lock);
	return r;
}

/* Waits up to ms (-1: no limit) for ev on fd (none if fd < 0). 1 ready, 0 timeout, -1 stopped. */
static int wait_fd(state *s, int fd, short ev, int ms)
{
	struct pollfd p[2];
	int r;

	memset(p, 0, sizeof p);
	p[0].fd = s->wake[0];
	p[0].events = POLLIN;
	p[1].fd = fd;
	p[1].events = ev;
	do
		r = poll(p, fd >= 0 ? 2 : 1, ms);
	while (r < 0 && errno == EINTR);
	if (p[0].revents != 0 || is_stopped(s))
		return -1;
	return r > 0 ? 1 : 0;
}

static int connect_server(state *s)
{
	const char *addr = getenv("WANBAN_MSG_ADDR"), *port = "7200";
	char host[256], *colon;
	struct addrinfo hints, *res, *ai;
	int fd = -1, err;
	socklen_t el;

	snprintf(host, sizeof host, "%s", addr != NULL && *addr != 0 ? addr : DEFAULT_ADDR);
	colon = strrchr(host, ':');
	if (colon != NULL) {
		*colon = 0;
		port = colon + 1;
	}
	memset(&hints, 0, sizeof hints);
	hints.ai_family = AF_UNSPEC;
	hints.ai_socktype = SOCK_STREAM;
	if (getaddrinfo(host, port, &hints, &res) != 0)
		return -1;
	for (ai = res; ai != NULL && fd < 0 && !is_stopped(s); ai = ai->ai_next) {
		fd = socket(ai->ai_family, ai->ai_socktype | SOCK_CLOEXEC | SOCK_NONBLOCK, ai->ai_protocol);
		if (fd < 0)
			continue;
		err = 0;
		el = sizeof err;
		if (connect(fd, ai->ai_addr, ai->ai_addrlen) < 0
				&& (errno != EINPROGRESS || wait_fd(s, fd, POLLOUT, CONNECT_TIMEOUT_MS) != 1
					|| getsockopt(fd, SOL_SOCKET, SO_ERROR, &err, &el) < 0 || err != 0)) {
			close(fd);
			fd = -1;
		}
	}
	freeaddrinfo(res);
	if (fd >= 0) {
		err = 1;
		fcntl(fd, F_SETFL, fcntl(fd, F_GETFL) & ~O_NONBLOCK);
		setsockopt(fd, SOL_SOCKET, SO_KEEPALIVE, &err, sizeof err);
	}
	return fd;
}

/* Sends a whole frame on the current connection; need_online: only after a 102. 0 when sent. */
static int send_frame(state *s, const char *f, size_t n, int need_online)
{
	size_t o = 0;
	ssize_t r;
	int fd, ret = -1;

	pthread_mutex_lock(&s->wlock);
	pthread_mutex_lock(&s->lock);
	fd = s->stop || (need_online && !s->online) ? -1 : s->fd;
	pthread_mutex_unlock(&s->lock);
	if (fd >= 0) {
		while (o < n) {
			r = send(fd, f + o, n - o, MSG_NOSIGNAL);
			if (r < 0 && errno == EINTR)
				continue;
			if (r <= 0)
				break;
			o += (size_t)r;
		}
		if (o == n)
			ret = 0;
		else
			shutdown(fd, SHUT_RDWR); /* the thread notices and reconnects */
	}
	pthread_mutex_unlock(&s->wlock);
	return ret;
}

static int read_full(state *s, int fd, char *p, size_t n)
{
	ssize_t r;

	while (n > 0) {
		if (wait_fd(s, fd, POLLIN, -1) != 1)
			return -1;
		r = recv(fd, p, n, 0);
		if (r < 0 && errno == EINTR)
			continue;
		if (r <= 0)
			return -1;
		p += r;
		n -= (size_t)r;
	}
	return 0;
}

/* Sends the kept messages not yet sent since the current login. */
static void resend_pending(state *s)
{
	pending *p;
	char *copy;
	size_t n;

	for (;;) {
		copy = NULL;
		n = 0;
		pthread_mutex_lock(&s->lock);
		for (p = s->pend; p != NULL && p->gen == s->gen; p = p->next)
			;
		if (p != NULL && s->online && (copy = malloc(p->len)) != NULL) {
			p->gen = s->gen;
			memcpy(copy, p->frame, n = p->len);
		}
		pthread_mutex_unlock(&s->lock);
		if (copy == NULL || send_frame(s, copy, n, 1) != 0) {
			free(copy);
			return;
		}
		free(copy);
	}
}

static void check_exception(JNIEnv *env)
{
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionDescribe(env);
		(*env)->ExceptionClear(env);
	}
}

/* Handles one received frame body b (n bytes, b[n] writable). */
static void dispatch(state *s, JNIEnv *env, char *b, size_t n)
{
	char *p = b, *end = b + n, *nl, *eq, *payload = end;
	const char *sender = "", *msgid = "";
	int type = 0;
	jstring js, jm;
	jbyteArray jp;
	pending **pp, *q;

	*end = 0;
	while (p < end) {
		nl = memchr(p, '\n', (size_t)(end - p));
		if (nl == p) {
			payload = p + 1;
			break;
		}
		if (nl == NULL)
			nl = end;
		*nl = 0;
		eq = strchr(p, '=');
		if (eq != NULL) {
			*eq++ = 0;
			if (strcmp(p, "type") == 0)
				type = atoi(eq);
			else if (strcmp(p, "sender") == 0)
				sender = eq;
			else if (strcmp(p, "msgid") == 0)
				msgid = eq;
		}
		p = nl + 1;
	}

	if (type == 102) {
		pthread_mutex_lock(&s->lock);
		s->online = 1;
		s->gen++;
		pthread_mutex_unlock(&s->lock);
		(*env)->CallVoidMethod(env, s->listener, s->on_user_status, 102);
		check_exception(env);
		resend_pending(s);
	} else if (type == 103) {
		(*env)->CallVoidMethod(env, s->listener, s->on_user_status, 103);
		check_exception(env);
		pthread_mutex_lock(&s->lock);
		s->stop = 1;
		pthread_mutex_unlock(&s->lock);
	} else if ((type >= 10 && type <= 17) || type == 20 || (type >= 110 && type <= 112) || type == 90) {
		js = utf8_jstr(env, sender, strlen(sender));
		jm = utf8_jstr(env, msgid, strlen(msgid));
		if (type == 90) {
			pthread_mutex_lock(&s->lock);
			for (pp = &s->pend; (q = *pp) != NULL; ) {
				if (strcmp(q->msgid, msgid) == 0 && strcmp(q->target, sender) == 0) {
					*pp = q->next;
					free_pending(q);
				} else {
					pp = &q->next;
				}
			}
			pthread_mutex_unlock(&s->lock);
			(*env)->CallVoidMethod(env, s->listener, s->on_save_receipt, type, js, jm, jm);
		} else {
			jp = (*env)->NewByteArray(env, (jsize)(end - payload));
			if (jp != NULL)
				(*env)->SetByteArrayRegion(env, jp, 0, (jsize)(end - payload), (const jbyte *)payload);
			(*env)->CallVoidMethod(env, s->listener, s->on_save_message, type, js, jm, jp);
			if (jp != NULL)
				(*env)->DeleteLocalRef(env, jp);
		}
		check_exception(env);
		(*env)->CallVoidMethod(env, s->listener, s->on_recv_message);
		check_exception(env);
		if (js != NULL)
			(*env)->DeleteLocalRef(env, js);
		if (jm != NULL)
			(*env)->DeleteLocalRef(env, jm);
	}
}

/* One connection: login, then frames until it is lost or the thread is stopped. */
static void run_connection(state *s, JNIEnv *env, int fd)
{
	char auth[65], *m, *f, *b, len[4];
	const char *kv[6];
	size_t n, fl;

	n = strlen(s->phone);
	m = malloc(n + 13);
	if (m == NULL)
		return;
	memcpy(m, "wanban-auth:", 12);
	memcpy(m + 12, s->phone, n);
	sha256_hex((const unsigned char *)m, n + 12, auth);
	free(m);
	kv[0] = "type";
	kv[1] = "100";
	kv[2] = "sender";
	kv[3] = s->phone;
	kv[4] = "authcode";
	kv[5] = auth;
	f = make_frame(kv, 3, NULL, 0, &fl);
	if (f == NULL || send_frame(s, f, fl, 0) != 0) {
		free(f);
		return;
	}
	free(f);
	while (!is_stopped(s) && read_full(s, fd, len, 4) == 0) {
		n = (size_t)(unsigned char)len[0] << 24 | (size_t)(unsigned char)len[1] << 16
			| (size_t)(unsigned char)len[2] << 8 | (unsigned char)len[3];
		if (n > MAX_FRAME || (b = malloc(n + 1)) == NULL)
			return;
		if (read_full(s, fd, b, n) != 0) {
			free(b);
			return;
		}
		dispatch(s, env, b, n);
		free(b);
	}
}

static void *msg_thread(void *arg)
{
	state *s = arg;
	JNIEnv *env;
	JavaVMAttachArgs aa;
	int fd, connected;

	aa.version = JNI_VERSION_1_6;
	aa.name = "wanban-msg";
	aa.group = NULL;
	/* As a daemon, so a thread nobody stopped does not keep the JVM from exiting. */
	if ((*g_vm)->AttachCurrentThreadAsDaemon(g_vm, (void **)&env, &aa) != JNI_OK) {
		unregister(s);
		release(s);
		return NULL;
	}
	while (!is_stopped(s)) {
		fd = connect_server(s);
		if (fd >= 0) {
			pthread_mutex_lock(&s->lock);
			connected = !s->stop;
			if (connected)
				s->fd = fd;
			pthread_mutex_unlock(&s->lock);
			if (connected)
				run_connection(s, env, fd);
			pthread_mutex_lock(&s->lock);
			s->fd = -1;
			s->online = 0;
			pthread_mutex_unlock(&s->lock);
			shutdown(fd, SHUT_RDWR);
			pthread_mutex_lock(&s->wlock);
			close(fd);
			pthread_mutex_unlock(&s->wlock);
		}
		if (!is_stopped(s))
			wait_fd(s, -1, 0, BACKOFF_MS);
	}
	(*env)->DeleteGlobalRef(env, s->listener);
	unregister(s);
	(*g_vm)->DetachCurrentThread(g_vm);
	release(s);
	return NULL;
}

/* ---------- MessageJNI natives ---------- */

JNIEXPORT jlong JNICALL Java_com_valnoto_wanban_jni_MessageJNI_startMsgThread(JNIEnv *env, jclass c,
		jobject listener, jstring phone)
{
	state *s;
	jclass lc;
	size_t n;
	jlong id;
	pthread_t t;
	pthread_attr_t at;
	int ok;

	if (phone == NULL || listener == NULL)
		return 0;
	s = calloc(1, sizeof *s);
	if (s == NULL)
		return 0;
	s->fd = -1;
	s->refs = 1;
	if (pipe2(s->wake, O_CLOEXEC | O_NONBLOCK) != 0) {
		free(s);
		return 0;
	}
	pthread_mutex_init(&s->lock, NULL);
	pthread_mutex_init(&s->wlock, NULL);
	s->phone = jstr_utf8(env, phone, &n);
	lc = (*env)->GetObjectClass(env, listener);
	s->on_user_status = (*env)->GetMethodID(env, lc, "on_user_status", "(I)V");
	s->on_recv_message = (*env)->GetMethodID(env, lc, "on_recv_message", "()V");
	s->on_save_message = (*env)->GetMethodID(env, lc, "on_save_message", "(ILjava/lang/String;Ljava/lang/String;[B)V");
	s->on_save_receipt = (*env)->GetMethodID(env, lc, "on_save_receipt",
			"(ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
	(*env)->DeleteLocalRef(env, lc);
	if (s->phone == NULL || s->on_user_status == NULL || s->on_recv_message == NULL
			|| s->on_save_message == NULL || s->on_save_receipt == NULL) {
		destroy(s);
		return 0;
	}
	s->listener = (*env)->NewGlobalRef(env, listener);

	pthread_mutex_lock(&g_lock);
	id = s->id = ++g_next_id;
	s->next = g_states;
	g_states = s;
	pthread_mutex_unlock(&g_lock);

	pthread_attr_init(&at);
	pthread_attr_setdetachstate(&at, PTHREAD_CREATE_DETACHED);
	ok = pthread_create(&t, &at, msg_thread, s) == 0;
	pthread_attr_destroy(&at);
	if (!ok) {
		unregister(s);
		(*env)->DeleteGlobalRef(env, s->listener);
		destroy(s);
		return 0;
	}
	return id;
}

/* Sets the stop flag and wakes the thread, which ends and frees its state itself; never waits for it. */
JNIEXPORT jint JNICALL Java_com_valnoto_wanban_jni_MessageJNI_stopMsgThread(JNIEnv *env, jclass c, jlong h)
{
	state *s = acquire(h);

	if (s == NULL)
		return 0; /* already ended */
	pthread_mutex_lock(&s->lock);
	s->stop = 1;
	if (s->fd >= 0)
		shutdown(s->fd, SHUT_RDWR);
	pthread_mutex_unlock(&s->lock);
	if (write(s->wake[1], "x", 1) < 0) {
		/* the pipe is already full: the thread is being woken anyway */
	}
	release(s);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_valnoto_wanban_jni_MessageJNI_sendMessage(JNIEnv *env, jclass c, jlong h,
		jint type, jstring sender, jstring target, jstring msgId, jbyteArray data)
{
	state *s = acquire(h);
	pending *p, *q, **pp;
	char ts[16], *snd, *payload = NULL, *copy = NULL;
	const char *kv[8];
	size_t n, plen = 0, fl = 0;
	int ret = -1;

	if (s == NULL)
		return -1;
	p = calloc(1, sizeof *p);
	snd = jstr_utf8(env, sender, &n);
	if (p != NULL) {
		p->target = jstr_utf8(env, target, &n);
		p->msgid = jstr_utf8(env, msgId, &n);
	}
	if (data != NULL) {
		plen = (size_t)(*env)->GetArrayLength(env, data);
		payload = malloc(plen + 1);
		if (payload != NULL)
			(*env)->GetByteArrayRegion(env, data, 0, (jsize)plen, (jbyte *)payload);
	}
	if (p != NULL && snd != NULL && p->target != NULL && p->msgid != NULL && (data == NULL || payload != NULL)) {
		snprintf(ts, sizeof ts, "%d", (int)type);
		kv[0] = "type";
		kv[1] = ts;
		kv[2] = "sender";
		kv[3] = snd;
		kv[4] = "recver";
		kv[5] = p->target;
		kv[6] = "msgid";
		kv[7] = p->msgid;
		p->frame = make_frame(kv, 4, payload, plen, &p->len);
	}
	free(snd);
	free(payload);
	if (p == NULL || p->frame == NULL) {
		if (p != NULL)
			free_pending(p);
		release(s);
		return -1;
	}

	pthread_mutex_lock(&s->lock);
	/* A message sent again (the Java side resends its unsent rows after each login) replaces the kept one. */
	for (pp = &s->pend; (q = *pp) != NULL; ) {
		if (strcmp(q->msgid, p->msgid) == 0 && strcmp(q->target, p->target) == 0) {
			*pp = q->next;
			free_pending(q);
		} else {
			pp = &q->next;
		}
	}
	*pp = p;
	if (s->online && (copy = malloc(p->len)) != NULL) {
		p->gen = s->gen;
		memcpy(copy, p->frame, fl = p->len);
	}
	pthread_mutex_unlock(&s->lock);
	if (copy != NULL) {
		send_frame(s, copy, fl, 1);
		free(copy);
	}
	ret = 0;
	release(s);
	return ret;
}

JNIEXPORT jint JNICALL Java_com_valnoto_wanban_jni_MessageJNI_dropMessage(JNIEnv *env, jclass c, jlong h,
		jstring msgId)
{
	state *s = acquire(h);
	pending *q, **pp;
	char *id;
	size_t n;
	int ret = -1;

	if (s == NULL)
		return -1;
	id = jstr_utf8(env, msgId, &n);
	if (id != NULL) {
		pthread_mutex_lock(&s->lock);
		for (pp = &s->pend; (q = *pp) != NULL; ) {
			if (strcmp(q->msgid, id) == 0) {
				*pp = q->next;
				free_pending(q);
				ret = 0;
			} else {
				pp = &q->next;
			}
		}
		pthread_mutex_unlock(&s->lock);
		free(id);
	}
	release(s);
	return ret;
}

JNIEXPORT jint JNICALL Java_com_valnoto_wanban_jni_MessageJNI_sendReceipt(JNIEnv *env, jclass c, jlong h,
		jint type, jstring sender, jstring target, jstring formattedTime, jstring msgId)
{
	state *s = acquire(h);
	char ts[16], *v[4], *f = NULL;
	const char *kv[10];
	size_t n, fl;
	int i, ret = -1;

	if (s == NULL)
		return -1;
	v[0] = jstr_utf8(env, sender, &n);
	v[1] = jstr_utf8(env, target, &n);
	v[2] = jstr_utf8(env, msgId, &n);
	v[3] = jstr_utf8(env, formattedTime, &n);
	if (v[0] != NULL && v[1] != NULL && v[2] != NULL && v[3] != NULL) {
		snprintf(ts, sizeof ts, "%d", (int)type);
		kv[0] = "type";
		kv[1] = ts;
		kv[2] = "sender";
		kv[3] = v[0];
		kv[4] = "recver";
		kv[5] = v[1];
		kv[6] = "msgid";
		kv[7] = v[2];
		kv[8] = "time";
		kv[9] = v[3];
		f = make_frame(kv, 5, NULL, 0, &fl);
	}
	if (f != NULL)
		ret = send_frame(s, f, fl, 1);
	free(f);
	for (i = 0; i < 4; i++)
		free(v[i]);
	release(s);
	return ret;
}
