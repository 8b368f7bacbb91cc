/*
 * Stand-in for libelianjni, the native part of the MediaTek Wi-Fi smart-connection library that
 * AddDeviceActivity loads in its static initialiser. It is empty on purpose: the Java side
 * (stubs/com/mediatek/elian/ElianNative.java) needs no native method, and the library only has to
 * load. The Maven build compiles it with gcc into target/native/libelianjni.so.
 */
