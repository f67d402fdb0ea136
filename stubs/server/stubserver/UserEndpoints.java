package stubserver;

/** Stand-in server endpoints of one area of the app (see StubServer). */
final class UserEndpoints {
    private UserEndpoints() {
    }

    static void register(StubServer server) {
    }
}
