package stubserver;

/** Stand-in server endpoints of one area of the app (see StubServer). */
final class RoomEndpoints {
    private RoomEndpoints() {
    }

    static void register(StubServer server) {
    }
}
