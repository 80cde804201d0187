/*
 * Pairs a file-name fragment to find with the text that replaces it.
 */
package miui.mihome.content.theme;

class NameReplacement {
    String match;
    String replacement;

    NameReplacement(String match, String replacement) {
        this.match = match;
        this.replacement = replacement;
    }
}
