/*
 * Pairs a class with the tag it was registered under, plus the TypeRegistry that holds it.
 */
package miui.analytics;

class RegistryEntry {
    final TypeRegistry owner;
    Class type;
    String mTag;

    RegistryEntry(TypeRegistry owner, Class type, String tag) {
        this.owner = owner;
        this.type = type;
        this.mTag = tag;
    }
}
