/*
 * Supplies the rows of the contact detail list. It reads the fragment's entry list for count,
 * items, ids and view types, and getView hands each position to a builder for that entry's view
 * type. Each builder inflates a layout only when no recycled view is passed, and stores a holder
 * object in the view's tag so later binds skip child lookups. Each builder must therefore read
 * back the same holder class it stored. Detail rows share one click listener for their secondary
 * action, and the header row binds from the fragment's contact data rather than from an entry.
 */
package com.android.contacts.detail;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import com.android.contacts.ContactPresenceIconUtil;

import normerio.miui.provider.yellowpage.YellowPageImgLoader;

/**
 * Holds only a back-reference to the fragment. Every row builder reads the fragment's context,
 * inflater, entry list and contact data through it, so those must be set before the list asks for
 * views.
 */
final class ContactDetailFragment$ViewAdapter extends android.widget.BaseAdapter
{
    /**
     * View type ids returned by each entry's getViewType. getView switches on these values 0
     * through 5, and they must stay below the type count because the list's recycler uses them as
     * indexes.
     */
    public static final int VIEW_TYPE_ADD_CONNECTION_ENTRY = 2;
    /**
     * getViewTypeCount returns the literal 6, so adding a view type means changing this field,
     * that method and the switch in getView together.
     */
    private static final int VIEW_TYPE_COUNT = 6;
    public static final int VIEW_TYPE_DETAIL_ENTRY = 0;
    public static final int VIEW_TYPE_HEADER_ENTRY = 1;
    public static final int VIEW_TYPE_NETWORK_TITLE_ENTRY = 3;
    public static final int VIEW_TYPE_SEPARATOR_ENTRY = 4;
    public static final int VIEW_TYPE_YELLOW_PAGE_MODULE = 5;
    final ContactDetailFragment fragment;

    /**
     * One listener serves the secondary action of every detail row. It is passed into each new
     * holder, and bindDetailView sets the container's tag to the row's entry on every bind.
     */
    private final android.view.View.OnClickListener mSecondaryActionClickListener = new ContactDetailFragment$ViewAdapter$2(this);

