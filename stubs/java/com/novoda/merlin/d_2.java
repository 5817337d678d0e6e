// Stand-in for Merlin's Connectable (Merlin is not served): called when the network comes up.
package com.novoda.merlin;

public interface d_2 {
    /** onConnect */
    void m();
}
