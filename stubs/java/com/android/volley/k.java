// Stands for com.android.volley.Response's listener interfaces under the short names the app calls.
package com.android.volley;

public class k {
    /** Response.Listener */
    public interface b_2<T> {
        void n(T response);
    }

    /** Response.ErrorListener */
    public interface a {
        void a(VolleyError error);
    }
}
