// Stands for androidx.lifecycle.Observer under the short name the app calls; LiveData delivers through the real interface.
package androidx.lifecycle;

public interface w<T> extends Observer<T> {
    /** onChanged */
    void a(T t);

    @Override
    default void onChanged(T t) {
        a(t);
    }
}
