/*
 * Wraps a category result so that running it hands the result to the server loader's
 * saveCategories, on whichever thread runs it.
 */
package com.xiaomi.market.loader;

class CategoryDeliveryTask implements Runnable {

    final CategoryResult result;

    final CategoryServerLoader loader;

    CategoryDeliveryTask(CategoryServerLoader loader, CategoryResult result) {
        this.loader = loader;
        this.result = result;
    }

    @Override
    public void run() {
        loader.saveCategories(result);
    }
}
