package com.android.contacts.model;

import java.util.List;

/**
 * One kind of contact data (a mime type) as an account type shows and edits it: its title,
 * the column that holds its type and the types to choose from, and how a row becomes text.
 */
public class DataKind {
    public String resourcePackageName;
    public String mimeType;
    public int titleRes = -1;
    /** Place of the kind among the others of its account type; lower comes first. */
    public int weight;
    public String typeColumn;
    /** The column that holds a row's value, the one the editor edits; null for a kind without text. */
    public String column;
    public List<EditType> typeList;
    public StringInflater valueInflater;
    public int maxLines = 1;
    public int secondaryActionIcon = -1;
    public int secondaryActionDescription = -1;

    public DataKind(String mimeType, int titleRes, int weight) {
        this.mimeType = mimeType;
        this.titleRes = titleRes;
        this.weight = weight;
    }
}
