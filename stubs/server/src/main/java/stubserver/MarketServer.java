package stubserver;

/** Stand-in for the app market's catalog server. */
final class MarketServer implements StubServer.Part {
    @Override
    public void register(StubServer server) {
    }
}
