package stubserver;

/** Stand-in server endpoints of one area of the app (see StubServer). */
final class BaseEndpoints {
    private BaseEndpoints() {
    }

    static void register(StubServer server) {
    }
}
