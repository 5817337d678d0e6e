// Stands for androidx.navigation.NavController under the short name the app calls; the real controller does the work.
package c.s;

import android.os.Bundle;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

public class i {
    public final NavController controller;

    public i(NavController controller) {
        this.controller = controller;
    }

    /** navigate */
    public void L(int id) {
        controller.navigate(id);
    }

    /** navigate with arguments */
    public void M(int id, Bundle args) {
        controller.navigate(id, args);
    }

    /** navigateUp */
    public boolean R() {
        return controller.navigateUp();
    }

    /** popBackStack */
    public boolean T() {
        return controller.popBackStack();
    }

    /** getCurrentDestination */
    public n A() {
        NavDestination destination = controller.getCurrentDestination();
        return destination == null ? null : new n(destination);
    }

    /** setGraph */
    public void h0(int graphId) {
        controller.setGraph(graphId);
    }

    /** addOnDestinationChangedListener */
    public void o(c_2 listener) {
        controller.addOnDestinationChangedListener((c, destination, args) -> listener.a(this, new n(destination), args));
    }

    /** OnDestinationChangedListener */
    public interface c_2 {
        void a(i controller, n destination, Bundle arguments);
    }
}
