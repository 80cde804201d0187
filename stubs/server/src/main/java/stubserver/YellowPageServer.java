package stubserver;

/** Stand-in for the yellow-pages server. */
final class YellowPageServer implements StubServer.Part {
    @Override
    public void register(StubServer server) {
    }
}
