// Stand-in for the PIN lock library's listener: told the PIN once it is complete.
package com.andrognito.pinlockview;

public interface PinLockListener {
    void onComplete(String pin);
}
