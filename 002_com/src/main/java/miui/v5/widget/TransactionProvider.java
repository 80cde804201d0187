package miui.v5.widget;

import android.app.FragmentTransaction;

/**
 * Provides support for generating FragmentTransactions
 */
public interface TransactionProvider {

	/**
	 * Creates a transaction where Fragments can be performed.
	 * 
	 * @return the created transaction.
	 */
	FragmentTransaction beginTransaction();

}
