package app.util;

import app.model.CodeHolder;
import app.model.EmptyHandle;
import app.model.EmptyRecord;
import app.model.EmptyToken;

import o000Ooo0.ooo0ooo_2;

public final class EventReporter {

    public static final EventReporter INSTANCE=new EventReporter();

    private EventReporter(){}

    /**
     * Unlike the other reports, this one passes a plain string to ooo0ooo_2.OOO0O0().OOO0OO rather
     * than a new object.
     */
    public final void reportCatchResult(){
        ooo0ooo_2.OOO0O0().OOO0OO("catchResult");
    }


    /**
     * The item ID travels inside a new CodeHolder, built fresh on every call.
     */
    public final void reportResult(int itemID){
        ooo0ooo_2.OOO0O0().OOO0OO(new CodeHolder(itemID));
    }

    public final void reportAction(){
        ooo0ooo_2.OOO0O0().OOO0OO(new EmptyToken());
    }

    public final void reportExit(){
        ooo0ooo_2.OOO0O0().OOO0OO(new EmptyRecord());
    }

    public final void reportStart(){
        ooo0ooo_2.OOO0O0().OOO0OO(new EmptyHandle());
    }
}
