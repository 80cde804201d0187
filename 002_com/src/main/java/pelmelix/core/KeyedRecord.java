/*
 * A record keyed by the string x: equality delegates to bf.equals on x, clone is a shallow copy
 * from super.clone, and the two a methods move x using 0.
 */
package pelmelix.core;

@SuppressWarnings("serial")
public final class KeyedRecord extends be implements Cloneable {
	private static final String KEY_NOT_DEFINED = "Need define key first!";
	public String x = "";

	public KeyedRecord() {
		this.setX(this.x);
	}

	public void setX(final String x) {
		this.x = x;
	}

	@Override
	public boolean equals(final Object o) {
		if (o == null)
			return false;
		else {
			final KeyedRecord o1 = (KeyedRecord)o;
			return bf.equals(this.x, o1.x);
		}
	}

	@Override
	public int hashCode() {
		try {
			throw new Exception(KEY_NOT_DEFINED);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	@Override
	public Object clone() {
		// Stays null if super.clone refuses.
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert (false);
		}

		return o;
	}

	@Override
	public void a(bd jos) {
		// Uses 0, as the reading a method does, so the two must change together.
		jos.a(this.x, 0);
	}

	@Override
	public void a(bc jis) {
		this.setX(jis.a(0, true));
	}
}
