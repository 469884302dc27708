/*
 * Telephony listener tied to one ChatRoom that reacts to call-state changes. Only the ringing
 * state has an effect: it passes the room's finishing flag to the video chat layout's
 * onIncomingCall. The other states only fetch the room's tag. The parent handler runs after every
 * state.
 */
package com.galmeto.meshow.room;

import android.telephony.PhoneStateListener;

final class ChatRoomPhoneStateListener extends PhoneStateListener {
    private ChatRoom activity;

    private ChatRoomPhoneStateListener(ChatRoom activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is unused and only gives this package-visible constructor a signature
     * distinct from the private one.
     */
    ChatRoomPhoneStateListener(ChatRoom activity, byte ignored) {
        this(activity);
    }

    @Override
    public final void onCallStateChanged(final int state, final String number) {
        ChatRoom.getTag(this.activity);
        // debug messages below are built but never logged
        if ("[Listener] onCallStateChanged <==" + number == null) {}
        // State codes follow TelephonyManager: 0 is CALL_STATE_IDLE, 1 is CALL_STATE_RINGING and 2
        // is CALL_STATE_OFFHOOK.
        switch (state) {
            default: {
                break;
            }
            case 0: {
                ChatRoom.getTag(this.activity);
                if ("[phone Listener]IDLE:" + number == null) {}
                break;
            }
            case 1: {
                ChatRoom.getTag(this.activity);
                if ("[phone Listener]RINGING:" + number == null) {}
                ChatRoom.getVideoChatLayout(this.activity).onIncomingCall(this.activity.isFinishing());
                break;
            }
            case 2: {
                ChatRoom.getTag(this.activity);
                if ("[phone Listener]OFFHOOK:" + number == null) {}
                break;
            }
        }
        super.onCallStateChanged(state, number);
    }
}