    ContactDetailFragment$ViewAdapter(ContactDetailFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    /**
     * Fills a detail row from its entry, using the holder already in the view's tag, so the view
     * must come from getDetailEntryView. Every optional part gets its visibility set explicitly, 0
     * (VISIBLE) or 8 (GONE), because a recycled view may still show the previous row's state.
     */
    private void bindDetailView(int i, android.view.View view, ContactDetailFragment$DetailViewEntry entry)
    {
        android.content.res.Resources resources = fragment.mContext.getResources();
        ContactDetailFragment$DetailViewCache cache = (ContactDetailFragment$DetailViewCache)view.getTag();
        if (!TextUtils.isEmpty(entry.typeString))
        {
            cache.type.setText(entry.typeString);
            cache.type.setVisibility(0);
        } else
        {
            cache.type.setVisibility(8);
        }
        // Only the first entry of a group shows the type icon. A mimetype with no key in the
        // fragment's icon map falls back to a default drawable.
        if (entry.isFirstEntry)
        {
            cache.typeIcon.setVisibility(0);
            if (ContactDetailFragment.TYPE_ICON_RESES.containsKey(entry.mimetype))
            {
                cache.typeIcon.setBackgroundResource(((Integer)ContactDetailFragment.TYPE_ICON_RESES.get(entry.mimetype)).intValue());
            } else
            {
                cache.typeIcon.setBackgroundResource(0x7f0206e1);
            }
        } else
        {
            cache.typeIcon.setVisibility(8);
        }
        // The extra social-network icon is shown for this one mimetype only and hidden for all
        // others.
        if ("vnd.android.cursor.item/sinaweibo".equals(entry.mimetype))
        {
            cache.snsIcon.setVisibility(0);
            cache.snsIcon.setBackgroundResource(0x7f0206de);
        } else
        {
            cache.snsIcon.setVisibility(8);
        }
        cache.data.setText(entry.data);
        setMaxLines(cache.data, entry.maxLines);
        // The highlight style applies only when the entry asks for it and the fragment's
        // unique-number flag is false; otherwise the normal style is set, resetting any highlight
        // left on a recycled view.
        if (!fragment.mIsUniqueNumber && entry.numberHighlight)
        {
            cache.data.setTextAppearance(fragment.mContext, 0x7f0b0172);
        } else
        {
            cache.data.setTextAppearance(fragment.mContext, 0x7f0b0170);
        }
        android.graphics.drawable.Drawable presenceDrawable = ContactPresenceIconUtil.getPresenceIcon(fragment.mContext, entry.presence);
        android.widget.ImageView presenceView = cache.presenceIcon;
        android.view.View actionsContainer;
        android.graphics.drawable.Drawable secondaryDrawable;
        String description;
        if (presenceDrawable != null)
        {
            presenceView.setImageDrawable(presenceDrawable);
            presenceView.setVisibility(0);
        } else
        {
            presenceView.setVisibility(8);
        }
        actionsContainer = cache.actionsViewContainer;
        ((ActionsViewContainer)actionsContainer).setTag(entry);
        ((ActionsViewContainer)actionsContainer).setPosition(i);
        secondaryDrawable = null;
        description = null;
        // An explicit secondary action wins; otherwise fall back to the chat capability bits
        if (entry.secondaryActionIcon != -1)
        {
            secondaryDrawable = resources.getDrawable(entry.secondaryActionIcon);
            description = resources.getString(entry.secondaryActionDescription);
        } else
        if ((4 & entry.chatCapability) != 0)
        {
            secondaryDrawable = resources.getDrawable(0x7f02066c);
            description = resources.getString(0x7f0c0b26);
        } else
        if ((1 & entry.chatCapability) != 0)
        {
            secondaryDrawable = resources.getDrawable(0x7f02066b);
            description = resources.getString(0x7f0c0b25);
        }
        android.view.View secondaryContainer;
        android.widget.ImageView secondaryButton;
        secondaryContainer = cache.secondaryActionViewContainer;
        secondaryButton = cache.secondaryActionButton;
        // The button shows only when there is both an intent and an icon. An entry with an intent,
        // icon -1 and no chat bits stays hidden.
        if (entry.secondaryIntent != null && secondaryDrawable != null)
        {
            secondaryButton.setImageDrawable(secondaryDrawable);
            secondaryButton.setContentDescription(description);
            secondaryContainer.setTag(entry);
            secondaryContainer.setVisibility(0);
            // For phone rows whose button is a SendMmsView, the row's number text is passed to the
            // button as its address.
            if (TextUtils.equals("vnd.android.cursor.item/phone_v2", entry.mimetype) && (secondaryButton instanceof SendMmsView))
            {
                ((SendMmsView)secondaryButton).setAddress(entry.data);
            }
        } else
        {
            secondaryContainer.setVisibility(8);
        }
    }

    /**
     * Builds add-connection rows. A recycled view is assumed to carry an AddConnectionViewCache in
     * its tag; the list only passes back views of the same view type, which keeps that true.
     */
    private android.view.View getAddConnectionEntryView(int i, android.view.View view, android.view.ViewGroup parent)
    {
        ContactDetailFragment$AddConnectionViewEntry entry = (ContactDetailFragment$AddConnectionViewEntry)getItem(i);
        android.view.View view1 = view;
        ContactDetailFragment$AddConnectionViewCache cache;
        if (view1 != null)
        {
            cache = (ContactDetailFragment$AddConnectionViewCache)view1.getTag();
        } else
        {
            view1 = fragment.mInflater.inflate(0x7f03004f, parent, false);
            cache = new ContactDetailFragment$AddConnectionViewCache(view1);
            view1.setTag(cache);
        }
        if (entry.isFirstEntry)
        {
            // Looks up the network mimetype's icon with no fallback, so the map must contain that
            // key, or unboxing the missing value throws a NullPointerException.
            cache.typeIcon.setImageResource(((Integer)ContactDetailFragment.TYPE_ICON_RESES.get("vnd.android.cursor.item/network")).intValue());
            cache.typeIcon.setVisibility(0);
        } else
        {
            cache.typeIcon.setVisibility(8);
        }
        cache.name.setText(entry.getLabel());
        cache.icon.setImageDrawable(entry.getIcon());
        return view1;
    }

    /**
     * Creates the view and its holder, which gets the shared secondary listener, only when nothing
     * is recycled, then leaves all binding to bindDetailView.
     */
    private android.view.View getDetailEntryView(int i, android.view.View view, android.view.ViewGroup parent)
    {
        ContactDetailFragment$DetailViewEntry entry = (ContactDetailFragment$DetailViewEntry)getItem(i);
        android.view.View view1 = view;
        if (view1 == null)
        {
            view1 = fragment.mInflater.inflate(0x7f030054, parent, false);
            ContactDetailFragment$DetailViewCache cache = new ContactDetailFragment$DetailViewCache(view1, mSecondaryActionClickListener);
            view1.setTag(cache);
        }
        bindDetailView(i, view1, entry);
        return view1;
    }

    /**
     * Takes no position, because the header binds from the fragment's contact data rather than
     * from an entry in the list.
     */
    private android.view.View getHeaderEntryView(android.view.View view, android.view.ViewGroup parent)
    {
        ContactDetailFragment$HeaderViewCache cache = null;
        android.view.View view1 = null;
        // Reuse the recycled view only if it was inflated from the same layout
        if (view != null)
        {
            cache = (ContactDetailFragment$HeaderViewCache)view.getTag();
            // The holder records which layout produced the view. A mismatch drops the recycled
            // view and inflates a fresh one.
            if (cache.layoutResourceId == 0x7f03005f)
                view1 = view;
        }
        if (view1 == null)
        {
            view1 = fragment.mInflater.inflate(0x7f03005f, parent, false);
            cache = new ContactDetailFragment$HeaderViewCache(view1, 0x7f03005f);
            view1.setTag(cache);
        }
        ContactDetailDisplayUtils.setDisplayName(fragment.mContext, fragment.mContactData, cache.displayNameView);
        ContactDetailDisplayUtils.setCompanyName(fragment.mContext, fragment.mContactData, cache.companyView);
        android.widget.ImageView starredView = cache.starredView;
        // starredView can be null when the holder found no star view. In that case no star state
        // or click listener is bound.
        if (starredView != null)
        {
            boolean directoryEntry = fragment.mContactData.isDirectoryEntry();
            boolean userProfile = fragment.mContactData.isUserProfile();
            boolean starred = fragment.mContactData.getStarred();
            ContactDetailDisplayUtils.configureStarredImageView(starredView, directoryEntry, userProfile, starred);
            Uri uri = fragment.mContactData.getLookupUri();
            // The new listener captures the lookup URI and the star view as they are at bind time;
            // a rebind replaces it.
            starredView.setOnClickListener(new ContactDetailFragment$ViewAdapter$1(this, uri, starredView));
        }
        return view1;
    }

    /**
     * Same shape as the add-connection builder, but with its own layout, holder class and entry
     * type.
     */
    private android.view.View getNetworkTitleEntryView(int i, android.view.View view, android.view.ViewGroup parent)
    {
        ContactDetailFragment$NetworkTitleViewEntry entry = (ContactDetailFragment$NetworkTitleViewEntry)getItem(i);
        android.view.View view1 = view;
        ContactDetailFragment$NetworkTitleViewCache cache;
        if (view1 != null)
        {
            cache = (ContactDetailFragment$NetworkTitleViewCache)view1.getTag();
        } else
        {
            view1 = fragment.mInflater.inflate(0x7f030059, parent, false);
            cache = new ContactDetailFragment$NetworkTitleViewCache(view1);
            view1.setTag(cache);
        }
        if (entry.isFirstEntry)
        {
            cache.typeIcon.setImageResource(((Integer)ContactDetailFragment.TYPE_ICON_RESES.get("vnd.android.cursor.item/network")).intValue());
            cache.typeIcon.setVisibility(0);
        } else
        {
            cache.typeIcon.setVisibility(8);
        }
        cache.name.setText(entry.getLabel());
        cache.icon.setImageDrawable(entry.getIcon());
        return view1;
    }

    /**
     * Separators carry no data, so a recycled view is returned as is and position is unused.
     */
    private android.view.View getSeparatorEntryView(int i, android.view.View view, android.view.ViewGroup parent)
    {
        android.view.View view1 = view;
        if (view1 == null)
            view1 = fragment.mInflater.inflate(0x7f03005a, parent, false);
        return view1;
    }

    /**
     * For the first entry, the group icon and the icon of this app's navigation activity are
     * shown. Later entries hide the group icon and load their action image from the entry's
     * actionUrl.
     */
    private android.view.View getYellowPageModuleEntryView(int i, android.view.View view, android.view.ViewGroup parent)
    {
        ContactDetailFragment$YellowPageModuleViewEntry entry = (ContactDetailFragment$YellowPageModuleViewEntry)getItem(i);
        android.view.View view1 = view;
        ContactDetailFragment$YellowPageModuleViewCache cache;
        int size;
        if (view1 != null)
        {
            cache = (ContactDetailFragment$YellowPageModuleViewCache)view1.getTag();
        } else
        {
            view1 = fragment.mInflater.inflate(0x7f030060, parent, false);
            cache = new ContactDetailFragment$YellowPageModuleViewCache(view1);
            view1.setTag(cache);
        }
        if (entry.isFirstEntry)
        {
            cache.typeIcon.setImageResource(((Integer)ContactDetailFragment.TYPE_ICON_RESES.get("vnd.android.cursor.item/yellowpagemodules")).intValue());
            cache.typeIcon.setVisibility(0);
            // If the activity is not found, the exception is printed and the action icon keeps
            // whatever image it already had, which on a recycled view may be an earlier row's.
            try
            {
                PackageManager packageManager = fragment.mContext.getPackageManager();
                ComponentName componentName = new ComponentName(fragment.mContext.getPackageName(), "com.android.contacts.activities.YellowPageNavigation");
                Drawable activityIcon = packageManager.getActivityIcon(componentName);
                cache.actionIcon.setImageDrawable(activityIcon);
            }
            catch (android.content.pm.PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }
        } else
        {
            cache.typeIcon.setVisibility(8);
            // This single pixel size is used for both the width and the height passed to the
            // loader.
            size = fragment.mContext.getResources().getDimensionPixelSize(0x7f0a02a0);
            YellowPageImgLoader.loadImage(fragment.mContext, cache.actionIcon, null, normerio.miui.provider.yellowpage.model.Image.ImageFormat.PNG, entry.actionUrl, size, size, 0);
        }
        cache.title.setText(entry.title);
        if (!TextUtils.isEmpty(entry.subTitle))
        {
            cache.subTitle.setText(entry.subTitle);
            cache.subTitle.setVisibility(0);
        } else
        {
            cache.subTitle.setVisibility(8);
        }
        return view1;
    }

    /**
     * A count of 1 gives a single line ending in an ellipsis. Any other value, including 0 or a
     * negative one, goes straight to setMaxLines with ellipsizing turned off.
     */
    private void setMaxLines(TextView textView, int i)
    {
        if (i == 1)
        {
            textView.setSingleLine(true);
            textView.setEllipsize(android.text.TextUtils.TruncateAt.END);
        } else
        {
            textView.setSingleLine(false);
            textView.setMaxLines(i);
            textView.setEllipsize(null);
        }
    }

    /**
     * Count and items read the fragment's list directly, so changes to that list appear only once
     * the list view is told the data changed.
     */
    public int getCount()
    {
        return fragment.mAllEntries.size();
    }

    public ContactDetailFragment$ViewEntry getItem(int i)
    {
        return (ContactDetailFragment$ViewEntry)fragment.mAllEntries.get(i);
    }

    /**
     * A null slot yields id -1 instead of throwing. getItemViewType and isEnabled have no such
     * check and would throw for that slot.
     */
    public long getItemId(int i)
    {
        ContactDetailFragment$ViewEntry entry = (ContactDetailFragment$ViewEntry)fragment.mAllEntries.get(i);
        long id;
        if (entry != null)
            id = entry.getId();
        else
            id = -1L;
        return id;
    }

    public int getItemViewType(int i)
    {
        return ((ContactDetailFragment$ViewEntry)fragment.mAllEntries.get(i)).getViewType();
    }

    public android.view.View getView(int i, android.view.View view, android.view.ViewGroup parent)
    {
        // An unknown type throws IllegalStateException naming the bad id; getItemViewType is
        // called a second time to build the message.
        switch (getItemViewType(i)){
            case 0:
                view = getDetailEntryView(i, view, parent);
                break;

            case 1:
                view = getHeaderEntryView(view, parent);
                break;

            case 2:
                view = getAddConnectionEntryView(i, view, parent);
                break;

            case 3:
                view = getNetworkTitleEntryView(i, view, parent);
                break;

            case 4:
                view = getSeparatorEntryView(i, view, parent);
                break;

            case 5:
                view = getYellowPageModuleEntryView(i, view, parent);
                break;

            default:
                throw new IllegalStateException((new StringBuilder()).append("Invalid view type ID ").append(getItemViewType(i)).toString());
        }
        return view;
    }

    public int getViewTypeCount()
    {
        return 6;
    }

    /**
     * Returning false makes the list ask isEnabled for each row, which defers to that row's entry.
     */
    public boolean areAllItemsEnabled()
    {
        return false;
    }

    public boolean isEnabled(int i)
    {
        return getItem(i).isEnabled();
    }
}
