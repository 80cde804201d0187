/*
 * Advances the questionnaire one step and jumps over step 2, so the steps run 0, 1, 3, then 4,
 * which submits.
 */
package selterix.update;

import android.view.View;

class NextStepListener implements View.OnClickListener
{
    final UpdateFeedbackFragment fragment;

    NextStepListener( UpdateFeedbackFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick( View v )
    {
        // next
        fragment.step++;
        if ( fragment.step == 2 )
            fragment.step++;
        fragment.changeStep();
    }
}
