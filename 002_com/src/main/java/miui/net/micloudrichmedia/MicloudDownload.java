/*
 * Translates a KSS download result into this package's Result enum, matching by name for the eight
 * values the switch lists; any other KSS value falls to the default and becomes Error.
 */
package miui.net.micloudrichmedia;

import cn.sybedor.kss.KssDef$KssAPIResult;

public class MicloudDownload {
    public static Result fromKssResult(KssDef$KssAPIResult result) {
        switch (result) {
            case OK:
                return Result.OK;
            case Error:
                return Result.Error;
            case Cancel:
                return Result.Cancel;
            case NetTimeout:
                return Result.NetTimeout;
            case NeedRequest:
                return Result.NeedRequest;
            case DataCorrupted:
                return Result.DataCorrupted;
            case SpaceOver:
                return Result.SpaceOver;
            case ServerDenyReadOnly:
                return Result.ServerDenyReadOnly;
            // Unlisted values are reported as a generic failure rather than thrown.
            default:
                return Result.Error;
        }
    }

    public enum Result {
        OK,
        Error,
        Cancel,
        NetTimeout,
        NeedRequest,
        DataCorrupted,
        SpaceOver,
        ServerDenyReadOnly,
        Unsupported
    }
}
