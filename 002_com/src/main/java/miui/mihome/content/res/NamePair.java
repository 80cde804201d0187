/*
 * Pairs a resource file name with the name to look up in its place.
 */
package miui.mihome.content.res;

class NamePair {
    String name;
    String replacement;

    NamePair(String name, String replacement) {
        this.name = name;
        this.replacement = replacement;
    }
}
