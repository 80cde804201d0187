package com.android.contacts.detail;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Data;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.contacts.ContactLoader;
import com.android.contacts.ContactsUtils;
import com.miui.selterix.R;

import normerio.miui.util.ContactPhotoUtils;

/**
 * Shows ContactDetailFragment2's entries, one row a DetailItem, by the item's view type:
 * 0 data row, 1 separator, 2 add connection, 3 account header, 4 divider after a row,
 * 5 intent action (yellow page module, service), 6 the contact header.
 */
class DetailAdapter extends BaseAdapter {

    static final int VIEW_TYPE_HEADER = 6;

    final ContactDetailFragment2 host;

    DetailAdapter(ContactDetailFragment2 host) {
        this.host = host;
    }

    @Override
    public int getCount() {
        return host.entries.size();
    }

    @Override
    public DetailItem getItem(int position) {
        return host.entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_HEADER + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItem(position).isEnabled();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DetailItem item = getItem(position);
        switch (item.getViewType()) {
            case 0:
                return getDataView((ContactDataItem) item, convertView, parent);
            case 2:
                return getConnectionView((AddConnectionItem) item, convertView, parent);
            case 3:
                return getAccountHeaderView((AccountHeaderItem) item, convertView, parent);
            case 5:
                return getActionView((IntentActionItem) item, convertView, parent);
            case VIEW_TYPE_HEADER:
                return getHeaderView(position, convertView, parent);
            default:
                return convertView != null ? convertView
                        : host.mInflater.inflate(R.layout.contact_detail_separator_entry_view, parent, false);
        }
    }

    private View entryView(View convertView, ViewGroup parent) {
        if (convertView != null) {
            return convertView;
        }
        View view = host.mInflater.inflate(R.layout.contact_detail_list_item, parent, false);
        view.setTag(new ContactEntryHolder(view, new IntentClickListener(this)));
        return view;
    }

    private View getDataView(ContactDataItem item, View convertView, ViewGroup parent) {
        View view = entryView(convertView, parent);
        ContactEntryHolder holder = (ContactEntryHolder) view.getTag();
        holder.typeView.setText(item.label);
        holder.typeView.setVisibility(item.label == null || item.label.isEmpty() ? View.GONE : View.VISIBLE);
        holder.dataView.setText(item.value);
        if (item.maxLines > 0) {
            holder.dataView.setMaxLines(item.maxLines);
        }
        Integer icon = ContactDetailFragment2.mimeIcons.get(item.mimeType);
        holder.typeIconView.setVisibility(icon == null ? View.GONE : View.VISIBLE);
        if (icon != null) {
            ((ImageView) holder.typeIconView).setImageResource(icon);
        }
        // A phone row that can both call and text: the row calls, its secondary action texts.
        holder.secondaryActionContainer.setTag(item);
        holder.secondaryActionContainer.setVisibility(item.clickIntent == null ? View.GONE : View.VISIBLE);
        if (item.clickIntent != null && item.rawDataId > 0) {
            holder.secondaryActionButton.setImageResource(item.rawDataId);
        }
        return view;
    }

    private View getActionView(IntentActionItem item, View convertView, ViewGroup parent) {
        View view = entryView(convertView, parent);
        ContactEntryHolder holder = (ContactEntryHolder) view.getTag();
        holder.dataView.setText(item.title);
        holder.typeView.setText(item.subtitle);
        holder.typeView.setVisibility(item.subtitle == null ? View.GONE : View.VISIBLE);
        holder.typeIconView.setVisibility(View.GONE);
        holder.secondaryActionContainer.setVisibility(View.GONE);
        return view;
    }

    private View getConnectionView(AddConnectionItem item, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = host.mInflater.inflate(R.layout.contact_detail_add_connection_entry_view, parent, false);
            view.setTag(new ConnectionViewHolder(view));
        }
        ConnectionViewHolder holder = (ConnectionViewHolder) view.getTag();
        holder.label.setText(item.getLabel());
        holder.icon.setImageDrawable(item.getIcon());
        return view;
    }

    private View getAccountHeaderView(AccountHeaderItem item, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = host.mInflater.inflate(R.layout.contact_detail_network_title_entry_view, parent, false);
            view.setTag(new NetworkViewHolder(view));
        }
        NetworkViewHolder holder = (NetworkViewHolder) view.getTag();
        holder.titleView.setText(item.getLabel());
        holder.icon.setImageDrawable(item.getIcon());
        return view;
    }

    private View getHeaderView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = host.mInflater.inflate(R.layout.contact_detail_header_view, parent, false);
            view.setTag(new ContactViewHolder(view, position));
        }
        ContactViewHolder holder = (ContactViewHolder) view.getTag();
        ContactLoader.Result contact = host.contactData;
        holder.nameView.setText(ContactDisplayUtils.getDisplayName(host.mContext, contact));
        String company = ContactDisplayUtils.getSubtitle(host.mContext, contact);
        holder.companyView.setText(company);
        holder.companyView.setVisibility(company == null ? View.GONE : View.VISIBLE);
        ContactDisplayUtils.setStarred(holder.starView, contact.isDirectoryEntry(), contact.isUserProfile(),
                contact.isStarred());
        holder.starView.setOnClickListener(new FavoriteToggleListener(this, contact.getLookupUri(), holder.starView));
        Bitmap photo = getPhoto(contact);
        if (photo == null && ContactPhotoUtils.useWordPhoto(host.mContext)) {
            // No photo of its own: the name's word photo, as the quick card shows it
            photo = ContactPhotoUtils.createWordPhoto(host.mContext, holder.nameView.getText().toString(),
                    R.drawable.word_photo_bg, host.mContext.getResources().getColor(R.color.word_photo_color),
                    R.drawable.ic_contact_photo_bg, R.drawable.ic_contact_photo_mask, R.drawable.ic_contact_photo_fg);
        }
        ContactsUtils.setDetailPhoto(host.mContext, (ContactDetailPhotoView) holder.photoView, photo);
        return view;
    }

    /** The contact's own photo: the data row that the contact names as its photo, decoded. */
    private static Bitmap getPhoto(ContactLoader.Result contact) {
        for (ContentValues values : contact.getContentValues()) {
            Long id = values.getAsLong(Data._ID);
            byte[] bytes = values.getAsByteArray(Photo.PHOTO);
            if (id != null && id == contact.getPhotoId() && bytes != null) {
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        }
        return null;
    }
}
