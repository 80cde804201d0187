package stubserver;

/** Stand-in for the bug-report upload server. */
final class BugReportServer implements StubServer.Part {
    @Override
    public void register(StubServer server) {
    }
}
