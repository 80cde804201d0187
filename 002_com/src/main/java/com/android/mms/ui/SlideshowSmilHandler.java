package com.android.mms.ui;

import java.util.ArrayList;
import java.util.Arrays;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that collects attachments referenced inside par elements into model.parGroups. It
 * also tracks which attachments no par references.
 */
class SlideshowSmilHandler extends DefaultHandler
{
  final SlideshowModel model;
  private boolean inParGroup = false;
  private int mediaParts;
  private int textParts;
  private ArrayList<AttachmentAction> remainingParts;
  private ItemList currentParGroup;

  public SlideshowSmilHandler(SlideshowModel paramSlideshowModel, ArrayList<AttachmentAction> paramArrayList)
  {
    model = paramSlideshowModel;
    // Works on a shallow copy, so removing matched parts leaves the caller's list unchanged.
    remainingParts = ((ArrayList)paramArrayList.clone());
    textParts = 0;
    mediaParts = 0;
  }

  @Override
  public void startElement(String paramString1, String paramString2, String paramString3, Attributes paramAttributes)
  {
    // Matching uses localName only. Elements with a src outside a par are ignored.
    if ("par".equals(paramString2))
    {
      inParGroup = true;
      currentParGroup = new ItemList();
    }
    else if (inParGroup)
    {
      String str = paramAttributes.getValue("src");
      if (str != null)
      {
        AttachmentAction localAttachmentAction = null;
        // A "cid:" src is looked up by content id with the prefix stripped, so "cid:img1" looks up
        // "img1". Any other src is looked up by location.
        if (str.startsWith("cid:"))
        {
          str = str.substring("cid:".length());
          localAttachmentAction = model.partsByContentId.get(str);
        }
        else
        {
          localAttachmentAction = model.partsByLocation.get(str);
        }
        if (localAttachmentAction != null)
        {
          int i = localAttachmentAction.getType();
          // Parts of type -1 are neither grouped nor removed from the remaining list.
          if (i == -1)
            return;
          currentParGroup.add(localAttachmentAction);
          // Walks backwards so remove(j) does not shift indexes still to be visited. Every part
          // with an equal content location is removed, not just the first.
          for (int j = remainingParts.size() - 1; j >= 0; j--)
            if (Arrays.equals(remainingParts.get(j).getContentLocation(), localAttachmentAction.getContentLocation()))
              remainingParts.remove(j);
          // Type 0 counts as text, and every other type counts as media.
          if (i == 0)
            textParts = (1 + textParts);
          else
            mediaParts = (1 + mediaParts);
        }
      }
    }
  }

  @Override
  public void characters(char[] paramArrayOfChar, int paramInt1, int paramInt2)
  {
  }

  @Override
  public void endElement(String paramString1, String paramString2, String paramString3)
  {
    if ("par".equals(paramString2))
    {
      inParGroup = false;
      // A par with no usable parts adds nothing to parGroups.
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
    // True when more than one text part, more than one media part or more than one par group was
    // seen.
    return (textParts > 1) || (mediaParts > 1) || (model.parGroups.size() > 1);
  }
}
