package stubserver;

/** Stand-in for the carrier's MMS message center (MMSC). */
final class MmscServer implements StubServer.Part {
    @Override
    public void register(StubServer server) {
    }
}
