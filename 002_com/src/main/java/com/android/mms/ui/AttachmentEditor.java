package com.android.mms.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.mms.data.DraftManager;
import com.android.mms.model.MediaModel;
import com.android.mms.util.SmileyParser;
import com.miui.selterix.R;

/**
 * The attachment panel of a messaging screen (R.id.attachment_panel): its main page is the grid
 * of what can be added (AttachmentTypeAdapter's order: contact, picture, photo, festival message,
 * timed sending, subject); the other pages are the frequent phrases and one page of smileys per
 * category, chosen by the slot buttons. It adds what the picked screens return to the message.
 */
public class AttachmentEditor {
    static final int REQUEST_PICK_IMAGE = 100;
    static final int REQUEST_TAKE_PICTURE = 101;
    static final int REQUEST_PICK_VIDEO = 102;
    static final int REQUEST_CAPTURE_VIDEO = 103;
    static final int REQUEST_PICK_AUDIO = 104;
    static final int REQUEST_EDIT_SLIDESHOW = 106;
    static final int REQUEST_PICK_CONTACT = 110;
    static final int REQUEST_PICK_FESTIVAL = 111;
    static final int REQUEST_PICK_PHRASE = 113;

    /** Pages: main grid, phrases, then the smiley categories. */
    static final int PAGE_MAIN = 0;
    static final int PAGE_PHRASES = 1;

    final MessageEditableActivityBase activity;
    final PhraseListAdapter phraseAdapter;
    private final AttachmentTypeAdapter typeAdapter;
    private ViewGroup panel;
    private int page = PAGE_MAIN;
    private int panelWidth;
    private Uri photoUri;
    /** The name of the kind of attachment being added, for what is said when it fails. */
    private int typeName = R.string.type_picture;

    public AttachmentEditor(MessageEditableActivityBase activity) {
        this.activity = activity;
        this.typeAdapter = new AttachmentTypeAdapter(activity);
        this.phraseAdapter = new PhraseListAdapter(activity, R.layout.phrase_list_item);
    }

    public boolean isMainPage() {
        return page == PAGE_MAIN;
    }

    public void showMainPage(boolean animate) {
        showPage(PAGE_MAIN);
    }

    /** Finds the panel and fills the page shown. */
    public void prepare() {
        View view = activity.findViewById(R.id.attachment_panel);
        panel = view instanceof ViewGroup ? (ViewGroup) view : null;
        showPage(page);
    }

    public void reset() {
        photoUri = null;
        showPage(PAGE_MAIN);
    }

    public void setPanelWidth(int width) {
        if (width != panelWidth) {
            panelWidth = width;
            showPage(page);
        }
    }

    /** Shows the page again after the message changed. */
    public void refreshView() {
        showPage(page);
    }

    void onSlotClicked(int index) {
        showPage(index);
    }

