/*
 * Writes pending record changes of an FboSet. execute moves to one position, picks REMOVE, PERSIST
 * or ADD from the record's status flags and passes it to the set's doAction under the FBO-STATE
 * key. It then either drops a removed record from the set or clears its status. The cursor saved
 * at the start is restored afterwards, shifted back when a record at or before it was removed;
 * executeCurrent applies this to the current record and executeAll to every record.
 */
package com.quavizo.mable.fbo.controllers.actions;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.FboSet;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FNamedVector;

import java.rmi.RemoteException;

public class FFboPersistenceController {

  private FboSet fboSet = null;

  /**
   *
   * @param fboSet FboSet
   */
  public FFboPersistenceController(FboSet fboSet) {
    this.fboSet = fboSet;
  }

  /**
   *
   * @throws RemoteException
   * @throws FException
   */
  public void executeCurrent() throws RemoteException, FException {
    FDEBUG.trace();
    this.execute(fboSet.getCursor());
  }

  /**
   *
   * @throws RemoteException
   * @throws FException
   */
  public void executeAll() throws RemoteException, FException {
    FDEBUG.trace();
    for (int n = 0; n < fboSet.getFboVector().size(); n++) {
      int count = fboSet.getFboVector().size();
      this.execute(n);
      // A removed record moves the next one to position n.
      if (fboSet.getFboVector().size() < count) n--;
    }
  }

  /**
   *
   * @param currentPosition int
   * @throws RemoteException
   * @throws FException
   */
  public void execute(int currentPosition) throws RemoteException, FException {
    FDEBUG.trace(new StringBuffer().append(" cursor=").append(currentPosition).toString());
    // Saved so the caller's position survives the moves made here.
    int cursor = fboSet.getCursor();
    String key = "FBO-STATE";
    String action = null;
    try{
      if (fboSet.getCount() > 0) fboSet.moveTo(currentPosition);
      // An empty set or an unmodified record goes straight to the finally block.
      if (fboSet.getCount() > 0 && fboSet.getFbo().isModified()) {
          // status flags: 1 = removed, 2 = new, 4 = edited
          if(fboSet.getFbo().isFlag(1L) && !fboSet.getFbo().isFlag(2L))
            action = "REMOVE";
          else if(fboSet.getFbo().isFlag(4L) && !fboSet.getFbo().isFlag(2L))
            action = "PERSIST";
          else if(fboSet.getFbo().isFlag(2L) && !fboSet.getFbo().isFlag(1L))
            action = "ADD";
          else if(!fboSet.getFbo().isFlag(2L) || !fboSet.getFbo().isFlag(1L))
          {
              // Reached by a modified record that is neither removed, new nor edited; it is left
              // unchanged.
              fboSet.moveTo(cursor);
              return;
          }
          // A record flagged both new and removed matches no branch, so action stays null, no
          // action runs and the record is only dropped from the set below.
          FNamedVector params = new FNamedVector();
          if(action != null)
            fboSet.doAction(key, action, params);
          if(fboSet.getFbo().isFlag(1L)){
            fboSet.remove();
            // Example: with cursor 3 and the record at 1 removed, the cursor becomes 2 and still
            // points at the same record; a removal after the cursor leaves it unchanged.
            if(currentPosition <= cursor && cursor > 0)
              cursor--;
            //Check bof / eof
            if(fboSet.getCount() == 0){
                // -1 marks that no record is current once the set is empty.
                fboSet.setCursor(-1);
            }
          }
          else {
            // After the action the record and its values count as unchanged.
            fboSet.getFbo().setStatus(0L);
            fboSet.getFbo().resetValueStatuses();
          }
      }
    }
    finally {
      //check count
      if (fboSet.getCount() > 0){
            // Runs on errors too, so the cursor is restored even when doAction throws; skipped
            // when the set is empty.
            fboSet.moveTo(cursor);
      }
    }
  }
}
