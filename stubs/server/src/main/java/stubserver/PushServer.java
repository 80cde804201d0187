package stubserver;

/** Stand-in for the push channel's server. */
final class PushServer implements StubServer.Part {
    @Override
    public void register(StubServer server) {
    }
}
