/*
 * Moves the questionnaire back one step and also jumps over step 2 (3 goes to 1). changeStep
 * clamps a value below zero back to 0.
 */
package selterix.update;

import android.view.View;

class PrevStepListener implements View.OnClickListener
{
    final UpdateFeedbackFragment fragment;

    PrevStepListener( UpdateFeedbackFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick( View v )
    {
        // prev
        fragment.step--;
        if ( fragment.step == 2 )
            fragment.step--;
        fragment.changeStep();
    }
}
