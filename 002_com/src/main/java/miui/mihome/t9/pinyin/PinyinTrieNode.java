/*
 * Tree node with left and right links, a character, an output string and a flag.
 */
package miui.mihome.t9.pinyin;

class PinyinTrieNode {
    public PinyinTrieNode left;
    public String output;
    public PinyinTrieNode right;
    public boolean specials;
    public char ch;
}
