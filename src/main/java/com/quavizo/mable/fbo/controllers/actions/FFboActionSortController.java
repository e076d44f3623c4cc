/*
 * Reorders an FboSet by one field with a selection sort. Each pass scans a working copy of the
 * records for the smallest value when ascending or the largest when descending, moves it to the
 * sorted list and removes it from the copy. The cursor then moves to the record that was current
 * before, matched by fbo code. Finally the set's vector is refilled in the new order, and the
 * field and direction are recorded on the set.
 */
package com.quavizo.mable.fbo.controllers.actions;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.Fbo;
import com.quavizo.mable.fbo.FboSet;
import com.quavizo.mable.fbo.FboValue;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.Null;

import java.rmi.RemoteException;
import java.util.Vector;

public class FFboActionSortController {

  private FboSet fboSet = null;

  /**
   *
   * @param fboSet FboSet
   */
  public FFboActionSortController(FboSet fboSet) {
    this.fboSet = fboSet;
  }

  /**
   *
   * @param fieldName String
   * @param order boolean
   * @throws RemoteException
   * @throws FException
   */
  public synchronized void doIt(String fieldName, boolean order) throws RemoteException, FException{
    FDEBUG.trace(new StringBuffer().append("Sort By '").append(fieldName).append("' in order=").append(order));
    // An empty set returns at once, and its recorded sort field and order stay as they were.
    if (fboSet.getCount() == 0)
      return;
    try {
      // Init
      Vector sortedVector = new Vector();
      // Working copy, so picking winners leaves the set's own vector untouched until the final
      // refill.
      Vector reverseVector = new Vector(fboSet.getFboVector());
      int processCounter = fboSet.getCount();
      // -1 means no current record; a negative cursor leaves it so.
      long currentFboCode = -1;
      if (fboSet.getCursor() >= 0){
        currentFboCode = fboSet.getFbo().getFboCode();
      }
      /**
       * Proceed
       */
      int winnerIndex = 0;
      // The Null marker means no winner yet, so the first non-null record of each pass wins before
      // any comparison.
      Object winnerObject = new Null();
      for(int i=0;i<processCounter;i++){
        int len1 = reverseVector.size();
        for(int j=0;j<len1;j++){
          if(reverseVector.get(j) != null){
            FboValue fboValue = ((Fbo)reverseVector.get(j)).getFboValue(fieldName);
            if(!order){
              // Descending
              if(winnerObject instanceof Null || fboValue.compare(((Fbo)winnerObject).getFboValue(fieldName)) >= 0){
                winnerObject = reverseVector.get(j);
                winnerIndex = j;
              }
            }
            else {
              // Ascending
              if(winnerObject instanceof Null || fboValue.compare(((Fbo)winnerObject).getFboValue(fieldName)) < 0){
                winnerObject = reverseVector.get(j);
                winnerIndex = j;
              }
            }
          }
        }
        // Each pass shrinks the copy by one, so after getCount passes every record is in the
        // sorted list.
        reverseVector.remove(winnerIndex);
        sortedVector.add(winnerObject);
        winnerObject = new Null();
      }
      /**
       * Set to original set
       */
      if(currentFboCode != -1){
        int vend = 0;
        int len1 = sortedVector.size();
        // If no record carries the remembered code, vend stays 0 and the cursor lands on the first
        // record.
        for(int v=0; v < len1; v++) {
          if(((Fbo)sortedVector.get(v)).getFboCode() == currentFboCode) {
            vend = v;
            break;
          }
        }
        fboSet.setCursor(vend);
      }
      // Clearing and refilling keeps the same vector object the set already holds.
      fboSet.getFboVector().clearThis();
      fboSet.getFboVector().addAllThis(sortedVector);
      fboSet.setSortedby(fieldName);
      fboSet.setSortorder(order);
    }
    catch (Exception e) {
      // Failures are only logged, so doIt returns normally and the caller receives no exception.
      FDEBUG.exception(e);
    }
  }
}
