/*
 * Turns presses on four arrow views into movement commands sent over the shared SocketClient. On a
 * press, onTouch sends one command with mode 1. startRepeat then schedules runRepeat on a single
 * background thread, which sets mode 4 and resends the same arrow's command every 500 ms until
 * release shuts the executor down. handleAction picks the command from the view id and stateCode,
 * and sends nothing while running is true. running and stateCode are volatile so the repeat thread
 * sees values set on another thread.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz;

import android.view.MotionEvent;
import android.view.View;

import com.dalrenix.gongzhuzhuawawa.R;

import io.netty.channel.ChannelFuture;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.net.SocketClient;

import app.util.Logger;
import app.util.ProtocolCommands;

public final class DirectionTouchListener implements View.OnTouchListener {
    /**
     * Created on the first press and discarded on release, so it is null between presses.
     */
    private ScheduledExecutorService executor;
    private volatile boolean running = false;
    /**
     * 123456 is the value handleAction compares against; setting any other value switches every
     * arrow to the rotated mapping.
     */
    private volatile int stateCode = 123456;

    // the arrow-to-command mapping depends on whether stateCode still has its default value
    private final void handleAction(int id) {
        String s;
        // While running is true, both first presses and repeats send and log nothing.
        if (!this.running) {
            switch (id) {
                case R.id.hkyunimg_move_downzzz:
                    // Example: with the default stateCode, down sends the C command; after
                    // setStateCode with any other value, down sends D and left sends C.
                    if (123456 == this.stateCode) {
                        this.sendBytes(ProtocolCommands.INSTANCE.getModeCCommand());
                        s = "下下下" + ProtocolCommands.INSTANCE.getMode();
                    } else {
                        this.sendBytes(ProtocolCommands.INSTANCE.getModeDCommand());
                        s = "右右右" + ProtocolCommands.INSTANCE.getMode();
                    }
                    break;
                case R.id.hkyunimg_move_leftzzz:
                    if (123456 == this.stateCode) {
                        this.sendBytes(ProtocolCommands.INSTANCE.getModeBCommand());
                        s = "左左左" + ProtocolCommands.INSTANCE.getMode();
                    } else {
                        this.sendBytes(ProtocolCommands.INSTANCE.getModeCCommand());
                        s = "下下下" + ProtocolCommands.INSTANCE.getMode();
                    }
                    break;
                case R.id.hkyunimg_move_rightzzz:
                    if (123456 == this.stateCode) {
                        this.sendBytes(ProtocolCommands.INSTANCE.getModeDCommand());
                        s = "右右右" + ProtocolCommands.INSTANCE.getMode();
                    } else {
                        this.sendBytes(ProtocolCommands.INSTANCE.getModeACommand());
                        s = "上上上" + ProtocolCommands.INSTANCE.getMode();
                    }
                    break;
                case R.id.hkyunimg_move_upzzz:
                    if (123456 == this.stateCode) {
                        this.sendBytes(ProtocolCommands.INSTANCE.getModeACommand());
                        s = "上上上" + ProtocolCommands.INSTANCE.getMode();
                    } else {
                        this.sendBytes(ProtocolCommands.INSTANCE.getModeBCommand());
                        s = "左左左" + ProtocolCommands.INSTANCE.getMode();
                    }
                    break;

                // A view with any other id sends and logs nothing.
                default:
                    return;
            }

            // The log line ends with the current mode, which is 1 for the first send and 4 for
            // repeats.
            Logger.logInfoWithTag("ccc", s);
        }
    }

    private final void startRepeat(int id) {
        // A new executor is needed after each stopRepeat, because shutdownNow leaves the old one
        // unable to accept tasks.
        if (this.executor == null) {
            this.executor = Executors.newSingleThreadScheduledExecutor();
        }

        Runnable runRepeatCallable = () -> runRepeat(this, id);

        // repeats the command every 500 ms while the arrow is held down
        this.executor.scheduleWithFixedDelay(runRepeatCallable, 500L, 500L, TimeUnit.MILLISECONDS);
    }

    private static final void runRepeat(DirectionTouchListener listener, int id) {
        // Runs on the executor thread, so repeated sends happen off the UI thread; mode 4 marks
        // the send as a repeat.
        ProtocolCommands.INSTANCE.setMode(4);
        listener.handleAction(id);
    }

    private final void sendBytes(byte[] bytes) {
        // The send result comes back through the listener, which only logs success or failure; a
        // failed send is not retried.
        SocketClient.getInstance().send(bytes, future -> onSendResult(future));
    }

    private static void onSendResult(ChannelFuture f) {
        Logger.logInfo(f.isSuccess() ? " ChannelFutureListener :  Success  \n" : " ChannelFutureListener :  failed  \n");
    }

    private final void stopRepeat() {
        if (this.executor != null) {
            // shutdownNow cancels the pending repeat so no command is sent after release; nulling
            // the field lets the next press create a fresh executor.
            this.executor.shutdownNow();
            this.executor = null;
        }

    }

    public final boolean isRunning() {
        return this.running;
    }

    public final void setRunning(boolean running) {
        this.running = running;
    }

    public final void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // A press sends a command at once, dims the arrow and starts repeating it.
            case MotionEvent.ACTION_DOWN:
                // Mode 1 marks the first send of a press, before any repeat sets it to 4.
                ProtocolCommands.INSTANCE.setMode(1);
                this.handleAction(v.getId());
                v.setAlpha(0.5F);
                this.startRepeat(v.getId());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release, or a gesture cancelled (e.g. taken by a parent), restores full opacity
                // and stops the repeats.
                v.setAlpha(1.0F);
                this.stopRepeat();
        }

        // Returning true consumes the event, which is why the matching ACTION_UP or ACTION_CANCEL
        // reaches this listener.
        return true;
    }
}
