/*
 * Stand-in for libmegjb.so, the native library of China Mobile MM's billing SDK that
 * MyApplication.onCreate loads with System.loadLibrary("megjb"). Nothing calls into it; the build
 * compiles this file for the machine it runs on (target/native/libmegjb.so) and the tests find it
 * through java.library.path.
 */
int megjb_stand_in = 1;
