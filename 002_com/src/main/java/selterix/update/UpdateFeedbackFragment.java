/*
 * Preference-list questionnaire that walks the user through rating steps and posts the answers, or
 * shows answers the server already holds. onCreate starts fetchMessage, which either asks the
 * account manager for an account or runs FeedbackOptionsTask. That task calls back into
 * showCurrentStep, showResult, showRedirectDialog or showEmptyState. The listener classes move the
 * shared step counter and call changeStep, while onPreferenceTreeClick stores the tapped title in
 * selectedAnswers under the current step; step 4 starts FeedbackSubmitTask, which reads
 * selectedAnswers and expectUpdateComment.
 */
package selterix.update;

import com.miui.selterix.R;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ixtavex.android.preference.EditTextPreference;

import com.xiaomi.common.library.CommonConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import ming.util.VersionManager;

import normerio.miui.preference.RadioButtonPreference;

import selterix.update.task.UpdateUtils;
import selterix.util.SelteRixPreferences;

public class UpdateFeedbackFragment extends PreferenceFragment implements AccountManagerCallback<Bundle>,
Preference.OnPreferenceChangeListener
{
    private static final String TAG = UpdateFeedbackFragment.class.getSimpleName();
    private static final boolean DEBUG = CommonConstants.IS_DEBUG;

    private LinearLayout buttonBar;
    private Button prevButton;
    private Button nextButton;
    private Button closeButton;
    private View footerView;
    private TextView networkSwitchText;

    /**
     * Host activity, captured in onCreate. The tasks and listeners reach it through this field to
     * finish it or to show toasts.
     */
    Activity mActivity;

    /**
     * Answer per step: key 0 holds the rating string, 1 the first option, 2 the worst option and 3
     * the expectation option. updateButtons enables next only when the current step has a key.
     */
    HashMap<Integer, String> selectedAnswers;
    /**
     * firstOptions and expectOptions are filled, already shuffled, by FeedbackOptionsTask from the
     * server's s1 and s2 arrays.
     */
    ArrayList<String> firstOptions;
    private ArrayList<String> worstOptions;
    ArrayList<String> expectOptions;

    /**
     * Comment texts from the edit-text rows, kept here so that a redraw of the step can restore
     * them. Only the expectation comment is submitted.
     */
    private String worstUpdateComment;
    String expectUpdateComment;

    /**
     * Parallel arrays: the title at index i matches the icons at index i. The stored rating answer
     * is the title's string, not its index.
     */
    private int[] titleIds = { R.string.feedback_satisfied_option, R.string.feedback_neutral_option,
            R.string.feedback_unsatisfied_option };
    private int[] iconsNormal = { R.drawable.option_satisfied, R.drawable.option_neutral,
            R.drawable.option_unsatisfied };
    private int[] iconsChecked = { R.drawable.option_satisfied_selected, R.drawable.option_neutral_selected,
            R.drawable.option_unsatisfied_selected };

    Random random;
    /**
     * Current step, 0 to 4; changeStep clamps it into that range before drawing.
     */
    int step;

    /**
     * preferencesLoaded marks the step screens as loaded and resultLoaded marks the result screen.
     * updateButtons gives the result screen priority.
     */
    private boolean preferencesLoaded;
    private boolean resultLoaded;

    /**
     * Set by run when the account request finishes, so that the next onResume fetches again.
     */
    private boolean needsRefresh = false;

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        mActivity = getActivity();

        ActionBar bar = mActivity.getActionBar();

        if ( bar != null )
        {
            bar.setTitle( R.string.feedback_title );
            bar.setSubtitle( VersionManager.getVersionName( getActivity() ) );
        }

        setHasOptionsMenu( true );

        random = new Random();

        firstOptions = new ArrayList<String>();
        worstOptions = new ArrayList<String>();
        expectOptions = new ArrayList<String>();

        // Starts empty, so the first step opens with next disabled.
        selectedAnswers = new HashMap<Integer, String>();

        fetchMessage();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if ( needsRefresh )
        {
            // Cleared before fetching, so one account result causes only one refetch.
            needsRefresh = false;
            fetchMessage();
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        return inflater.inflate( R.layout.update_feedback_layout, container, false );
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState )
    {
        super.onActivityCreated( savedInstanceState );

        // The views are looked up on the activity, so these ids must exist in the attached layout
        // or the calls below fail with a null pointer.
        buttonBar = (LinearLayout)mActivity.findViewById( R.id.bottom_container );
        prevButton = (Button)mActivity.findViewById( R.id.button_first );
        prevButton.setOnClickListener( new PrevStepListener( this ) );

        nextButton = (Button)mActivity.findViewById( R.id.button_second );
        nextButton.setOnClickListener( new NextStepListener( this ) );

        closeButton = (Button)mActivity.findViewById( R.id.button_close );
        closeButton.setOnClickListener( new CloseClickListener( this ) );

        footerView = LayoutInflater.from( mActivity ).inflate( R.layout.settings_notification_setting_footer,
                null );

        // The footer is added to the preference list; showCurrentStep shows it only on step 0.
        ListView myList = (ListView)mActivity.findViewById( android.R.id.list );
        myList.addFooterView( footerView );

        networkSwitchText = (TextView)mActivity.findViewById( R.id.network_switch_text );
        networkSwitchText.getPaint().setFlags( Paint.UNDERLINE_TEXT_FLAG );

        // The label is set before the listener is attached, so it matches the stored flag from the
        // start.
        updateNetworkText();
        networkSwitchText.setOnClickListener( new NetworkToggleListener( this ) );
    }

    /**
     * The label offers the opposite of the current flag: the disable text while the flag is on,
     * the enable text while it is off.
     */
    final void updateNetworkText()
    {
        if ( SelteRixPreferences.getNotificationFourGrid( mActivity ) )
        {
            networkSwitchText.setText( R.string.settings_notification_setting3_detail_disable );
        }
        else
        {
            networkSwitchText.setText( R.string.settings_notification_setting3_detail_enable );
        }
    }

    /**
     * Clamps step into 0..4 and redraws, but only once the step screens are loaded, so clicks
     * before the options arrive do nothing. Example: next at step 3 gives 4, which submits; prev
     * at step 0 gives -1, which is clamped to 0.
     */
    final void changeStep()
    {
        if ( preferencesLoaded && preferencesLoaded )
        {
            step = Math.max( 0, step );
            step = Math.min( 4, step );

            showCurrentStep();
        }
    }

    /**
     * With no account, starts the add-account flow with this fragment as the callback instead of
     * loading, and run then marks a refetch. Otherwise it loads the options through a task built
     * with setCancelable(false).
     */
    private void fetchMessage()
    {
        if ( DEBUG )
        {
            Log.d( TAG, "fetchMessage" );
        }
        Account account = UpdateUtils.getAccount( mActivity, "com.xiaomi" );
        if ( account == null )
        {
            if ( DEBUG )
            {
                Log.d( TAG, "addAccount" );
            }
            UpdateUtils.addAccount( mActivity, this );
        }
        else
        {
            new FeedbackOptionsTask( this, getFragmentManager() ).setMessage( getString( R.string.loading ) )
                    .setMessage( getString( R.string.loading ) ).setCancelable( false ).execute();
        }
    }

    /**
     * Does nothing for a null or empty address, which leaves the activity open with no content.
     * Otherwise LinkMovementMethod lets link spans in the message text respond to taps, the
     * negative button opens the address, and the cancel button only closes the dialog.
     */
    final void showRedirectDialog( String redirectUrl )
    {
        if ( !TextUtils.isEmpty( redirectUrl ) )
        {
            TextView view = (TextView)LayoutInflater.from( mActivity ).inflate(
                    miui.R.layout.aboutmiui_support_views, null );
            view.setMovementMethod( LinkMovementMethod.getInstance() );
            view.setText( getString( R.string.feedback_has_no_access_prefix ) + redirectUrl );

            AlertDialog alertDialog = new AlertDialog.Builder( mActivity, AlertDialog.THEME_HOLO_LIGHT )
                    .setIconAttribute( android.R.attr.alertDialogIcon ).setTitle( R.string.feedback_no_access_title )
                    .setView( view )
                    .setNegativeButton( R.string.feedback_goto_our_website, new RedirectClickListener( this, redirectUrl ) )
                    .setPositiveButton( android.R.string.cancel, null ).show();
            // Attached to the dialog that show() returned, so every way of closing it, including
            // either button, finishes the activity.
            alertDialog.setOnDismissListener( new DialogDismissListener( this ) );
        }
    }

    /**
     * Adds a titled category with one non-persistent radio row per string and checks the row whose
     * title equals the answer stored for the current step. An empty list yields a bare heading.
     */
    private void addOptionCategory( int titleId, ArrayList<String> strings )
    {
        // show options
        PreferenceCategory category = new PreferenceCategory( mActivity );
        category.setTitle( titleId );
        getPreferenceScreen().addPreference( category );

        for ( String string : strings )
        {
            RadioButtonPreference preference = new RadioButtonPreference( mActivity );
            preference.setTitle( string );
            preference.setPersistent( false );

            if ( selectedAnswers.get( step ) != null )
            {
                if ( string.equals( selectedAnswers.get( step ) ) )
                {
                    preference.setChecked( true );
                }
            }

            category.addPreference( preference );
        }
    }

    /**
     * Adds an edit-text row whose key decides which comment field restores its text and which one
     * onPreferenceChange updates. Any other key gets no stored text.
     */
    private void addCommentCategory( int titleId, String key )
    {
        // show comment card
        PreferenceCategory category = new PreferenceCategory( mActivity );
        category.setTitle( titleId );
        getPreferenceScreen().addPreference( category );

        EditTextPreference preference = new EditTextPreference( mActivity );
        preference.setTitle( titleId );
        preference.setDialogTitle( titleId );

        if ( "worst_update_commnet".equals( key ) && worstUpdateComment != null )
        {
            preference.setText( worstUpdateComment );
        }

        if ( "expect_update_commnet".equals( key ) && expectUpdateComment != null )
        {
            preference.setText( expectUpdateComment );
        }

        preference.setKey( key );
        preference.setOnPreferenceChangeListener( this );
        preference.setPersistent( false );

        category.addPreference( preference );
    }

    /**
     * Copies the typed text into the field that matches the key. Returning true lets the
     * preference accept the new value.
     */
    @Override
    public boolean onPreferenceChange( Preference preference, Object newValue )
    {
        if ( "worst_update_commnet".equals( preference.getKey() ) )
        {
            this.worstUpdateComment = (String)newValue;
        }
        else if ( "expect_update_commnet".equals( preference.getKey() ) )
        {
            this.expectUpdateComment = (String)newValue;
        }

        return true;
    }

    /**
     * Rebuilds the screen for the current step from scratch, loading the preference resource only
     * on the first call, then refreshes the buttons.
     */
    final void showCurrentStep()
    {

        if ( !preferencesLoaded )
        {
            addPreferencesFromResource( R.xml.miui_lite_feedack_view );
            preferencesLoaded = true;
        }

        // Cleared on every call, so a new selection is shown by rebuilding the rows rather than by
        // toggling existing ones.
        getPreferenceScreen().removeAll();

        if ( step == 0 && footerView != null )
        {
            footerView.setVisibility( View.VISIBLE );
        }
        else
        {
            footerView.setVisibility( View.GONE );
        }

        switch ( step )
        {
            case 0:
                PreferenceCategory category = new PreferenceCategory( mActivity );
                category.setTitle( R.string.feedback_title_card1 );
                getPreferenceScreen().addPreference( category );

                // Step 0 draws the three rating rows. The row whose title equals the stored rating
                // gets the checked icon and is checked; the others get the normal icon.
                for ( int i = 0; i < titleIds.length; i++ )
                {
                    RadioButtonPreference preference = new RadioButtonPreference( mActivity );
                    preference.setTitle( getString( titleIds[i] ) );
                    preference.setPersistent( false );

                    // With step 0 this holds as soon as any answer exists; the title comparison
                    // then finds the match.
                    if ( selectedAnswers.size() > step )
                    {
                        if ( preference.getTitle().equals( selectedAnswers.get( step ) ) )
                        {
                            preference.setIcon( iconsChecked[i] );
                            preference.setChecked( true );
                        }
                        else
                        {
                            preference.setIcon( iconsNormal[i] );
                        }
                    }
                    else
                    {
                        preference.setIcon( iconsNormal[i] );
                    }

                    category.addPreference( preference );
                }
                break;

            case 1:
                addOptionCategory( R.string.feedback_title_card2, firstOptions );
                break;

            case 2:
                addOptionCategory( R.string.feedback_title_card5, worstOptions );
                addCommentCategory( R.string.feedback_title_card6, "worst_update_commnet" );
                break;

            case 3:
                addOptionCategory( R.string.feedback_title_card3, expectOptions );
                addCommentCategory( R.string.feedback_title_card6, "expect_update_commnet" );
                break;

            // Step 4 leaves the screen empty and starts the submit. updateButtons then finds no
            // answer under key 4 and disables next.
            case 4:
                // submit the answers
                new FeedbackSubmitTask( this, getFragmentManager() ).setTitle( R.string.feedback_submiting ).setMessage( getString( R.string.feedback_submiting ) ).setIndeterminate( true )
                .setCancelable( false ).execute();
        }

        updateButtons();
    }

    /**
     * Adds a heading and one information row showing the answer stored under pos. A missing key
     * gives the row a null title.
     */
    private void addResultRow( int titleId, int pos )
    {
        PreferenceCategory category = new PreferenceCategory( mActivity );
        category.setTitle( titleId );
        getPreferenceScreen().addPreference( category );

        Preference preference2 = new Preference( mActivity, null, android.R.attr.preferenceInformationStyle );

        preference2.setTitle( selectedAnswers.get( pos ) );
        preference2.setPersistent( false );
        category.addPreference( preference2 );
    }

    /**
     * Builds the read-only result view: the rating row takes the title and normal icon of
     * whichever rating string matches key 0, followed by rows for keys 1 and 3. Unlike
     * showCurrentStep, it does not clear the screen first; it adds to whatever the screen already
     * holds.
     */
    final void showResult()
    {

        if ( !resultLoaded )
        {
            addPreferencesFromResource( R.xml.miui_lite_feedack_view );
            resultLoaded = true;
        }
        PreferenceCategory category = new PreferenceCategory( mActivity );
        category.setTitle( R.string.feedback_title_card4 );
        getPreferenceScreen().addPreference( category );

        Preference preference = new Preference( mActivity, null, android.R.attr.preferenceInformationStyle );
        preference.setPersistent( false );
        category.addPreference( preference );
        // If nothing matches, such as an unknown rating string from the server, the row stays
        // without a title or icon.
        for ( int i = 0; i < titleIds.length; i++ )
        {
            if ( getString( titleIds[i] ).equals( selectedAnswers.get( 0 ) ) )
            {
                preference.setTitle( titleIds[i] );
                preference.setIcon( iconsNormal[i] );
            }
        }

        addResultRow( R.string.feedback_result_title_card2, 1 );

        addResultRow( R.string.feedback_result_title_card3, 3 );

        updateButtons();
    }

    /**
     * Skipped while the fragment is not visible. Otherwise it hides all the buttons and inflates
     * the empty layout into the list's parent, which is then set as the list's empty view.
     */
    final void showEmptyState()
    {
        if ( !isVisible() )
        {
            return;
        }
        buttonBar.setVisibility( View.GONE );
        closeButton.setVisibility( View.GONE );
        ListView listView = getListView();
        ViewGroup root = (ViewGroup)listView.getParent();

        LayoutInflater inflater = LayoutInflater.from( mActivity );

        listView.setEmptyView( inflater.inflate( R.layout.miui_lite_empty_view_config, root ) );
    }

    /**
     * Edit-text rows are reported as handled without storing an answer. Any other row, once the
     * step screens are loaded, stores its title under the current step and redraws, which also
     * enables next.
     */
    @Override
    public boolean onPreferenceTreeClick( PreferenceScreen preferenceScreen, Preference preference )
    {
        boolean handled;
        if ( preference instanceof EditTextPreference )
        {
            handled = true;
        }
        else
        {
            if ( preferencesLoaded )
            {
                selectedAnswers.put( step, preference.getTitle().toString() );
                showCurrentStep();
            }
            handled = super.onPreferenceTreeClick( preferenceScreen, preference );
        }

        return handled;
    }

    /**
     * On the result screen only the close button shows, with its close label. On the step screens,
     * prev is hidden on step 0, next reads "submit" on step 3 and "next" otherwise, and next is
     * enabled only when the current step has an answer. Before either screen has loaded, nothing
     * changes.
     */
    private void updateButtons()
    {
        if ( resultLoaded )
        {
            buttonBar.setVisibility( View.GONE );
            closeButton.setText( R.string.feedback_close );
            closeButton.setVisibility( View.VISIBLE );
        }
        else if ( preferencesLoaded )
        {
            buttonBar.setVisibility( View.VISIBLE );
            if ( step == 0 )
            {
                prevButton.setVisibility( View.GONE );
                nextButton.setText( R.string.feedbackt_next );
                nextButton.setVisibility( View.VISIBLE );
            }
            else
            {
                prevButton.setVisibility( View.VISIBLE );
                if ( step == 3 )
                {
                    nextButton.setText( R.string.feedback_submit );
                    nextButton.setVisibility( View.VISIBLE );
                }
                else
                {
                    nextButton.setText( R.string.feedbackt_next );
                    nextButton.setVisibility( View.VISIBLE );
                }
            }

            if ( selectedAnswers.get( step ) != null )
            {
                nextButton.setEnabled( true );
            }
            else
            {
                nextButton.setEnabled( false );
            }
        }
    }

    /**
     * Account-manager callback. A finished request marks a refetch for onResume, and if there is
     * still no account afterwards, the activity closes.
     */
    @Override
    public void run( AccountManagerFuture<Bundle> future )
    {
        if ( future.isDone() )
        {
            needsRefresh = true;
        }

        Account account = UpdateUtils.getAccount( mActivity, "com.xiaomi" );
        if ( account == null )
        {
            mActivity.finish();
        }
    }

    /**
     * The action bar's home item closes the activity; other items get the default handling.
     */
    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        boolean handled;
        switch ( item.getItemId() )
        {
            case android.R.id.home:
                mActivity.finish();
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected( item );
                break;
        }

        return handled;
    }
}
