/*
 * Writes one grid of a RecommendationResult to the database on whichever thread runs it: the first
 * grid with index 0 when isFirstGrid is set, otherwise the second grid with index 1.
 */
package com.xiaomi.market.loader;

class DeliverRunnable implements Runnable {
    final RecommendGridServerLoader target;
    final RecommendationResult response;

    DeliverRunnable(RecommendGridServerLoader target, RecommendationResult response) {
        this.target = target;
        this.response = response;
    }

    @Override
    public void run() {
        if (target.isFirstGrid) {
            target.saveGridToDatabase(response.firstGridItems, 0);
        }else{
            target.saveGridToDatabase(response.secondGridItems, 1);
        }
    }
}
