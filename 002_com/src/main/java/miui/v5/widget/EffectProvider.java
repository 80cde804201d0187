package miui.v5.widget;

/**
 * This interface defines a Stretchable provider.
 * 
 */
public interface EffectProvider {

	/**
	 * Get the Stretchable of this provider.
	 * 
	 * @return The Stretchable.
	 */
	Stretchable getEffect();
}
