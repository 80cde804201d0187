/*
 * A plain record of an id with a title and detail text.
 */
package miui.contacts;

public class TitledRecord {
    public String title;
    public String detail;
    public long id;
}
