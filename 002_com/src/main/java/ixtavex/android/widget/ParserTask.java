/*
 * Runs the first ParseTask in the queue's array that is not finished, parsing only that one per
 * run. It does nothing when every task is finished or the array is empty.
 */
package ixtavex.android.widget;

class ParserTask implements Runnable {

  		final ParseQueue parserHolder;

  		ParserTask(ParseQueue pq) {
  			parserHolder = pq;
  		}

  		public void run() {
  			ParseTask[] ptArray = parserHolder.tasks;
  			for (int i = 0, count = ptArray.length; i < count; i++) {
  				ParseTask pt = ptArray[i];
  				if (!pt.isFinished()) {
  					pt.parse();
  					break;
  				}
  			}
  		}

  	}
