package stubserver;

/** Stand-in server endpoints of one area of the app (see StubServer). */
final class SdkEndpoints {
    private SdkEndpoints() {
    }

    static void register(StubServer server) {
    }
}
