package stubserver;

/** Stand-in server endpoints of one area of the app (see StubServer). */
final class ShellEndpoints {
    private ShellEndpoints() {
    }

    static void register(StubServer server) {
    }
}
