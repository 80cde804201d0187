package normerio.miui.provider;

import android.net.Uri;

/**
 * The notes app's provider as the call screens read it: its data rows, among them the call notes
 * (mime type vnd.android.cursor.item/call_note), each tied to a note by note_id.
 */
public final class Notes {
    public static final Uri CONTENT_DATA_URI = Uri.parse("content://notes/data");

    private Notes() {
    }

    /** The columns of a call note's data row. */
    public interface DataColumns {
        String NOTE_ID = "note_id";
        /** The number that the call was with. */
        String CALL_NUMBER = "data3";
        /** When the call was made. */
        String CALL_DATE = "data1";
    }
}