    private void showPage(int index) {
        page = index;
        if (panel == null) {
            return;
        }
        panel.removeAllViews();
        // The slot bar under the page: the attachment grid, the phrases, then one slot per
        // smiley category, and the delete key, which repeats while held.
        LinearLayout slots = new LinearLayout(activity);
        slots.setBaselineAligned(false);
        int slotCount = PAGE_PHRASES + 1 + SmileyParser.CATEGORY_COUNT;
        for (int i = 0; i < slotCount; i++) {
            Button slot = new Button(activity);
            slot.setText(i == PAGE_MAIN ? activity.getString(R.string.attach_image)
                    : i == PAGE_PHRASES ? activity.getString(R.string.mms_phrases)
                    : SmileyParser.getSmileyString(i - PAGE_PHRASES - 1, 0));
            slot.setSelected(i == index);
            slot.setOnClickListener(new SlotClickListener(this, i));
            slots.addView(slot, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        Button delete = new Button(activity);
        delete.setText("\u232b");
        delete.setOnTouchListener(new LongPressTouchListener(this));
        slots.addView(delete);
        // Each slot takes its word or smiley, as written, with a narrow margin and no minimum
        // width, and they share what is left, so every word reads whole on a narrow screen.
        int margin = (int) (6 * activity.getResources().getDisplayMetrics().density);
        for (int i = 0; i < slots.getChildCount(); i++) {
            Button slot = (Button) slots.getChildAt(i);
            slot.setAllCaps(false);
            slot.setMinWidth(0);
            slot.setMinimumWidth(0);
            slot.setPadding(margin, slot.getPaddingTop(), margin, slot.getPaddingBottom());
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout content = new FrameLayout(activity);
        // Every page keeps the main grid's height, as a keyboard keeps its own, and a longer page
        // scrolls in it, so the slot bar shows whole under each page.
        int columns = AttachmentTypeAdapter.columnCount;
        int cellWidth = Math.max(1, (panelWidth > 0 ? panelWidth : panel.getWidth()) / columns);
        int rows = (typeAdapter.getCount() + columns - 1) / columns;
        layout.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rows * cellWidth, 1));
        layout.addView(slots);
        panel.addView(layout);
        ViewGroup holder = content;
        if (index == PAGE_MAIN) {
            StaticGridView grid = new StaticGridView(activity, rows, columns, cellWidth, cellWidth);
            grid.setLayoutListener(new GridViewBinder(this, columns, rows, cellWidth, cellWidth));
            holder.addView(grid);
        } else if (index == PAGE_PHRASES) {
            phraseAdapter.reloadPhrases();
            ListView list = new ListView(activity);
            list.setAdapter(phraseAdapter);
            list.setOnItemClickListener(new PhraseItemClickListener(this));
            Button manage = new Button(activity);
            manage.setText(R.string.mms_phrases);
            manage.setOnClickListener(new PickPhraseClickListener(this));
            list.addFooterView(manage);
            holder.addView(list);
        } else {
            int category = index - PAGE_PHRASES - 1;
            int count = SmileyParser.getSmileyCount(category);
            columns = 7;
            cellWidth = Math.max(1, (panelWidth > 0 ? panelWidth : panel.getWidth()) / columns);
            StaticGridView grid = new StaticGridView(activity, (count + columns - 1) / columns, columns,
                    cellWidth, cellWidth);
            for (int i = 0; i < count; i++) {
                android.widget.TextView smiley = new android.widget.TextView(activity);
                smiley.setText(SmileyParser.getSmileyString(category, i));
                smiley.setOnClickListener(new InsertTextClickListener(this, SmileyParser.getSmileyString(category, i)));
                grid.addView(smiley);
            }
            android.widget.ScrollView scroller = new android.widget.ScrollView(activity);
            scroller.addView(grid);
            holder.addView(scroller);
        }
    }

    /** Fills the main grid: one cell per kind of attachment. */
    void bindGrid(StaticGridView grid, int columns, int rows, int cellWidth, int cellHeight) {
        grid.set(rows, columns, cellWidth, cellHeight);
        grid.removeAllViews();
        for (int i = 0; i < typeAdapter.getCount(); i++) {
            View cell = typeAdapter.getView(i, null, grid);
            cell.setOnClickListener(new OptionClickListener(this, i));
            grid.addView(cell);
        }
    }

    /** An entry of the main grid, by AttachmentTypeAdapter's order. */
    void onOptionClicked(int option) {
        switch (option) {
            case 0: {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("vnd.android.cursor.dir/contact");
                activity.startActivityForResult(intent, REQUEST_PICK_CONTACT);
                break;
            }
            case 1:
                activity.mHandler.post(new DelayedPromptRunnable(this));
                break;
            case 2: {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                java.io.File file = new java.io.File(activity.getExternalCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
                photoUri = Uri.fromFile(file);
                intent.putExtra("output", photoUri);
                activity.startActivityForResult(intent, REQUEST_TAKE_PICTURE);
                break;
            }
            case 3: {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setClass(activity, FestivalSmsList.class);
                activity.startActivityForResult(intent, REQUEST_PICK_FESTIVAL);
                break;
            }
            case 4:
                activity.pickTimedMessage();
                break;
            case 5:
                activity.mHandler.post(new DeferredUpdateRunnable(this));
                break;
            default:
                break;
        }
    }

    /** Held down on the panel's delete key: takes the character before the cursor away. */
    void onLongPress() {
        android.widget.TextView editor = activity.getFocusedEditor();
        int start = editor.getSelectionStart();
        int end = editor.getSelectionEnd();
        Editable text = (Editable) editor.getText();
        if (start != end) {
            text.delete(Math.min(start, end), Math.max(start, end));
        } else if (start > 0) {
            text.delete(Character.offsetByCodePoints(text, start, -1), start);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PICK_PHRASE) {
            phraseAdapter.reloadPhrases();
            return;
        }
        if (resultCode != android.app.Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                if (data != null) {
                    addAttachment(1, data.getData(), R.string.type_picture);
                }
                break;
            case REQUEST_TAKE_PICTURE:
                addAttachment(1, data != null && data.getData() != null ? data.getData() : photoUri, R.string.type_picture);
                break;
            case REQUEST_PICK_VIDEO:
            case REQUEST_CAPTURE_VIDEO:
                if (data != null) {
                    addAttachment(2, data.getData(), R.string.type_video);
                }
                break;
            case REQUEST_PICK_AUDIO:
                if (data != null) {
                    addAttachment(3, data.getData(), R.string.type_audio);
                }
                break;
            case REQUEST_PICK_CONTACT:
                if (data != null && data.getData() != null) {
                    // The card is named by the contact's lookup key (contacts/lookup/<key>/<id>), not its id.
                    Uri contact = android.provider.ContactsContract.Contacts.getLookupUri(activity.getContentResolver(), data.getData());
                    if (contact != null) {
                        addAttachment(4, Uri.withAppendedPath(android.provider.ContactsContract.Contacts.CONTENT_VCARD_URI,
                                contact.getPathSegments().get(2)), R.string.type_vcard);
                    }
                }
                break;
            case REQUEST_PICK_FESTIVAL:
                if (data != null) {
                    activity.insertText(data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
                }
                break;
            case REQUEST_EDIT_SLIDESHOW:
                activity.onDraftRefresh();
                break;
            default:
                break;
        }
    }

    /** Adds a shared or picked item of the given MIME type to the message. */
    public void addAttachment(String mimeType, Uri uri, boolean append) {
        String type = mimeType == null ? activity.getContentResolver().getType(uri) : mimeType;
        if (type == null) {
            type = "";
        }
        type = type.toLowerCase();
        if (type.startsWith("image/")) {
            handleAttachmentResult(activity.getWorkingMessage().setAttachment(1, uri, append), R.string.type_picture);
        } else if (type.startsWith("video/")) {
            handleAttachmentResult(activity.getWorkingMessage().setAttachment(2, uri, append), R.string.type_video);
        } else if (type.startsWith("audio/") || type.equals("application/ogg")) {
            handleAttachmentResult(activity.getWorkingMessage().setAttachment(3, uri, append), R.string.type_audio);
        } else if (type.startsWith("text/x-vcard") || type.equals("text/vcard")) {
            handleAttachmentResult(activity.getWorkingMessage().setAttachment(4, uri, append), R.string.type_vcard);
        } else {
            handleAttachmentResult(DraftManager.UNSUPPORTED_TYPE, typeName);
        }
    }

    private void addAttachment(int kind, Uri uri, int typeName) {
        handleAttachmentResult(activity.getWorkingMessage().setAttachment(kind, uri, false), typeName);
    }

    /** After an attachment was added (result OK) the screen shows it; else it says why not. */
    void handleAttachmentResult(int result, int typeName) {
        if (result == DraftManager.OK) {
            activity.onDraftRefresh();
        } else {
            activity.runOnUiThread(new ShowMediaErrorRunnable(this, typeName, result));
        }
    }

    /** Names the kind of attachment the next one is (slot: the SIM it came in with). */
    void setType(int slot, int typeName) {
        this.typeName = typeName;
    }

    /** A button of the attachment's popup (AttachmentView): the message's what is the button's id. */
    void handleMessage(Message msg) {
        DraftManager message = activity.getWorkingMessage();
        switch (msg.what) {
            case R.id.view_image_button:
            case R.id.view_video_button:
            case R.id.play_audio_button: {
                if (!message.hasAttachment()) {
                    break;
                }
                MediaModel media = message.getAttachments().get(0).getMedia();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(media.getUri(), media.getContentType());
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    handleAttachmentResult(DraftManager.UNSUPPORTED_TYPE, typeName);
                }
                break;
            }
            case R.id.replace_image_button:
                MessageUtils.launchPicker(activity, REQUEST_PICK_IMAGE);
                break;
            case R.id.replace_video_button:
                pickContent("video/*", REQUEST_PICK_VIDEO);
                break;
            case R.id.replace_audio_button:
                pickContent("audio/*", REQUEST_PICK_AUDIO);
                break;
            case R.id.remove_image_button:
            case R.id.remove_video_button:
            case R.id.remove_audio_button:
            case R.id.remove_slideshow_button:
                message.removeAttachment();
                activity.onDraftRefresh();
                break;
            case R.id.play_slideshow_button:
            case R.id.edit_slideshow_button: {
                message.saveDraft(false);
                Uri uri = message.getMessageUri(false);
                if (uri != null) {
                    activity.startActivity(new Intent(activity, SlideshowActivity.class).setData(uri));
                }
                break;
            }
            default:
                break;
        }
    }

    private void pickContent(String type, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(type);
        activity.startActivityForResult(Intent.createChooser(intent, null), requestCode);
    }
}
