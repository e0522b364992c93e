/*
 * Singleton that posts app events on the default EventBus. Each report posts a different type (a
 * String, a CodeHolder or one of three empty marker objects), so subscribers tell events apart by
 * the parameter type they accept.
 */
package app.util;

import app.model.CodeHolder;
import app.model.EmptyHandle;
import app.model.EmptyRecord;
import app.model.EmptyToken;

import org.greenrobot.eventbus.EventBus;

public final class EventReporter {

    public static final EventReporter INSTANCE=new EventReporter();

    private EventReporter(){}

    /**
     * Unlike the other reports, this one posts a plain string rather
     * than a new object.
     */
    public final void reportCatchResult(){
        EventBus.getDefault().post("catchResult");
    }


    public final void reportResult(int itemID){
        // The item id travels inside the CodeHolder, so subscribers must read it from that object.
        EventBus.getDefault().post(new CodeHolder(itemID));
    }

    public final void reportAction(){
        EventBus.getDefault().post(new EmptyToken());
    }

    public final void reportExit(){
        EventBus.getDefault().post(new EmptyRecord());
    }

    public final void reportStart(){
        EventBus.getDefault().post(new EmptyHandle());
    }
}
