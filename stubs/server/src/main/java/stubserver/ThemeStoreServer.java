package stubserver;

/** Stand-in for the online theme store. */
final class ThemeStoreServer implements StubServer.Part {
    @Override
    public void register(StubServer server) {
    }
}
