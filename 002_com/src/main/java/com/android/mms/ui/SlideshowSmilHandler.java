/*
 * SAX handler that walks a SMIL document and groups the parts referenced inside each par element.
 * Each src is resolved against the model's content-id or location map. A resolved part joins the
 * current group, is removed from a private copy of the part list, and is counted as text or media.
 * Closing a par appends a non-empty group to model.parGroups. After parsing, getRemainingParts
 * gives the parts no par referenced, and hasMultipleParts reports more than one text part, media
 * part or group.
 */
package com.android.mms.ui;

import java.util.ArrayList;
import java.util.Arrays;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class SlideshowSmilHandler extends DefaultHandler
{
  final SlideshowModel model;
  private boolean inParGroup = false;
  private int mediaParts;
  private int textParts;
  private ArrayList<AttachmentAction> remainingParts;
  private ItemList currentParGroup;

  public SlideshowSmilHandler(SlideshowModel slideshowModel, ArrayList<AttachmentAction> parts)
  {
    model = slideshowModel;
    // The clone is a shallow copy, so removing referenced parts leaves the caller's list
    // unchanged.
    remainingParts = ((ArrayList)parts.clone());
    textParts = 0;
    mediaParts = 0;
  }

  @Override
  public void startElement(String uri, String localName, String qName, Attributes attributes)
  {
    if ("par".equals(localName))
    {
      inParGroup = true;
      currentParGroup = new ItemList();
    }
    else if (inParGroup)
    {
      String src = attributes.getValue("src");
      if (src != null)
      {
        AttachmentAction part = null;
        // A src such as "cid:abc" is looked up as "abc" in partsByContentId. Any other value is
        // looked up unchanged in partsByLocation.
        if (src.startsWith("cid:"))
        {
          src = src.substring("cid:".length());
          part = model.partsByContentId.get(src);
        }
        else
        {
          part = model.partsByLocation.get(src);
        }
        if (part != null)
        {
          int type = part.getType();
          // Parts of type -1 are not grouped or counted, and they stay in the remaining list.
          if (type == -1)
            return;
          currentParGroup.add(part);
          // The loop runs backwards so a removal does not shift entries not yet checked. Every
          // part whose content-location array equals this one's is removed, not just the first.
          for (int j = remainingParts.size() - 1; j >= 0; j--)
            if (Arrays.equals(remainingParts.get(j).getContentLocation(), part.getContentLocation()))
              remainingParts.remove(j);
          // Type 0 counts as text, and any other type counts as media.
          if (type == 0)
            textParts = (1 + textParts);
          else
            mediaParts = (1 + mediaParts);
        }
      }
    }
  }

  @Override
  public void characters(char[] ch, int start, int length)
  {
  }

  @Override
  public void endElement(String uri, String localName, String qName)
  {
    if ("par".equals(localName))
    {
      inParGroup = false;
      // A par with no resolved parts adds nothing to parGroups.
      if ((currentParGroup == null) || (currentParGroup.size() == 0))
        return;
      if (!currentParGroup.isEmpty())
        model.parGroups.add(currentParGroup);
      currentParGroup = null;
    }
  }

  public ArrayList<AttachmentAction> getRemainingParts()
  {
    return remainingParts;
  }

  public boolean hasMultipleParts()
  {
    // For example, two par groups each holding one text part and one image give two text parts and
    // two media parts, so the result is true. A single par with one text and one image gives
    // false.
    return (textParts > 1) || (mediaParts > 1) || (model.parGroups.size() > 1);
  }
}
