/*
 * Keeps per-number lists of finished call durations and recording file paths until the newest
 * call-log row can claim them. Producers add entries keyed by phone number. A content observer on
 * the call log, and each addDuration call, start a background update task that reads the newest
 * row and pops the matching duration or path. Popping removes the entry, and a number's list is
 * dropped once it is empty, so a popped entry is returned only once. Concurrent maps and lists are
 * used because adds and pops run on different threads.
 */
package com.miui.phone;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import normerio.miui.provider.CallLog;

public class CallInfoCache {
   /**
    * Created lazily by getInstance; later calls return it and ignore their context argument.
    */
   private static CallInfoCache instance;
   /**
    * Largest gap in milliseconds between a call-log date and a duration entry's date for the two
    * to match.
    */
   private static long matchWindow = 5000L;
   private CallLogObserver observer;
   ConcurrentHashMap<String, CopyOnWriteArrayList<DurationEntry>> durations = new ConcurrentHashMap();
   Context mContext;
   ConcurrentHashMap<String, CopyOnWriteArrayList<RecordEntry>> recordNames = new ConcurrentHashMap();

   public CallInfoCache(Context context) {
      this.mContext = context;
      this.initialize();
   }

   public static CallInfoCache getInstance(Context context) {
      if(instance == null) {
         instance = new CallInfoCache(context);
      }

      return instance;
   }

   /**
    * Starts a call-log update right away, so the duration can be written if the call's row already
    * exists.
    */
   public void addDuration(String number, long startTime, long duration) {
      DurationEntry entry = new DurationEntry(duration, startTime, System.currentTimeMillis());
      if(this.durations.containsKey(number)) {
         CopyOnWriteArrayList list = (CopyOnWriteArrayList)this.durations.get(number);
         list.add(entry);
         this.durations.put(number, list);
      } else {
         CopyOnWriteArrayList newList = new CopyOnWriteArrayList();
         newList.add(entry);
         this.durations.put(number, newList);
      }

      this.updateCallLog();
   }

   /**
    * Starts no update itself; the path is picked up by the next update task, whether that comes
    * from the observer or from addDuration.
    */
   public void addRecordName(String number, long time, String path) {
      RecordEntry entry = new RecordEntry(time, path);
      if(this.recordNames.containsKey(number)) {
         CopyOnWriteArrayList list = (CopyOnWriteArrayList)this.recordNames.get(number);
         list.add(entry);
         this.recordNames.put(number, list);
      } else {
         CopyOnWriteArrayList newList = new CopyOnWriteArrayList();
         newList.add(entry);
         this.recordNames.put(number, newList);
      }

   }

   public void initialize() {
      // The handler on the main looper makes change callbacks run on the main thread. Passing
      // false observes only the calls URI itself, not its descendants.
      this.observer = new CallLogObserver(this, this.mContext, new Handler(this.mContext.getMainLooper()));
      this.mContext.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, false, this.observer);
   }

   // Removes and returns the duration of the entry whose start time is closest to the given date
   // within the match window, or -1 if there is none.
   final long popDuration(String number, long date) {
      DurationEntry entry = null;
      CopyOnWriteArrayList<DurationEntry> durationList = null;
      DurationEntry previous = null;
      Long durationMatched = -1L;
      Long timeDiffMatched = -1L;
      // Numbers -1, -2 and -3 are looked up under 1, the key stored when a ringing call reports no
      // number.
      if("-1".equals(number) || "-2".equals(number) || "-3".equals(number)) {
         number = "1";
      }

      if(this.durations.containsKey(number)) {
         durationList = durations.get(number);
         // Example: date 10,000 with entries dated 6,000, 12,000 and 20,000 gives diffs of 4,000,
         // 2,000 and 10,000. The third is outside the window, so 12,000 wins. On a tie the earlier
         // entry stays, because only a strictly smaller diff replaces it.
         for(DurationEntry candidate : durationList) {
            entry = candidate;
            long diff = Math.abs(date - candidate.date);
            if(diff <= matchWindow) {
               if(timeDiffMatched == -1L) {
                  timeDiffMatched = diff;
               } else if(timeDiffMatched > diff) {
                  timeDiffMatched = diff;
               } else {
                  entry = previous;
               }
            } else {
               entry = previous;
            }

            previous = entry;
         }
      }

      if(entry != null) {
         durationMatched = entry.duration;
         durationList.remove(entry);
         if(durationList.isEmpty()) {
            this.durations.remove(number);
         }
      }

      return durationMatched;
   }

   // Type 1 takes the last recording started within a minute after the date,
   // type 2 the recording closest to the date.
   public String popRecordName(String number, long date, int type) {
      RecordEntry matched = null;
      long minDiff = -1L;
      if("-1".equals(number) || "-2".equals(number) || "-3".equals(number)) {
         number = "1";
      }

      CopyOnWriteArrayList entries;
      if(this.recordNames.containsKey(number)) {
         entries = (CopyOnWriteArrayList)this.recordNames.get(number);
         Iterator iterator = entries.iterator();

         while(true) {
            while(iterator.hasNext()) {
               RecordEntry candidate = (RecordEntry)iterator.next();
               // Type 1 keeps overwriting, so the last matching entry in list order wins. For
               // example, date 1,000,000 matches a recording at 1,030,000 but not one at 990,000.
               if(1 == type) {
                  if(candidate.time >= date && candidate.time - date <= 60000L) {
                     matched = candidate;
                  }
               } else if(2 == type) {
                  long diff = Math.abs(date - candidate.time);
                  if(minDiff == -1L) {
                     minDiff = diff;
                     matched = candidate;
                  } else if(minDiff > diff) {
                     minDiff = diff;
                     matched = candidate;
                  }
               } else {
                  // Any other type clears the match, so the method returns null.
                  matched = null;
               }
            }

            String path;
            if(matched != null) {
               path = matched.path;
               entries.remove(matched);
               if(entries.isEmpty()) {
                  this.recordNames.remove(number);
               }

               return path;
            }

            path = null;
            return path;
         }
      } else {
         entries = null;
         return null;
      }
   }

   /**
    * Runs on the shared thread pool instead of AsyncTask's serial executor, so several update
    * tasks may run at once.
    */
   public void updateCallLog() {
      (new CallLogUpdateTask(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
   }
}
