package com.android.launcher2;

/**
 * Scrolls a folder's grid while a drag rests near its top (scrollDirection -1) or bottom (1) edge,
 * one step at a time until the direction is cleared.
 */
class ConversationQueryHandler implements Runnable {
    private static final int STEP_DELAY_MS = 100;
    final DropableGridView grid;

    ConversationQueryHandler(DropableGridView grid) {
        this.grid = grid;
    }

    @Override
    public void run() {
        if (this.grid.scrollDirection != 0) {
            int step = this.grid.getHeight() / 8;
            this.grid.smoothScrollBy(this.grid.scrollDirection * step, STEP_DELAY_MS);
            this.grid.postDelayed(this, STEP_DELAY_MS);
        }
    }
}
