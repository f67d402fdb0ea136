package stubserver;

/** Stand-in server endpoints of one area of the app (see StubServer). */
final class PushEndpoints {
    private PushEndpoints() {
    }

    static void register(StubServer server) {
    }
}
