/*
 * Maps list positions to alphabetical sections for fast scrolling, built from section titles and a
 * row count for each section. The constructor turns the counts into each section's start position
 * and the total row count, and getSectionForPosition searches those starts. addSectionHeader
 * prepends one section and shifts every start down by one row.
 */
package com.android.contacts.list;

import android.text.TextUtils;
import android.widget.SectionIndexer;

import java.util.Arrays;

public class ContactSectionIndexer implements SectionIndexer{
	private String[] sections;
	private int[] sectionStarts;
	private int count;
	// Index of the "!" section, or -1 if there is none
	private int bangSection = -1;
	public ContactSectionIndexer(String[] sections, int[] counts) {
		this(sections, counts, false);
	}
	
	/**
	 * With hasHeader true the first section starts at position 1, which leaves row 0 for a list
	 * header.
	 */
	public ContactSectionIndexer(String[] sections, int[] counts, boolean hasHeader) {
		this.bangSection = -1;
		if((sections == null) || (counts == null))
			  throw new NullPointerException(); 
		if(sections.length != counts.length)
			throw new IllegalArgumentException("The sections and counts arrays must have the same length");
		this.bangSection = -1;
		this.sections = sections;
		int i = 0;
		this.sectionStarts = new int[counts.length];
		int k;
		if(hasHeader) {
			k = 1;
		} else {
			k = 0;
		}
		while(i < counts.length) {		 
			// Empty titles become a single space and other titles are trimmed, so the sections
			// array passed in is changed in place.
			if(TextUtils.isEmpty(this.sections[i])) {
				this.sections[i] = " ";
			} else if(!this.sections[i].equals(" ")) {
				this.sections[i] = this.sections[i].trim();
			}
			// Example: counts {2,3} without a header give starts {0,2} and a count of 5.
			this.sectionStarts[i] = k;
			k += counts[i];
			if(TextUtils.equals("!", this.sections[i])) {				 
			  this.bangSection = i;
			}
			i++;
		}     
		this.count = k;
    }
    
    @Override
    public Object[] getSections() {
    	return this.sections;
    }
    
    @Override
    public int getPositionForSection(int section) {
    	if((section < 0) || (section >= this.sections.length))
    	return -1;
    		return this.sectionStarts[section];
    	}

    	@Override
    	public int getSectionForPosition(int position) {
    		int i = -1;
    		if((position < 0) || (position >= this.count)) {
    	      return i;
    		}
    	// On a miss binarySearch returns -(insertion point)-1, so -i-2 is the section just before
    	// the insertion point. Example: with starts {0,2}, position 3 gives -3 and then 1. When
    	// starts are equal, because some counts are zero, any one of them may be found.
    	i = Arrays.binarySearch(this.sectionStarts, position);
    	if(i < 0) {
          i = -i - 2;
    	}
    	return i;
    	}
    
    public void addSectionHeader(String title) {
        if (this.sections == null) {
        	return;
        }
        else if ((this.sections.length > 0) && (title.equals(this.sections[0]))) {
            return;
      }
        else {
          this.bangSection = -1;
      
          String[] newSections = new String[this.sections.length + 1];
          int[] newStarts = new int[this.sectionStarts.length + 1];
          
          newSections[0] = title;
          newStarts[0] = 0;
          for (int i = 1; i <= this.sectionStarts.length; i++) {
            newSections[i] = this.sections[(i - 1)];
            newStarts[i] = (this.sectionStarts[(i - 1)] + 1);
            if (TextUtils.equals("!", newSections[i])) {
              this.bangSection = i;
            }
          }
          this.sections = newSections;
          this.sectionStarts = newStarts;
          this.count += 1;
          return;
        }
      }

    public int getBangSection() {
        return this.bangSection;
    }
}
