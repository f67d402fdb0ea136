package stubserver;

/** Stand-in server endpoints of one area of the app (see StubServer). */
final class NewsEndpoints {
    private NewsEndpoints() {
    }

    static void register(StubServer server) {
    }
}
