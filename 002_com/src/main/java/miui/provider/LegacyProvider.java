package miui.provider;

/**
 * class alias
 * 
 * @see StatusUpdatesContract
 */
@Deprecated
public final class LegacyProvider extends StatusUpdatesContract {
}
