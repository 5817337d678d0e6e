// Stands for androidx.navigation.NavDestination under the short name the app calls.
package c.s;

import androidx.navigation.NavDestination;

public class n {
    public final NavDestination destination;

    public n(NavDestination destination) {
        this.destination = destination;
    }

    /** getId */
    public int s() {
        return destination.getId();
    }
}
