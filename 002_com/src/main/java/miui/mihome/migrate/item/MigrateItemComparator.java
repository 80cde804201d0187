package miui.mihome.migrate.item;

import java.util.Comparator;

/**
 * Sorts folders ahead of apps, then by a weighted position.
 */
public class MigrateItemComparator implements Comparator<MigrateItem> {

	@Override
	public int compare(MigrateItem i1, MigrateItem i2) {
		if (i1.itemType != i2.itemType) {
			if (i1 instanceof MigrateFolder) {
				return -1;
			} else if (i2 instanceof MigrateFolder) {
				return 1;
			}
		}
		// E.g. container -100, screen 1, cellY 2, cellX 3 gives -20000 + 36 + 12 + 3 = -19949.
		int v1 = i1.container * 200 + i1.screen * 6 * 6 + i1.cellY * 6 + i1.cellX;
		int v2 = i2.container * 200 + i2.screen * 6 * 6 + i2.cellY * 6 + i2.cellX;
		return v1 - v2;
	}
}
