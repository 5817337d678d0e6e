// Stand-in for Merlin's Disconnectable (Merlin is not served): called when the network goes away.
package com.novoda.merlin;

public interface n {
    /** onDisconnect */
    void z();
}
