/* Stand-in for libmegjb.so, the game's native engine, which is not rebuilt here. It holds nothing:
 * it only lets MainApplication.onCreate's System.loadLibrary("megjb") succeed on the test JVM. */
