/*
 * Drives a ResultLoader that runs several requests for a host screen, turns each response into a
 * SearchResult, merges the partial results and hands the final data to the host. onCreateLoader
 * builds the loader with the host's requests, and fetchData parses each response into the
 * category, contacts or modules according to its request id. buildResult copies over the fields a
 * request does not produce from the previous result, and onLoadFinished builds module items and
 * notifies the host. The host is shared state: this class reads its activity, number, sourceId and
 * search type, and writes back mLoader, categoryName and matchedContact.
 */
package com.miui.yellowpage.ui;

import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.miui.yellowpage.base.model.ModuleItem;
import com.miui.yellowpage.base.model.ModuleHelper;
import com.miui.yellowpage.entry.DetailEntry;
import com.miui.yellowpage.loader.LoadingListener;
import com.miui.yellowpage.loader.ResultLoader;
import com.miui.yellowpage.loader.ResultLoaderCallbacks;
import com.miui.yellowpage.request.BaseResult;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class QueryResultLoader implements ResultLoaderCallbacks {
   final QueryHost host;

   QueryResultLoader(QueryHost host) {
      this.host = host;
   }

   @Override
   public Loader<BaseResult> onCreateLoader(int id, Bundle args) {
      // Only id 1 creates a loader; any other id returns whatever host.mLoader already holds,
      // which may be null.
      if(id == 1) {
         this.host.mLoader = new ResultLoader(this.host.mActivity, this.host.query);
         this.host.mLoader.setRequests(this.host.buildRequests());
      }

      return this.host.mLoader;
   }

   @Override
   public void onLoadFinished(Loader<BaseResult> loader, BaseResult data) {
      SearchResult result = (SearchResult)data;
      // Modules are built only when a category was found; otherwise the module callback receives
      // null.
      if(result.category != null) {
         if(result.contacts != null) {
            Iterator iterator = result.contacts.iterator();

            // Add local contacts whose number is not yet listed in the category
            while(iterator.hasNext()) {
               miui.provider.yellowpage.model.f contact = (miui.provider.yellowpage.model.f)iterator.next();
               if(result.category.aD(this.host.mActivity, contact.getNumber()) == null) {
                  result.category.EO().add(contact);
               }
            }
         }

         ArrayList<ModuleItem> modules = DetailEntry.buildModuleItems(this.host.mActivity, result.category, this.host.number, result.modules);
         this.host.moduleCallback.onModulesLoaded(modules);
      } else {
         this.host.moduleCallback.onModulesLoaded(null);
      }

      // resultCallback is optional while moduleCallback is called unconditionally, and the
      // category passed here may be null.
      if(this.host.resultCallback != null) {
         this.host.resultCallback.onCategoryLoaded(result.category);
      }

   }

   @Override
   public void onLoaderReset(Loader<BaseResult> loader) {
   }

   @Override
   public BaseResult fetchData(int requestId, Object data, BaseResult baseResult) throws JSONException {
      SearchResult result = (SearchResult)baseResult;
      // Null data returns the result unchanged, and ids outside 1 to 5 are ignored. Ids 1, 2 and 3
      // fill the category, 4 the contacts and 5 the modules.
      if(data != null) {
         switch(requestId) {
         case 1:
            this.loadCategory(data, result);
            break;
         case 2:
            this.loadCategoryByYid(data, result);
            break;
         case 5:
            this.loadSourceInfo(data, result);
            break;
         case 3:
            this.parseCategory(data, result);
            break;
         case 4:
            this.readContacts(data, result);
            break;
         default:
            break;
         }
      }

      return result;
   }

   /**
    * Passes host.categoryName, which only parseCategory sets, so the name is current only if a
    * request-3 response was parsed earlier. Empty JSON leaves modules untouched.
    */
   private void loadSourceInfo(Object data, SearchResult result) throws JSONException {
      String json = (String)data;
      if(!TextUtils.isEmpty(json)) {
         result.modules = ModuleHelper.createModuleItems(this.host.mActivity, this.host.sourceId, this.host.categoryName, json);
      }

   }

   private void parseCategory(Object data, SearchResult result) {
      String json = (String)data;
      if(!TextUtils.isEmpty(json)) {
         // For YID searches the whole body is the category JSON, while for NUMBER searches it sits
         // in the yp field. A body without yp, malformed JSON or any other search type leaves
         // category unset; a parse error only prints its stack trace.
         switch(this.host.searchType) {
         case YID:
            result.category = miui.provider.yellowpage.model.HotItem.parse(json);
            break;
         case NUMBER:
            try {
               JSONObject object = new JSONObject(json);
               if(object.has("yp")) {
                  result.category = miui.provider.yellowpage.model.HotItem.parse(object.getString("yp"));
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }
            break;
         default:
            break;
         }
      }

      // The name is written back to the host for loadSourceInfo to use.
      if(result.category != null) {
         this.host.categoryName = result.category.getName();
      }

   }

   /**
    * The list is created only when the cursor has a row, so an empty cursor leaves contacts null
    * and onLoadFinished skips the merge. Column 5 is inverted: a stored 0 becomes true. The cursor
    * is closed even if reading fails.
    */
   private void readContacts(Object data, SearchResult result) {
      Cursor cursor = (Cursor)data;

      try {
         while(cursor.moveToNext()) {
            if(result.contacts == null) {
               result.contacts = new ArrayList();
            }

            int id = cursor.getInt(0);
            String column1 = cursor.getString(1);
            String column2 = cursor.getString(2);
            String column3 = cursor.getString(3);
            String column4 = cursor.getString(4);
            boolean flag;
            if(cursor.getInt(5) == 0) {
               flag = true;
            } else {
               flag = false;
            }

            String column6 = cursor.getString(6);
            String column7 = cursor.getString(7);
            miui.provider.yellowpage.model.f contact = new miui.provider.yellowpage.model.f(this.host.sourceId, column2, column1, column6, column7, 1, id, 0, flag, column3, column4);
            result.contacts.add(contact);
         }
      } finally {
         cursor.close();
      }

   }

   /**
    * Works in two steps: column 0 of the first row gives a yid, then the YellowPage provider is
    * queried for that yid's content, which is parsed as the category. Each cursor is closed in its
    * own finally block. A missing row at either step, or any exception, leaves category unset, and
    * exceptions are only printed.
    */
   private void loadCategoryByYid(Object data, SearchResult result) {
      Cursor cursor = (Cursor)data;

      try {
         if(cursor.moveToNext()) {
            long yid = cursor.getLong(0);
            Uri uri = miui.provider.yellowpage.YellowPage.CONTENT_URI;
            String[] projection = new String[]{"content"};
            String[] selectionArgs = new String[]{String.valueOf(yid)};
            Cursor contentCursor = this.host.mActivity.getContentResolver().query(uri, projection, "yid=?", selectionArgs, null);
            if(contentCursor != null) {
               try {
                  if(contentCursor.moveToNext()) {
                     result.category = miui.provider.yellowpage.model.HotItem.parse(contentCursor.getString(0));
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               } finally {
                  contentCursor.close();
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         cursor.close();
      }

   }

   /**
    * Parses column 0 of the first row only, so further rows are ignored; an empty cursor or a
    * parse failure leaves category unset.
    */
   private void loadCategory(Object data, SearchResult result) {
      Cursor cursor = (Cursor)data;

      try {
         if(cursor.moveToNext()) {
            result.category = miui.provider.yellowpage.model.HotItem.parse(cursor.getString(0));
         }
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         cursor.close();
      }

   }

   @Override
   public BaseResult createEmptyResult() {
      // Every cast to SearchResult elsewhere in this class relies on results starting here.
      return new SearchResult(this.host);
   }

   @Override
   public BaseResult buildResult(int requestId, BaseResult previous, BaseResult current, boolean finished) {
      SearchResult result = (SearchResult)current;
      // On the first response previous is null and current is returned as is. After that, each
      // request keeps what it produced and copies the rest from previous: requests 1 to 3 take
      // contacts and modules, 5 takes category and contacts, and 4 takes category and modules. For
      // example, request 4 followed by 1 yields 1's category plus 4's contacts.
      if(previous != null) {
         switch(requestId) {
         case 1:
         case 2:
         case 3:
            if(previous != null) {
               result.contacts = ((SearchResult)previous).contacts;
               result.modules = ((SearchResult)previous).modules;
            }

            // matchedContact is set only on the final build of a category request, from
            // result.category.aD with host.number.
            if(finished && result.category != null) {
               this.host.matchedContact = result.category.aD(this.host.mActivity, this.host.number);
            }
            break;
         case 5:
            result.category = ((SearchResult)previous).category;
            result.contacts = ((SearchResult)previous).contacts;
            break;
         case 4:
            result.category = ((SearchResult)previous).category;
            result.modules = ((SearchResult)previous).modules;
            break;
         default:
            break;
         }
      }

      return result;
   }

   @Override
   public LoadingListener getLoadingListener() {
      // When skipLoading is set, the loader gets no listener, so the host's loadingView is left
      // out.
      return this.host.skipLoading?null:this.host.loadingView;
   }
}
