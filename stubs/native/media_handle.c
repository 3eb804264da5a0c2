/*
 * Small replacement for the media-handle native library, which is outside code and not part of
 * this project. It implements only the JNI method FFmpegCmd declares: it runs the system's
 * ffmpeg program (found on PATH, /usr/bin/ffmpeg on Debian) with the given argv, waits for it,
 * and returns its exit code. The argv is passed unchanged. MediaPlayer's native methods are left
 * out: nothing in the app calls them.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <errno.h>
#include <fcntl.h>
#include <unistd.h>
#include <sys/types.h>
#include <sys/wait.h>

/* Exit code returned when ffmpeg cannot be started or does not end normally. */
#define RUN_FAILED -1

JNIEXPORT jint JNICALL
Java_com_frank_ffmpeg_FFmpegCmd_run(JNIEnv *env, jclass clazz, jobjectArray commands) {
    (void) clazz;
    if (commands == NULL) {
        return RUN_FAILED;
    }
    jsize argc = (*env)->GetArrayLength(env, commands);
    if (argc < 1) {
        return RUN_FAILED;
    }
    /* Copied before fork, so the child only calls exec. */
    char **argv = calloc((size_t) argc + 1, sizeof(char *));
    if (argv == NULL) {
        return RUN_FAILED;
    }
    int ok = 1;
    for (jsize i = 0; i < argc && ok; i++) {
        jstring arg = (jstring) (*env)->GetObjectArrayElement(env, commands, i);
        const char *chars = arg == NULL ? NULL : (*env)->GetStringUTFChars(env, arg, NULL);
        if (chars == NULL) {
            ok = 0;
        } else {
            argv[i] = strdup(chars);
            (*env)->ReleaseStringUTFChars(env, arg, chars);
            ok = argv[i] != NULL;
        }
        if (arg != NULL) {
            (*env)->DeleteLocalRef(env, arg);
        }
    }

    int result = RUN_FAILED;
    pid_t pid = ok ? fork() : -1;
    if (pid == 0) {
        /* ffmpeg reads keys from stdin and may print to stdout; the host process may use both
         * as its own channel, so the child reads nothing and writes to stderr. */
        int devnull = open("/dev/null", O_RDONLY);
        if (devnull >= 0) {
            dup2(devnull, STDIN_FILENO);
            close(devnull);
        }
        dup2(STDERR_FILENO, STDOUT_FILENO);
        execvp("ffmpeg", argv);
        _exit(127);
    } else if (pid > 0) {
        int status = 0;
        pid_t waited;
        do {
            waited = waitpid(pid, &status, 0);
        } while (waited < 0 && errno == EINTR);
        if (waited == pid && WIFEXITED(status)) {
            result = WEXITSTATUS(status);
        }
    }

    for (jsize i = 0; i < argc; i++) {
        free(argv[i]);
    }
    free(argv);
    return result;
}
