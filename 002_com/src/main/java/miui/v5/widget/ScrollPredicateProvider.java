package miui.v5.widget;

/**
 * Provides the {@link ScrollPredicate} deciding whether the pointer can
 * 'scroll' the target.
 * 
 */
public interface ScrollPredicateProvider {
	ScrollPredicate getScrollPredicate();
}
