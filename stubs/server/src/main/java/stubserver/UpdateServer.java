package stubserver;

/** Stand-in for the update server (version check, gray version, survey). */
final class UpdateServer implements StubServer.Part {
    @Override
    public void register(StubServer server) {
    }
}
