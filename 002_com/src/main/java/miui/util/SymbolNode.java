/*
 * Plain linked node holding a symbol, text, a mark and parent and next links.
 */
package miui.util;

class SymbolNode {
    public boolean marked;
    public SymbolNode next;
    public SymbolNode parent;
    public char symbol;
    public String text;
}
