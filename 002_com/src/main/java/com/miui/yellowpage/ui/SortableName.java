/*
 * Represents a named entry with its pinyin, label and id, ordered by comparing per-character sort
 * keys. Constructing one also records the label in the owner's cityNames under the id.
 */
package com.miui.yellowpage.ui;

class SortableName implements Comparable<SortableName> {
   final ContactIndex owner;
   private SortKey[] syllables;
   private long id;
   private String mName;
   private String pinyin;
   private String label;

   public SortableName(ContactIndex contactIndex, String name, String pinyin, String label, long id) {
      this.owner = contactIndex;
      this.mName = name;
      this.label = label;
      this.pinyin = pinyin;
      this.id = id;
      // Pinyin must be non-null. It is split on runs of spaces, and the key count is the smaller
      // of the name length and the token count; for example, "北京" with "BEI JING" gives two keys.
      String[] tokens = pinyin.trim().split(" +");
      this.syllables = new SortKey[Math.min(this.mName.length(), tokens.length)];

      for (int i = 0; i < this.syllables.length; ++i) {
         this.syllables[i] = new SortKey(this, this.mName.charAt(i), tokens[i]);
      }

      contactIndex.cityNames.put(id, this.label);
   }

   public String buildKey() {
      // For example, pinyin "BEI JING" with id 7 gives "BEI JING:7".
      return this.pinyin + ":" + this.id;
   }

   public String getName() {
      return this.mName;
   }

   @Override
   public int compareTo(SortableName another) {
      int minLength = Math.min(this.syllables.length, another.syllables.length);

      for (int i = 0; i < minLength; ++i) {
         int cmp = this.syllables[i].compareTo(another.syllables[i]);
         if (cmp != 0) {
            return cmp;
         }
      }

      // When all shared keys are equal, the entry with fewer keys sorts first.
      return this.syllables.length - another.syllables.length;
   }
}
